/*
 * One door of a standalone-lock site: a name, a non-zero number, and either a single group or a
 * set of groups, plus an optional description and the MAC address of the lock it was written to.
 * Instances come only from the create factories, which run validateModel.
 * getUpdateCommandsToBeExecuted turns the door into lock commands; after they all succeed,
 * postExecute stores the lock's MAC. From then on the door is offered only for that lock and is
 * reported as incompatible in the group-limit check. Equality and hash use only the door number.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.apache.commons.lang.builder.EqualsBuilder.reflectionEquals;
import static org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode;

@XStreamAlias("door")
public final class DoorIdentificationModel extends BaseDoorModel implements DoorConfiguration, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * With these excluded, number is the only instance field left for equality and hash, so
     * setting the MAC later does not change the hash of a door already in a HashSet.
     */
    private static final String[] EXCLUDED_FIELDS = new String[]{"name", "group", "description", "macAddress", "groups"};
    @XStreamAlias("name")
    private final String name;
    @XStreamAlias("number")
    private final ApCmdU16 number;
    @XStreamAlias("group")
    private ApCmdU16 group;
    @XStreamAlias("groups")
    private DoorGroupSet groups;
    @XStreamAlias("description")
    private String description;
    @XStreamAlias("mac")
    private String macAddress;

    /**
     * Both constructors are private so that every instance goes through validateModel in create.
     */
    private DoorIdentificationModel(String name, ApCmdU16 number, ApCmdU16 group) {
        this.name = name;
        this.number = number;
        this.group = group;
    }

    private DoorIdentificationModel(String name, ApCmdU16 number, DoorGroupSet groups) {
        this.number = number;
        this.name = name;
        this.groups = groups;
    }

    public static DoorIdentificationModel create(String name, ApCmdU16 number, ApCmdU16 group) {
        DoorIdentificationModel model = new DoorIdentificationModel(name, number, group);
        model.validateModel();
        return model;
    }

    public static DoorIdentificationModel create(String name, ApCmdU16 number, DoorGroupSet groups) {
        DoorIdentificationModel model = new DoorIdentificationModel(name, number, groups);
        model.validateModel();
        return model;
    }

    /**
     * Null groups count as valid; only a present set is checked.
     */
    private static boolean isValidGroups(DoorGroupSet groups) {
        if (nonNull(groups)) {
            return groups.isValid();
        } else {
            return true;
        }
    }

    private static boolean isGroupsSet(DoorGroupSet groups) {
        return nonNull(groups) && !groups.isEmpty();
    }

    private static boolean isGroupSet(ApCmdU16 group) {
        // A zero value counts as no single group, the same as null.
        return nonNull(group) && group.isNonZero();
    }

    // True for a present group whose value is not allowed
    static boolean isValidGroup(ApCmdU16 apCmdU16) {
        // Null gives false, so a door without a single group passes the group check in
        // validateModel.
        return nonNull(apCmdU16) && (apCmdU16.isZero() || apCmdU16.isMaxValue());
    }

    @Override
    public void validateModel() {
        // Each check throws on failure. Group 0 or the maximum value is rejected, and so is a
        // non-zero group together with a non-empty group set. A door with neither kind of group
        // passes.
        Preconditions.requireCondition(isValidName(), () -> "Name/Physical-location is a mandatory field");
        Preconditions.requireCondition(nonNull(number) && number.isNonZero(), () -> "Number/door-id is a mandatory numeric field. Value should be in range 1-65535.");
        Preconditions.requireCondition(!isValidGroup(group), () -> "Invalid door group value: " + group);
        Preconditions.requireCondition(isValidGroups(groups), () -> "Invalid door groups. Maximum 1024 groups allowed with non zero values");
        Preconditions.requireCondition(!isGroupSet(group) || !isGroupsSet(groups), () -> "Cannot support both single group and multiple group support");
    }

    @Override
    public boolean isMultipleDoorGroupsSupported() {
        // True whenever there is no non-zero single group, including a door with no groups at all.
        return !isGroupSet(group);
    }

    @Override
    public boolean hasNoMacAddress() {
        return isNull(macAddress) || macAddress.isEmpty();
    }

    @Override
    public boolean isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups(long lowestMaxAllowedGroupValue, int lowestMaxAllowedDoorGroups) {
        // A door bound to a MAC always gives false. Otherwise, in single-group mode a limit of 100
        // with group 150 gives false, while a limit of 0 or below accepts any value.
        if (hasNoMacAddress()) {
            if (isMultipleDoorGroupsSupported()) {
                return allGroupsCompatible(lowestMaxAllowedGroupValue) && hasGroupCountWithinLimit(lowestMaxAllowedDoorGroups);
            } else {
                return isGroupValueCompatibleWithMaxAllowedValue(lowestMaxAllowedGroupValue, group);
            }
        } else {
            return false;
        }
    }

    private boolean hasGroupCountWithinLimit(int lowestMaxAllowedDoorGroups) {
        // With 3 groups and a limit of 2 this is false. Unlike the value limit, a limit of 0
        // rejects any non-empty set.
        return !isGroupsSet(groups) || groups.getGroups().size() <= lowestMaxAllowedDoorGroups;
    }

    private boolean allGroupsCompatible(long lowestMaxAllowedGroupValue) {
        if (isGroupsSet(groups)) {
            for (ApCmdU16 group : groups.getGroups()) {
                if (!isGroupValueCompatibleWithMaxAllowedValue(lowestMaxAllowedGroupValue, group)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Iterable<UpdateCommand> getUpdateCommandsToBeExecuted(OfflineLock thisLock) {
        // The physical location command is added before the door-info command, so it is first in
        // the returned order.
        Collection<UpdateCommand> commands = new ArrayList<>();

        if (isValidName()) {
            // The name is cut to 21 characters before it is sent.
            commands.add(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc(this.getTruncatedName())));
        }

        // A non-zero single group takes the plain door-info command. Otherwise the lock's RF
        // interface version decides: if it supports the extended format, the door id and group
        // list go as two commands; if not, both go in one legacy command.
        if (isGroupSet(group)) {
            commands.add(new UpdateDoorInfoCommand(new ApCmdDoorInfo(group, number)));
        } else if (FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(thisLock.getRfIfcVersion())) {
            commands.add(new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(number)));
            commands.add(new UpdateExtendedSoaaDoorInfoCommand(new ApCmdExtendedSoaaDoorInfo(new ArrayList<>(getGroupList()))));
        } else {
            commands.add(new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(this.number, this.getGroupList())));
        }
        return commands;
    }

    @Override
    public Set<ApCmdU16> getGroupList() {
        // In multiple-group mode with an empty or null set, an empty set is returned rather than
        // the single group.
        if (isMultipleDoorGroupsSupported() && isGroupsSet(groups)) {
            return groups.getGroups();
        } else if (isGroupSet(group)) {
            return new HashSet<>(Collections.singletonList(group));
        } else {
            return new HashSet<>();
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getNumber() {
        // The number is non-null here because create rejects a null number.
        return this.number.getValue();
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public boolean postExecute(OfflineLock lock, CommandResultList commandResults) {
        // The MAC is stored only when every command succeeded; a single failure leaves the door
        // unbound and returns false.
        if (commandResults.allSucceeded()) {
            setMacAddress(lock.getUhfMacAddress().toString());
            return true;
        }
        return false;
    }

    @Override
    public List<String> getWarnings() {
        return new ArrayList<>();
    }

    @Override
    public String getMacAddress() {
        // Null reads as an empty string, so callers can compare without a null check.
        if (nonNull(this.macAddress)) {
            return this.macAddress;
        } else {
            return "";
        }
    }

    @Override
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public boolean equals(Object o) {
        return reflectionEquals(this, o, EXCLUDED_FIELDS);
    }

    @Override
    public int hashCode() {
        return reflectionHashCode(this, EXCLUDED_FIELDS);
    }

}
