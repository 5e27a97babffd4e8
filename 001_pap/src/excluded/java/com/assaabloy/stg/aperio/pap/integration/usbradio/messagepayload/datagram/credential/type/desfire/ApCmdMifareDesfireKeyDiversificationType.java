package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

import java.util.Collections;
import java.util.List;

/**
 * Key diversification type encoded as one byte with codes 0 to 7; the codes are part of the wire
 * format, while labels are for display only.
 */
public enum ApCmdMifareDesfireKeyDiversificationType implements Labelled, EnumUtils.CodedValue, Encodable {

    NONE(0, "rfid-configuration.desfire.key.diversification-type.none"),
    KTDES1(1, "rfid-configuration.desfire.key.diversification-type.1ktdes"),
    KTDES2(2, "rfid-configuration.desfire.key.diversification-type.2ktdes"),
    KTDES3(3, "rfid-configuration.desfire.key.diversification-type.3ktdes"),
    AES128(4, "rfid-configuration.desfire.key.diversification-type.aes128"),
    CMAC(5, "rfid-configuration.desfire.key.diversification-type.cmac"),
    SMART_MAX(6, "rfid-configuration.desfire.key.diversification-type.smartmax"),
    SIFER_P(7, "rfid-configuration.desfire.key.diversification-type.sifer-p");

    private final ApCmdU8 code;
    private final String label;

    /**
     * The label text is resolved from the message bundle when the enum is first loaded, so it
     * reflects the locale active at that moment and does not change later.
     */
    ApCmdMifareDesfireKeyDiversificationType(final int code, final String labelKey) {
        this.code = ApCmdU8.of(code);
        this.label = Messages.INSTANCE.getMessage(labelKey);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.code);
    }

    public ApCmdU8 getU8Code() {
        return this.code;
    }

    /**
     * Returns the shared heading key for all constants; the text for each value is in the label
     * field and is returned by toString.
     */
    @Override
    public String getLabel() {
        return "rfid-configuration.desfire.key.diversification-type";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), this.label));
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return this.getU8Code();
    }

}
