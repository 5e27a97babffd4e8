/*
 * A site configuration made of door identification models, written to and read from XML by XStream
 * under the element doc_doors. Only DoorIdentificationModel instances are accepted; the
 * constructor and addDoor silently ignore other DoorConfiguration types.
 * retrieveAvailableModelList picks the doors that may be written to a given lock, by group mode
 * and by bound MAC address. getWarnings flags names too long for a lock.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static java.util.Collections.unmodifiableSet;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.apache.commons.lang.builder.EqualsBuilder.reflectionEquals;
import static org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode;

@XStreamAlias("doc_doors")
public class DoorConfigurationSet implements SiteConfiguration, Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamOmitField
    public static final String STORAGE_KEY = "doorIdentificationDetailsData";

    /**
     * Implicit collection: each door is written as a direct child element, with no element
     * wrapping the set.
     */
    @XStreamImplicit
    private final Set<DoorIdentificationModel> doors = new HashSet<>();

    public DoorConfigurationSet(Iterable<DoorConfiguration> doors) {
        if (nonNull(doors)) {
            for (DoorConfiguration door : doors) {
                if (door instanceof DoorIdentificationModel) {
                    this.doors.add((DoorIdentificationModel) door);
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // The null check covers an instance whose field initializer did not run, so the set may be
        // absent.
        return isNull(doors) || doors.isEmpty();
    }

    @Override
    public Set<DoorConfiguration> getDoors() {
        if (nonNull(doors)) {
            // A read-only view of the live set, so later addDoor or removeDoor calls show through
            // it.
            return unmodifiableSet(doors);
        }
        return new HashSet<>();
    }

    @Override
    public void addDoor(DoorConfiguration door) {
        if (door instanceof DoorIdentificationModel) {
            doors.add((DoorIdentificationModel) door);
        }
    }

    @Override
    public void removeDoor(DoorConfiguration door) {
        if (door instanceof DoorIdentificationModel) {
            // Removal also matches by door number only, so any door with the same number is
            // removed.
            doors.remove(door);
        }
    }

    @Override
    public Set<DoorConfiguration> retrieveAvailableModelList(String currentMacAddress, boolean multipleGroupsSupported) {
        Preconditions.requireNotEmpty(currentMacAddress, () -> "CurrentMacAddress must not be null or empty");

        if (isEmpty()) {
            return new LinkedHashSet<>();
        }

        // Keeps doors whose group mode matches the request and that are either unbound or bound to
        // this MAC. A door with single group 5 is returned only when multipleGroupsSupported is
        // false. The result is an unordered HashSet.
        return getDoors()
                .stream()
                .filter(model -> multipleGroupsSupported == model.isMultipleDoorGroupsSupported())
                .filter(inList -> inList.hasNoMacAddress() || inList.getMacAddress().equals(currentMacAddress))
                .collect(Collectors.toSet());
    }

    @Override
    public List<String> getWarnings() {
        List<String> warnings = new ArrayList<>();
        if (hasLongDoorNames()) {
            // The warning is a message key, not display text.
            warnings.add("door.detail.data.xml.upload.warning.title");
        }

        return warnings;
    }

    @Override
    public String getStorageKey() {
        return STORAGE_KEY;
    }

    @Override
    public String serialize() throws StorageException {
    	return XStreamSerializer.INSTANCE.toXml(this);
    }

    @Override
    public void exportData(File file)  {
        XStreamSerializer.INSTANCE.writeToFile(this, file);
    }

    private boolean hasLongDoorNames() {
        if (!isEmpty()) {
            for (final DoorConfiguration doorConfig : getDoors()) {
                if (doorConfig.doesNameExceedsMaxCharacters()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Field-by-field reflection, so two sets are equal when their doors match by number.
        return reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return reflectionHashCode(this);
    }

    @Override
    public SiteConfiguration applyExistingData(SiteConfiguration existingSiteDataInStorage) {
        // Stored data is ignored; this set replaces it as it is.
        return this;
    }
}
