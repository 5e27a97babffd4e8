/*
 * Holds a door id plus up to eight door-group ids, laid out as a count byte, the group slots, then
 * the door id. toApCmd writes that order and the reading constructor consumes it in the same
 * order, so the two must change together. Both constructors reject more than
 * MAX_NUMBER_OF_DOOR_GROUPS groups with an IllegalArgumentException. A zero or unknown count makes
 * the groups count as undefined for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU16ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdSoaaDoorInfo")
public class ApCmdSoaaDoorInfo extends AbstractApCmdDoorInfo {
    public static final int MAX_NUMBER_OF_DOOR_GROUPS = 8;

    private final ApCmdU8 noOfDoorGroups;

    @XStreamConverter(ApCmdU16ArrayConverter.class)
    private final ApCmdU16[] doorGroups;

    public ApCmdSoaaDoorInfo(ApCmdU16 doorId, Set<ApCmdU16> doorGroupList) {
        super(doorId);
        Validate.notNull(doorGroupList, "Door groups cannot be null");

        // The count comes from the set size and the array follows the set's iteration order, so a
        // LinkedHashSet keeps the caller's order on the wire.
        noOfDoorGroups = new ApCmdU8(doorGroupList.size());
        doorGroups = doorGroupList.toArray(new ApCmdU16[doorGroupList.size()]);
        validateDoorGroups(doorGroups);
    }

    public ApCmdSoaaDoorInfo(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Count first, then the group slots, then the door id, mirroring toApCmd; reading in any
        // other order would misalign every later field.
        noOfDoorGroups = readAperioCommand.readU8();
        doorGroups = readAperioCommand.readToU16ArrayAndSkipRemainingBytes(noOfDoorGroups, MAX_NUMBER_OF_DOOR_GROUPS);
        validateDoorGroups(doorGroups);
        readDoorId(readAperioCommand);
    }

    private void validateDoorGroups(ApCmdU16... doorGroups) {
        Validate.isTrue(doorGroups.length <= MAX_NUMBER_OF_DOOR_GROUPS,
                "Number of allowed door groups:" + doorGroups.length + " exceeds the allowed limit:"
                        + MAX_NUMBER_OF_DOOR_GROUPS);
    }

    public ApCmdU8 getNoOfDoorGroups() {
        return noOfDoorGroups;
    }

    @Override
    public Set<ApCmdU16> getDoorGroups() {
        // Builds a fresh LinkedHashSet on each call, so changes to the returned set don't reach
        // the stored array; duplicate ids in the array collapse to one entry.
        return new LinkedHashSet<>(Arrays.asList(doorGroups));
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Passes MAX_NUMBER_OF_DOOR_GROUPS as the slot count, the same limit the reading
        // constructor reads and skips up to, so the door id follows a group section of matching
        // width.
        return ConvertToApCmd.create(noOfDoorGroups)
                .addArrayAndFillOutUndefined(doorGroups, MAX_NUMBER_OF_DOOR_GROUPS)
                .add(getDoorId());
    }

    @Override
    String getDoorGroupTranslationKey() {
        return "device-info.text.dataoncard.soaa.desfire.doorgroup";
    }

    @Override
    public boolean areDoorGroupsUndefined() {
        return noOfDoorGroups.isUnknown() || noOfDoorGroups.isZero();
    }

    @Override
    public String getDoorGroupsAsString() {
        // Empty string when the count is zero or unknown, even if the array holds entries.
        return areDoorGroupsUndefined() ?
                "" : CommaSeparatedValueWriter.toSeparatedString(doorGroups);
    }
}
