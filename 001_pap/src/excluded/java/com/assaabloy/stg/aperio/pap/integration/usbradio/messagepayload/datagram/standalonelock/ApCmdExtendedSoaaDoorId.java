package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@XStreamAlias("ApCmdExtendedSoaaDoorId")
public class ApCmdExtendedSoaaDoorId extends ApCmdDatagram implements Labelled, Encodable {

    public static final ApCmdExtendedSoaaDoorId UNKNOWN = new ApCmdExtendedSoaaDoorId(ApCmdU16.UNKNOWN);

    private static final long serialVersionUID = 7004883372757473996L;

    private final ApCmdU16 doorId;

    /**
     * The field is assigned before the null check. A null still fails construction, so no instance
     * keeps a null id.
     */
    public ApCmdExtendedSoaaDoorId(ApCmdU16 doorId) {
        this.doorId = doorId;
        Preconditions.requireNonNull(doorId, () -> "Door id cannot be null");
    }

    /**
     * No null check here; isUndefined still guards against a null id.
     */
    public ApCmdExtendedSoaaDoorId(ReadAperioCommand reader) {
        this.doorId = reader.readU16();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(getDoorId());
    }

    public ApCmdU16 getDoorId() {
        return doorId;
    }

    public String getDoorIdText() {
        return isUndefined()
                ? Messages.INSTANCE.getMessage("device.type.text.undefined")
                : doorId.toString();
    }

    public String getTitleKey() {
        return "device-info.text.dataoncard.doorinformation";
    }

    private boolean isUndefined() {
        // A null id, the unknown value, or the maximum U16 value all count as undefined.
        return Objects.isNull(doorId) || doorId.isUnknown() || doorId.isMaxValue();
    }

    @Override
    public String getLabel() {
        return getDoorIdKey();
    }

    public static String getDoorIdKey() {
        return "device-info.text.dataoncard.doorid";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(
                new Message(getDoorIdKey(), getDoorIdText()));
    }

    /**
     * Unlike the door-info classes, this depends only on the door id.
     */
    @Override
    public boolean isUnknown() {
        return isUndefined();
    }
}
