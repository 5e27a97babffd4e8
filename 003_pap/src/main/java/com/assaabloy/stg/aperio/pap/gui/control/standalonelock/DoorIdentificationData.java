/*
 * Holds the set of door identification models for standalone locks, which XStream stores as a
 * "doc_doors" element with each model as a direct child. The constructor copies its input into a
 * private HashSet, and readResolve routes deserialized objects back through that constructor.
 * Callers read the set through a read-only view and change it only through the add and remove
 * methods. The static helpers check for non-empty data, validate every model, and pick the models
 * offered for a given MAC address and group mode.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias("doc_doors")
public class DoorIdentificationData implements Serializable {
  @XStreamImplicit
  private final Set<DoorIdentificationModel> doorIdentificationModelSet;

  /**
   * Copies the given set so later changes to the caller's set do not reach this object; a null
   * argument gives an empty set instead of an exception.
   */
  public DoorIdentificationData(Set<DoorIdentificationModel> doorIdentificationModelSet) {
    if (doorIdentificationModelSet == null) {
      this.doorIdentificationModelSet = new HashSet<>();
    }
    else {
      this.doorIdentificationModelSet = new HashSet<>(doorIdentificationModelSet);
    }
  }

  /**
   * True only for a non-null object whose set holds at least one model; the validation, filtering
   * and long-name checks all use it as their guard.
   */
  public static boolean isNonEmptyValidData(DoorIdentificationData data) {
    return data != null && data.getDoorIdentificationModelSet() != null && !data
        .getDoorIdentificationModelSet().isEmpty();
  }

  /**
   * Validate.isTrue throws IllegalArgumentException for null or empty data; after that each
   * model's validateModel throws on the first model that breaks its rules.
   */
  public static void validateDoorIdentificationData(
      DoorIdentificationData doorIdentificationData) {
    Validate.isTrue(isNonEmptyValidData(doorIdentificationData));
    doorIdentificationData.getDoorIdentificationModelSet()
        .forEach(DoorIdentificationModel::validateModel);
  }

  public Set<DoorIdentificationModel> getDoorIdentificationModelSet() {
    // XStream builds the object without running the constructor, but readResolve then passes it
    // through the constructor, so a null field is not expected here.
    if (this.doorIdentificationModelSet == null) {
      return new HashSet<>();
    }
    return Collections.unmodifiableSet(doorIdentificationModelSet);
  }

  public void addDoorIdentificationModel(DoorIdentificationModel doorIdentificationModel) {
    doorIdentificationModelSet.add(doorIdentificationModel);
  }

  public void removeDoorIdentificationModel(DoorIdentificationModel doorIdentificationModel) {
    doorIdentificationModelSet.remove(doorIdentificationModel);
  }

  /**
   * XStream calls readResolve after reading the object, so the instance actually returned is built
   * by the constructor and holds its own HashSet.
   */
  private Object readResolve() {
    return new DoorIdentificationData(doorIdentificationModelSet);
  }

  /**
   * Keeps the models whose group mode matches the flag and that are either unassigned (no MAC) or
   * assigned to currentMacAddress. For example, with currentMacAddress "A" and the flag false, a
   * single-group model with MAC "B" is dropped, while one with no MAC or with MAC "A" is kept; a
   * null or empty currentMacAddress throws.
   */
  public static Set<DoorIdentificationModel> getAvailableModelList(String currentMacAddress,
      DoorIdentificationData identificationData, boolean isMultipleGroupSupportRequired) {
    Validate.isTrue(currentMacAddress != null && !currentMacAddress.isEmpty());

    if (isNonEmptyValidData(identificationData)) {
      return identificationData.getDoorIdentificationModelSet().stream()
          .filter(model -> isMultipleGroupSupportRequired == model.isMultipleDoorGroupsSupported())
          .filter(model -> model.isSelectable() || model.getMacAddress().equals(currentMacAddress))
          .collect(Collectors.toSet());
    }

    return new LinkedHashSet<>();
  }

  /**
   * Returns true as soon as one model's trimmed name is longer than 21 characters; null or empty
   * data gives false.
   */
  public boolean containsLongDoorNames() {
    if (isNonEmptyValidData(this)) {
      for (DoorIdentificationModel model : getDoorIdentificationModelSet()) {
        if (model.doesNameExceedsMaxCharacters()) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public boolean equals(Object obj) {
    // Reflection compares the model set, and models compare only by door number, so two instances
    // with the same door numbers are equal.
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }
}
