package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Wraps a 16-bit association group. DEFAULT, group 0, counts as the satisfied state.
 */
@XStreamAlias("ApCmdAssociationGroup")
public class ApCmdAssociationGroup extends ApCmdDatagram implements Labelled, Encodable {

    public static final ApCmdAssociationGroup DEFAULT = new ApCmdAssociationGroup(ApCmdU16.ZERO);

    private static final long serialVersionUID = -2328780386532173227L;

    /**
     * This limit exceeds the 16-bit maximum of 65535, so values from 65536 to 65539 pass
     * validation but cannot fit in the ApCmdU16 field.
     */
    private static final long MAX_ASSOCIATION_GROUP = 65539L;

    @XStreamAlias("associationGroup")
    private final ApCmdU16 associationGroup;

    public ApCmdAssociationGroup(ApCmdU16 associationGroup) {

        Preconditions.requireNonNull(associationGroup, () -> "The associationGroup object may not be null.");

        this.associationGroup = associationGroup;
    }

    /**
     * Unlike the other constructor, this one does no null check. Any leftover bytes are traced
     * after the single 16-bit read.
     */
    public ApCmdAssociationGroup(ReadAperioCommand parser) {

        this.associationGroup = parser.readU16();
        parser.traceRemainingBytes(this.getClass());
    }

    public static String typeName() {
        return "association-group";
    }

    /**
     * Locks accept 0 as a group. Other device types must use at least 1. Both share the same upper
     * limit.
     */
    public static void validateAssociationGroup(BleDeviceType bleDeviceTypeValue, long associationGroup) {

        if (bleDeviceTypeValue.isLock()) {
            if (associationGroup < 0 || associationGroup > MAX_ASSOCIATION_GROUP)
                throw new GenericException("AssociationGroup for a lock is between 0 to " + MAX_ASSOCIATION_GROUP);
        } else {
            if (associationGroup < 1 || associationGroup > MAX_ASSOCIATION_GROUP)
                throw new GenericException("AssociationGroup for a comHub is between 1 to " + MAX_ASSOCIATION_GROUP);
        }
    }


    public ApCmdU16 getAssociationGroup() {
        return associationGroup;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(associationGroup);
    }

    @Override
    public String toString() {
        return "Association-group: " + associationGroup.toHexStringWithPrefix();
    }

    @Override
    public String getLabel() {
        return typeName();
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public boolean isSatisfied() {
        // Satisfied only when the group equals DEFAULT, which is 0.
        return DEFAULT.equals(this);
    }

}
