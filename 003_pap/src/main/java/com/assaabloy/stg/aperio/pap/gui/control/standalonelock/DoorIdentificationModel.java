/*
 * Describes one door: a mandatory name and door number, either a single door group or a set of
 * multiple groups, and an optional description and MAC address of the lock the door is bound to.
 * Both constructors run validateModel, which DoorIdentificationData also calls on each stored
 * model. Whether the single group is set and non-zero decides the mode used by getDoorGroups,
 * isCompatibleWithMaxAllowedGroupValue and getUpdateCommandsToBeExecuted. That last method turns
 * the model into a physical-location command plus one door-info command. Equality and hash code
 * leave out every field but the door number.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias("door")
public class DoorIdentificationModel implements Serializable {
  /**
   * Because these fields are excluded, two models with the same door number are equal, and a
   * HashSet of models keeps only one per number.
   */
  private static final String[] EXCLUDED_FIELDS = {"name", "group", "description", "macAddress", "groups"};
  private final String name;
  private final ApCmdU16 number;
  private ApCmdU16 group;
  private MultipleDoorGroups groups;
  private String description;
  @XStreamAlias("mac")
  private String macAddress;

  public DoorIdentificationModel(String name, ApCmdU16 number, ApCmdU16 group) {
    this.name = name;
    this.number = number;
    this.group = group;
    validateModel();
  }

  public DoorIdentificationModel(String name, ApCmdU16 number, MultipleDoorGroups groups) {
    this.number = number;
    this.name = name;
    this.groups = groups;
    validateModel();
  }

  /**
   * Requires a non-blank name, a number that is neither zero nor unknown, a single group that is
   * not zero or unknown, at most 8 non-zero, non-unknown multiple groups, and not both a non-zero
   * single group and a non-empty group set; for example, group 5 together with groups {3} fails
   * the last check.
   */
  final void validateModel() {
    Validate.isTrue(isValidName(), "Name/Physical-location is a mandatory field");
    Validate.isTrue(isValidDoorId(), "Number/door-id is a mandatory numeric field. Value should be in range 1-65535.");
    // A null single group passes this check, since isDoorGroupEmptyORUnknown returns false for
    // null.
    Validate.isTrue(!isDoorGroupEmptyORUnknown(group), "Invalid door group value: " + group);
    Validate.isTrue(isValidDoorGroups(), "Invalid door groups. Maximum 8 groups allowed with non zero values");
    Validate.isTrue(!isValidDoorGroup() || !isNotNullNotEmptyGroups(), "Cannot support both single group and multiple group support");
  }

  private boolean isValidName() {
    return this.name != null && !this.name.trim().isEmpty();
  }

  private boolean isValidDoorId() {
    return this.number != null && !this.number.isUnknown() && !this.number.isZero();
  }

  /**
   * Shared with MultipleDoorGroups; a null group counts as neither zero nor unknown.
   */
  static boolean isDoorGroupEmptyORUnknown(ApCmdU16 doorGroup) {
    return doorGroup != null && (doorGroup.isZero() || doorGroup.isUnknown());
  }

  private boolean isValidDoorGroups() {
    if (groups != null) {
      return groups.isValid();
    }
    return true;
  }

  /**
   * A model with no MAC address is not bound to any lock yet, which is what lets
   * getAvailableModelList offer it to any lock.
   */
  public boolean isSelectable() {
    return macAddress == null || macAddress.isEmpty();
  }

  /**
   * A model bound to a MAC address is never compatible. In multi-group mode every group must be
   * within the limit, and a model with no groups passes. In single-group mode only the single
   * group is checked. With a limit of 10, groups {3, 12} give false.
   */
  public boolean isCompatibleWithMaxAllowedGroupValue(long maxGroupValueAllowed) {
    if (isSelectable()) {
      if (isMultipleDoorGroupsSupported()) {
        if (isNotNullNotEmptyGroups()) {
          for (ApCmdU16 doorGroup : groups.getGroupList()) {
            if (!isGroupValueCompatibleWithMaxAllowedValue(maxGroupValueAllowed, doorGroup)) {
              return false;
            }
          }
        }

        return true;
      }

      return isGroupValueCompatibleWithMaxAllowedValue(maxGroupValueAllowed, group);
    }

    return false;
  }

  private boolean isNotNullNotEmptyGroups() {
    return groups != null && !groups.isEmpty();
  }

  private boolean isGroupValueCompatibleWithMaxAllowedValue(long maxGroupValueAllowed,
      ApCmdU16 doorGroup) {
    // A limit of zero or less means no limit; otherwise a limit of 100 accepts group 100 and
    // rejects group 101.
    return maxGroupValueAllowed <= 0 || maxGroupValueAllowed >= doorGroup.toLong();
  }

  /**
   * Adds a physical-location command with the name cut to 21 characters when the name is valid. It
   * then adds exactly one door-info command: the single-group form when a non-zero group is set,
   * otherwise the multi-group form, whose group set may be empty.
   */
  public List<UpdateCommand> getUpdateCommandsToBeExecuted() {
    List<UpdateCommand> updateCommands = new ArrayList<>();

    if (isValidName()) {
      updateCommands.add(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc(getTruncatedName())));
    }

    if (isValidDoorGroup()) {
      updateCommands.add(new UpdateDoorInfoCommand(new ApCmdDoorInfo(group, this.number)));
    }
    else {
      updateCommands.add(new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(this.number, getGroupList())));
    }

    return updateCommands;
  }

  private Set<ApCmdU16> getGroupList() {
    if (isNotNullNotEmptyGroups()) {
      return groups.getGroupList();
    }

    return Collections.emptySet();
  }

  public boolean doesNameExceedsMaxCharacters() {
    // Measures the trimmed name, while getTruncatedName cuts the untrimmed name at 21 characters.
    return isValidName() && name.trim().length() > 21;
  }

  public String getName() {
    return name;
  }

  public String getTruncatedName() {
    if (doesNameExceedsMaxCharacters()) {
      return name.substring(0, 21);
    }
    return name;
  }

  /**
   * Multi-group mode is simply the absence of a non-zero single group, so it is true even when no
   * multiple groups are set.
   */
  public boolean isMultipleDoorGroupsSupported() {
    return !isValidDoorGroup();
  }

  /**
   * Never returns null: the model's own groups in multi-group mode when it has any, a one-element
   * set wrapping the single group, or an empty set.
   */
  public MultipleDoorGroups getDoorGroups() {
    if (isMultipleDoorGroupsSupported() && isNotNullNotEmptyGroups()) {
      return groups;
    }
    else if (isValidDoorGroup()) {
      return new MultipleDoorGroups(this.group);
    }

    return new MultipleDoorGroups();
  }

  private boolean isValidDoorGroup() {
    return this.group != null && !this.group.isZero();
  }

  public long getNumber() {
    return this.number.toLong();
  }

  public String getDescription() {
    return this.description;
  }

  public String getMacAddress() {
    // Returns an empty string instead of null, so callers such as getAvailableModelList can call
    // equals on it directly.
    return macAddress == null ? "" : macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public boolean equals(Object o) {
    return EqualsBuilder.reflectionEquals(this, o, EXCLUDED_FIELDS);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELDS);
  }
}
