package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * The value read back is either 0 or 1, or the unknown-command status when the lock does not
 * support the setting.
 */
@XStreamAlias(value = "ApCmdExtendedConfHardPower")
public enum ExtendedConfHardPower implements Labelled, EnumUtils.CodedValue, Encodable {
    DISABLED(ApCmdU8.of(0x00), "extended.conf.hard-power.disabled"),
    ENABLED(ApCmdU8.of(0x01), "extended.conf.hard-power.enabled"),
    NOT_SUPPORTED(ApCmdU8.UNKNOWN_COMMAND, "command.status.unknown-command");

    /**
     * Built once, when the class loads, and shared by every caller.
     */
    public static final HardPowerConfigurationModel wizardStep = HardPowerConfigurationModel.disabled();
    private static final String titleKey = "extended.conf.hard-power.title";

    @XStreamAlias(value = "code")
    private final ApCmdU8 code;

    @XStreamAlias(value = "description")
    private final String description;

    /**
     * The description is translated once, when the class loads, so the stored text is
     * locale-specific and is what gets serialized.
     */
    ExtendedConfHardPower(ApCmdU8 code, String descriptionKey) {
        this.code = code;
        this.description = Messages.INSTANCE.getMessage(descriptionKey);
    }

    /**
     * Reads one byte from the command and so moves its read position forward; the result for a
     * byte that matches no constant depends on EnumUtils.findEnum.
     */
    public static ExtendedConfHardPower fromCommand(ReadAperioCommand command) {
        return EnumUtils.findEnum(command.readU8(), values());
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isSupported() {
        return this != NOT_SUPPORTED;
    }

    public ApCmdU8 getHardPowerCode() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.code);
    }

    /**
     * The label is the title message key, the same for every constant, not the translated
     * description.
     */
    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return titleKey;
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnsupported() {
        return this == NOT_SUPPORTED;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getHardPowerCode();
    }
}
