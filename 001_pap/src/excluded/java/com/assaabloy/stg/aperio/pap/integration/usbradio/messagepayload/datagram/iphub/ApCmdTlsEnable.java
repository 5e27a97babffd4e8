/*
 * Holds a single boolean TLS flag, either passed in or decoded as one boolean from a payload, and
 * encodes it back as that one value. toString builds a message key from the flag's value and looks
 * up its translated text. getMessages pairs that text with the fixed title key. isDefault always
 * returns false, so no instance ever counts as default.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdTlsEnable")
public class ApCmdTlsEnable extends ApCmdDatagram implements Labelled, Encodable {

    public static final ApCmdTlsEnable ENABLED = new ApCmdTlsEnable(ApCmdBoolean.TRUE);
    /**
     * DISABLED is built from ApCmdBoolean.ZERO, while ENABLED uses ApCmdBoolean.TRUE.
     */
    public static final ApCmdTlsEnable DISABLED = new ApCmdTlsEnable(ApCmdBoolean.ZERO);
    private static final long serialVersionUID = -6174787772639488177L;

    private static final String TITLE_TRANSLATION_KEY = "ip.hub.info.tls.mode";

    private final ApCmdBoolean enableTlsEncryption;

    public ApCmdTlsEnable(ApCmdBoolean enableTlsEncryption) {
        this.enableTlsEncryption = enableTlsEncryption;
    }

    public ApCmdTlsEnable(ReadAperioCommand responsePayloadReader) {
        // Consumes one boolean only and does not call traceRemainingBytes.
        this.enableTlsEncryption = responsePayloadReader.readBoolean();
    }

    /**
     * Returns the same field as getTlsEnabledValue.
     */
    public ApCmdBoolean getTlsEnabled() {
        return enableTlsEncryption;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(enableTlsEncryption);
    }

    public ApCmdBoolean getTlsEnabledValue() {
        return enableTlsEncryption;
    }

    @Override
    public String toString() {
        // The key is "tls.encryption." followed by the string form of getValue(), so each flag
        // value needs its own entry in the message bundle.
        return Messages.INSTANCE.getMessage("tls.encryption." + enableTlsEncryption.getValue());
    }

    @Override
    public String getLabel() {
        return getKey();
    }

    public static String getKey() {
        return TITLE_TRANSLATION_KEY;
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    @Override
    public boolean isDefault() {
        // Fixed at false for every instance, including DISABLED.
        return false;
    }
}
