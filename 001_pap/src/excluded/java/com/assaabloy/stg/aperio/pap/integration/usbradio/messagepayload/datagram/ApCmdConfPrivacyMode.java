/*
 * Maps the one-byte privacy mode value read from a command onto NOT_SUPPORTED, DISABLED (0) or
 * ENABLED (1), and writes the same byte back through toBytes. create passes the read byte and all
 * constants to EnumUtils.findEnum, with each constant's byte reached through getCode. Each
 * constant translates its own label once, when the enum is initialised. getMessages shows that
 * text, while getLabel returns a fixed key for the field title.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfPrivacyMode")
public enum ApCmdConfPrivacyMode implements Labelled, EnumUtils.CodedValue, Encodable {

    /**
     * Carries ApCmdU8.UNDEFINED as its code. isSatisfied is true only for this constant, and
     * isSupported is false only for it.
     */
    NOT_SUPPORTED(ApCmdU8.UNDEFINED, "command.status.unknown-command"),
    DISABLED(ApCmdU8.of(0), "boolean.field.description.disabled"),
    ENABLED(ApCmdU8.of(1), "boolean.field.description.enabled");

    private final ApCmdU8 value;
    private final String label;

    ApCmdConfPrivacyMode(ApCmdU8 value, String labelKey) {
        this.value = value;
        // The translated text is stored in a final field at enum initialisation, so later changes
        // in Messages do not reach it.
        label = Messages.INSTANCE.getMessage(labelKey);
    }


    public static ApCmdConfPrivacyMode create(ReadAperioCommand command) {
        return EnumUtils.findEnum(command.readU8(), values());
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isSupported() {
        return this != NOT_SUPPORTED;
    }

    /**
     * Gives DISABLED for false and ENABLED for true, so NOT_SUPPORTED never comes from a boolean.
     */
    public static ApCmdConfPrivacyMode fromBoolean(boolean privacyModeEnabled) {
        return privacyModeEnabled ? ENABLED : DISABLED;
    }

    public ApCmdU8 getValue() {
        return value;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(value);
    }

    @Override
    public String getLabel() {
        // Returns the key for the field title, not the constant's own label; the constant's text
        // is shown through getMessages.
        return getLabelKey();
    }

    public static String getLabelKey() {
        return "privacy.mode.label";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(label));
    }

    @Override
    public boolean isSatisfied() {
        return this == NOT_SUPPORTED;
    }

    /**
     * Supplies the byte that EnumUtils uses when it matches a read value against the constants.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getValue();
    }
}
