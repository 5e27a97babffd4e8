/*
 * Models a door that XStream reads from and writes to XML under the alias OSSDoor, turns it into
 * an ordered list of update commands for an offline lock, and records what happened afterwards.
 * getUpdateCommandsToBeExecuted builds the commands from the id, site id, name, door groups and
 * manufacturer data. postExecute then refreshes the manufacturer parameters when no command was
 * left unrun, and appends a DoorResult that holds either an Error or a cloned snapshot of the
 * door. preStoreConfiguration moves the collected results into a Configuration and empties the
 * list.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.BaseDoorModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.OSSParameterRetrieverCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

@XStreamAlias("OSSDoor")
public class Door extends BaseDoorModel implements Serializable {

    /**
     * Fields skipped by the reflective equals and hashCode, so two doors that differ only in these
     * still compare equal; the remaining fields, among them id, siteId and doorResults, decide
     * equality.
     */
    private static final String[] EXCLUDE_FIELDS = new String[]{"name", "description", "defaultUnlockTime", "extendedUnlockTime", "manufacturerData", "doorGroups"};

    /**
     * Codes set by createErrorFromResultCollection, checked in order of precedence: failed (1),
     * then incompatible (2), then not run (4), and unknown (3) when none of those statuses appear.
     */
    public static final int ERROR_CODE_FAILED_COMMANDS = 1;
    public static final int ERROR_CODE_INCOMPATIBLE_COMMANDS = 2;
    public static final int ERROR_CODE_NOT_RUN_COMMANDS = 4;
    public static final int ERROR_CODE_UNKNOWN_ERROR = 3;

    @XStreamAlias("Id")
    private int id;

    @XStreamAlias("Name")
    private String name;

    @XStreamAlias("Description")
    private String description;

    @XStreamAlias("SiteId")
    private int siteId;

    @XStreamAlias("DefaultUnlockTime")
    private Integer defaultUnlockTime;

    @XStreamAlias("ExtendedUnlockTime")
    private Integer extendedUnlockTime;

    @XStreamAlias("ManufacturerData")
    private ManufacturerData manufacturerData;

    @XStreamAlias("doorgroups")
    private List<Integer> doorGroups;

    /**
     * Implicit collection, so each DoorResult element sits directly inside the door element with
     * no wrapping list element.
     */
    @XStreamAlias("DoorResult")
    @XStreamImplicit(itemFieldName = "DoorResult")
    private List<DoorResult> doorResults = new ArrayList<>();

    /**
     * XStream does not run field initialisers when it builds an object, so doorResults can come
     * back null; resetting it to an empty list keeps updateDoorResult and isDoorResultsHasValues
     * from hitting a null list.
     */
    private Object readResolve() {
        if (doorResults == null) {
            doorResults = new ArrayList<>();
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSiteId() {
        return siteId;
    }

    /**
     * Site id as decimal text, for example 42 becomes "42".
     */
    public String getSite() {
        return String.valueOf(siteId);
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }


    public Integer getDefaultUnlockTime() {
        return defaultUnlockTime;
    }

    public void setDefaultUnlockTime(Integer defaultUnlockTime) {
        this.defaultUnlockTime = defaultUnlockTime;
    }

    public Integer getExtendedUnlockTime() {
        return extendedUnlockTime;
    }

    public void setExtendedUnlockTime(Integer extendedUnlockTime) {
        this.extendedUnlockTime = extendedUnlockTime;
    }

    public ManufacturerData getManufacturerData() {
        return manufacturerData;
    }

    public void setManufacturerData(ManufacturerData manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    /**
     * A null list gives a fresh empty list; otherwise the caller gets a read-only view, so the
     * stored groups cannot be changed through it.
     */
    public List<Integer> getDoorGroups() {
        if (doorGroups == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(doorGroups);
    }

    public void setDoorGroups(final List<Integer> doorGroups) {
        this.doorGroups = doorGroups;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isMultipleDoorGroupsSupported() {
        return true;
    }

    /**
     * Wraps each group id in an ApCmdU16 for the lock commands; because the result is collected
     * into a set, the original group order is not kept.
     */
    public Set<ApCmdU16> getGroupList() {
        return getDoorGroups()
                .stream()
                .map(ApCmdU16::new)
                .collect(Collectors.toSet());
    }

    /**
     * Creates manufacturerData on demand, so setting the MAC address on a door without
     * manufacturer data still stores it as the serial.
     */
    public void setMacAddress(String macAddress) {
        if (manufacturerData == null) {
            manufacturerData = new ManufacturerData();
        }
        manufacturerData.setSerial(macAddress);
    }

    public String getMacAddress() {
        return manufacturerData != null ? manufacturerData.getSerial() : null;
    }

    /**
     * True when there is no manufacturer data, or when its serial is null or empty.
     */
    public boolean hasNoMacAddress() {
        if (getManufacturerData() != null) {
            return StringUtils.isEmpty(getManufacturerData().getSerial());
        }
        return true;
    }

    /**
     * Both checks must pass; for example, with groups [1, 2, 3] and maxDoorGroups 2 the count
     * check fails whatever the group values are.
     */
    public boolean isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups(long maxGroupsValue, int maxDoorGroups) {
        return isGroupValueCompatibleWithMaxAllowedValueForAllDoorGroups(maxGroupsValue)
                && isCompatibleWithMaxNumberOfDoorGroups(maxDoorGroups);
    }

    /**
     * Stops at the first group that fails; with null or empty groups the set is empty, so the
     * result is true.
     */
    private boolean isGroupValueCompatibleWithMaxAllowedValueForAllDoorGroups(long maxGroupsValue) {
        for (final ApCmdU16 doorGroup : this.getGroupList()) {
            if (!isGroupValueCompatibleWithMaxAllowedValue(maxGroupsValue, doorGroup)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null or empty groups pass; otherwise the raw list size is compared, so duplicate entries
     * count toward the limit.
     */
    private boolean isCompatibleWithMaxNumberOfDoorGroups(int maxDoorGroups){
        return !isNotNullNotEmptyGroups() || doorGroups.size() <= maxDoorGroups;
    }

    private boolean isNotNullNotEmptyGroups() {
        return Objects.nonNull(doorGroups) && !doorGroups.isEmpty();
    }

    /**
     * The command order is fixed: parameter retrieval first, then location, site code and door
     * info, then the manufacturer and open-time commands for SOAA locks, and daylight-saving data
     * and UTC time last.
     */
    public Iterable<UpdateCommand> getUpdateCommandsToBeExecuted(final OfflineLock offlineLock) {
        final Collection<UpdateCommand> updateCommands = new ArrayList<>();
        updateCommands.add(new OSSParameterRetrieverCommand());
        if (isValidName()) {
            updateCommands.add(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc(getTruncatedName())));
        }
        updateCommands.add(new UpdateSiteCodeCommand(new ApCmdSiteCode(new ApCmdU32(siteId))));

        // Locks with the extended feature get the id and the groups as two separate commands, with
        // the groups copied into a list; other locks get a single command that carries both.
        if (offlineLock.supportsFeature(AperioFeature.EXTENDED_SOAA_DOOR_INFO)) {
            updateCommands.add(new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(new ApCmdU16(id))));
            updateCommands.add(new UpdateExtendedSoaaDoorInfoCommand(new ApCmdExtendedSoaaDoorInfo(new ArrayList<>(getGroupList()))));
        }
        else {
            updateCommands.add(new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(new ApCmdU16(id), getGroupList())));
        }

        // Ensures manufacturerData exists before its commands are requested; as a side effect the
        // door keeps an empty ManufacturerData even when the lock is not an SOAA lock.
        if (manufacturerData == null) {
            manufacturerData = new ManufacturerData();
        }
        if (offlineLock.isSoaaLock()) {
            updateCommands.addAll(manufacturerData.getManufacturerCommands(offlineLock, this));
            if (extendedUnlockTime != null) {
                // Scales the stored value by 1000 in long arithmetic, for example 12 becomes
                // 12000, so the multiplication cannot overflow int.
                final long extendedLockTime = ((long) extendedUnlockTime) * 1000L;
                updateCommands.add(new UpdateExtendedLockOpenTimeCommand(new ApCmdExtendedLockOpenTime(new ApCmdU16(extendedLockTime))));
            }
        }

        updateCommands.add(new UpdateDayLightSavingDataCommand());
        updateCommands.add(new UpdateDeviceUtcTimeCommand());

        return updateCommands;
    }

    /**
     * Checks name, then defaultUnlockTime, then extendedUnlockTime; the first missing one throws
     * IllegalArgumentException with a message such as "Door 17 missing mandatory field: name".
     */
    public void validateModel() {
        Validate.notNull((Object) this.name,
                "Door " + String.valueOf(this.id) + " missing mandatory field: name");
        Validate.notNull(this.defaultUnlockTime,
                "Door " + String.valueOf(this.id) + " missing mandatory field: defaultUnlockTime");
        Validate.notNull(this.extendedUnlockTime,
                "Door " + String.valueOf(this.id) + " missing mandatory field: extendedUnlockTime");
    }

    /**
     * id widened to long; used as the door id when an Error is built.
     */
    public long getNumber() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only the highest-precedence status with results sets the code and message. For example, two
     * failures with messages "A" and "B" plus one unrun command give code 1 and message "A;B".
     */
    private Error createErrorFromResultCollection(final UpdateCommandResultCollection commandResultList) {
        final Error error = new Error();
        error.setDoorId(getNumber());
        error.setSiteId(getSiteId());

        final List<UpdateCommandResult> failedCommandResults = commandResultList.getUpdateCommandResultsByStatus(UpdateCommandResult.Status.FAILURE);
        final List<UpdateCommandResult> incompatibleCommandResults = commandResultList.getUpdateCommandResultsByStatus(UpdateCommandResult.Status.INCOMPATIBLE_COMMAND);
        final List<UpdateCommandResult> notRunCommandResult = commandResultList.getUpdateCommandResultsByStatus(UpdateCommandResult.Status.NOT_RUN);

        if (!failedCommandResults.isEmpty()) {
            error.setErrorCode(ERROR_CODE_FAILED_COMMANDS);
            error.setMessage(extractErrorMessage(failedCommandResults));
        } else if (!incompatibleCommandResults.isEmpty()) {
            error.setErrorCode(ERROR_CODE_INCOMPATIBLE_COMMANDS);
            error.setMessage(extractErrorMessage(incompatibleCommandResults));
        } else if (!notRunCommandResult.isEmpty()) {
            error.setErrorCode(ERROR_CODE_NOT_RUN_COMMANDS);
            error.setMessage(extractErrorMessage(notRunCommandResult));
        } else {
            error.setErrorCode(ERROR_CODE_UNKNOWN_ERROR);
            error.setMessage("Unknown error");
        }
        return error;
    }

    private String extractErrorMessage(final List<UpdateCommandResult> commandResults) {
        // Joins the translated messages with ";" and no trailing separator; a single result gives
        // just its own message.
        return commandResults.stream().map(UpdateCommandResult::getTranslatedMessage).collect(Collectors.joining(";"));
    }

    /**
     * Always returns true. Parameters are refreshed only when nothing was left unrun, but a
     * DoorResult is recorded in every case.
     */
    public boolean postExecute(final OfflineLock offlineLock, final UpdateCommandResultCollection commandResultList) {
        if (manufacturerData == null) {
            manufacturerData = new ManufacturerData();
        }

        // Update parameters only if every command was run.
        if (commandResultList.getUpdateCommandResultsByStatus(UpdateCommandResult.Status.NOT_RUN).isEmpty()) {
            manufacturerData.updateParameters(offlineLock, this);
        }

        updateDoorResult(commandResultList);

        return true;
    }

    /**
     * The result is stamped with the current time. It holds an Error when any command was not run
     * or containsNoFailures is false; otherwise it holds a door snapshot.
     */
    private void updateDoorResult(final UpdateCommandResultCollection commandResultList) {
        final DoorResult result = new DoorResult();
        result.setTransferTimestamp(ZonedDateTime.now());

        // The command sequence could not be executed in its entirety.
        if (!commandResultList.getUpdateCommandResultsByStatus(UpdateCommandResult.Status.NOT_RUN).isEmpty()) {
            result.setError(createErrorFromResultCollection(commandResultList));
        } else {
            if (!commandResultList.containsNoFailures()) {
                result.setError(createErrorFromResultCollection(commandResultList));
            } else {
                // The serialization clone is a deep copy, so removing the radio channel mask
                // changes only the snapshot and leaves this door's manufacturer data intact.
                final Door doorResultDoor = SerializationUtils.clone(this);
                doorResultDoor.getManufacturerData().removeRadioChannelMask();
                result.setDoor(doorResultDoor);
            }
        }

        doorResults.add(result);
    }

    /**
     * Unlike updateDoorResult, this snapshot keeps the radio channel mask and never carries an
     * error.
     */
    public void updateRadioChannelsInDoorResult() {
        final DoorResult result = new DoorResult();
        result.setTransferTimestamp(ZonedDateTime.now());
        result.setDoor(SerializationUtils.clone(this));
        doorResults.add(result);
    }

    /**
     * Results are handed over in the order they were recorded; clearing afterwards means a second
     * call adds nothing new to the configuration.
     */
    public void preStoreConfiguration(Configuration configuration) {
        if (doorResults != null) {
            for (final DoorResult result : doorResults) {
                configuration.addDoorResult(result);
            }
            doorResults.clear();
        }
    }

    /**
     * Empty when there is no manufacturer data, so callers can tell "no data" apart from an empty
     * parameter map.
     */
    public Optional<Map<String, String>> getParameters() {
        if (manufacturerData == null) {
            return Optional.empty();
        }
        return Optional.of(getManufacturerData().getParameters());
    }

    /**
     * Returns a new list each time, empty when there is no manufacturer data; the door id is
     * passed so that warnings can name it.
     */
    public List<String> getWarnings() {
        final List<String> warnings = new ArrayList<>();
        if (manufacturerData != null) {
            warnings.addAll(manufacturerData.getWarnings(id));
        }
        return warnings;
    }

    /**
     * True once a result has been recorded and not yet moved out by preStoreConfiguration.
     */
    public boolean isDoorResultsHasValues() {
        return !doorResults.isEmpty();
    }

    @Override
    public boolean equals(Object that) {
        // Compares fields by reflection while skipping EXCLUDE_FIELDS, so it agrees with hashCode
        // below.
        return EqualsBuilder.reflectionEquals(that, this, EXCLUDE_FIELDS);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDE_FIELDS);
    }

    @Override
    public String toString() {
        // Leaves out doorResults, so the text shows only the door's configuration.
        return "Door{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", siteId=" + siteId +
                ", defaultUnlockTime=" + defaultUnlockTime +
                ", extendedUnlockTime=" + extendedUnlockTime +
                ", manufacturerData=" + manufacturerData +
                ", doorGroups=" + doorGroups +
                '}';
    }

}
