/*
 * Door info with exactly one door group, stored in the byte stream as a 16-bit group followed by a
 * 16-bit door id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

@XStreamAlias("ApCmdDoorInfo")
public class ApCmdDoorInfo extends AbstractApCmdDoorInfo {

    private final ApCmdU16 doorGroup;

    public ApCmdDoorInfo(ApCmdU16 doorGroup, ApCmdU16 doorId) {
        super(doorId);
        this.doorGroup = doorGroup;
    }

    public ApCmdDoorInfo(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The group is read before readDoorId, which matches the group-then-id order that toApCmd
        // writes, so reading and writing round-trip.
        this.doorGroup = readAperioCommand.readU16();
        readDoorId(readAperioCommand);
    }

    @Override
    public Set<ApCmdU16> getDoorGroups() {
        // Builds a new single-element set on each call, so changes to the set don't reach this
        // object. An unknown or zero group is still included.
        return new LinkedHashSet<>(Collections.singletonList(doorGroup));
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(doorGroup, getDoorId());
    }
    
    @Override
    String getDoorGroupTranslationKey() {
        return "device-info.text.dataoncard.doorgroup";
    }
    
    @Override
    public boolean areDoorGroupsUndefined() {
        // Zero counts as undefined, so a zero group shows as empty text in getDoorGroupsAsString.
        return doorGroup.isUnknown() || doorGroup.isZero();
    }

    @Override
    public String getDoorGroupsAsString() {
        return areDoorGroupsUndefined() ? "" : doorGroup.toString();
    }
}
