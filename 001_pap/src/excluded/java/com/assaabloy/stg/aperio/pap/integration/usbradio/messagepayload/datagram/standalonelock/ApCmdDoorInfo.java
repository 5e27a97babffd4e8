/*
 * Door information that carries exactly one door group next to the door id inherited from
 * AbstractApCmdDoorInfo. Both reading and encoding put the group before the id, so the byte order
 * is group, then id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Door information with a single door group.
 */
@XStreamAlias("ApCmdDoorInfo")
public class ApCmdDoorInfo extends AbstractApCmdDoorInfo {

    private static final long serialVersionUID = 1662814071102438374L;
    private final ApCmdU16 doorGroup;

    public ApCmdDoorInfo(ApCmdU16 doorGroup, ApCmdU16 doorId) {
        super(doorId);
        this.doorGroup = doorGroup;
    }

    public ApCmdDoorInfo(ReadAperioCommand reader) {
        // The group is read first and loadDoorId reads the id second; swapping these two lines
        // would swap the two values.
        this.doorGroup = reader.readU16();
        loadDoorId(reader);
    }

    @Override
    public Set<ApCmdU16> getDoorGroups() {
        // Wraps the single group in a new mutable set on each call.
        return new LinkedHashSet<>(Collections.singletonList(doorGroup));
    }

    @Override
    public ApCmdPayload toBytes() {
        // Writes the group, then the id, which is the order the reader constructor consumes.
        return ApCmdPayload.fromValues(doorGroup, getDoorId());
    }

    @Override
    String getLabelKey() {
        return "device-info.text.dataoncard.doorgroup";
    }

    @Override
    public boolean isUndefined() {
        // Either the unknown marker or the maximum value means no group, which makes getValueText
        // return the translated undefined text.
        return doorGroup.isUnknown() || doorGroup.isMaxValue();
    }

    @Override
    public String getValueText() {
        if (isUndefined()) {
            return Messages.INSTANCE.getMessage("device.type.text.undefined");
        }
        return doorGroup.toString();
    }

    @Override
    public String toString() {
        // Only the group is printed; the door id is not part of this text.
        return "ApCmdDoorInfo{" +
                "doorGroup=" + doorGroup +
                '}';
    }
}
