/*
 * Holds one final StidConfiguration built from an ApCmdParamStidCfg: either the DEFAULT parameters
 * or the eight values that StidCredentialPanel reads from its widgets. Instances come only from
 * the static factories createDefault and create. The object answers model queries with the
 * mobile-credentials category, the STid provider name and the reader type APCMD_MOB_STID. It gives
 * an enable or disable label from the configuration's active flag and wraps the configuration in
 * an UpdateStidConfigurationCommand. Equality compares fields by reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdParamStidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.MobileCredentialType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateStidConfigurationCommand;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;

public final class StidCredentialSettings extends MobileCredentialModel<StidConfiguration> {

    private static final String ENABLE_LABEL_KEY = "rfid-configuration.stid.enable";
    private static final String DISABLE_LABEL_KEY = "rfid-configuration.stid.disable";

    /**
     * Set once in a constructor; every accessor, label and command reads this same object.
     */
    private final StidConfiguration configuration;

    /**
     * Used by createDefault, and gives the same configuration that defaultConfiguration returns.
     */
    private StidCredentialSettings() {
        configuration = defaultConfiguration();
    }

    private StidCredentialSettings(boolean enabledFlag,
                                   ApCmdU8 unlockRequiredFlag,
                                   MobileCredentialType credentialType,
                                   ApCmdU8 typeBytePrefixFlag,
                                   ApCmdU16 siteCode,
                                   ApCmdU8 lengthBits,
                                   ApCmdU16 baseOffsetByte,
                                   ApCmdU8[] encryptionKey) {

        configuration = buildConfiguration(
                enabledFlag,
                unlockRequiredFlag,
                credentialType,
                typeBytePrefixFlag,
                siteCode,
                lengthBits,
                baseOffsetByte,
                encryptionKey);
    }

    /**
     * Each call builds a new StidConfiguration from ApCmdParamStidCfg.DEFAULT.
     */
    public static StidConfiguration defaultConfiguration() {
        return new StidConfiguration(ApCmdParamStidCfg.DEFAULT);
    }

    public static StidCredentialSettings createDefault() {
        return new StidCredentialSettings();
    }

    public static StidCredentialSettings create(boolean enabledFlag,
                                                ApCmdU8 unlockRequiredFlag,
                                                MobileCredentialType credentialType,
                                                ApCmdU8 typeBytePrefixFlag,
                                                ApCmdU16 siteCode,
                                                ApCmdU8 lengthBits,
                                                ApCmdU16 baseOffsetByte,
                                                ApCmdU8[] encryptionKey) {

        return new StidCredentialSettings(
                enabledFlag,
                unlockRequiredFlag,
                credentialType,
                typeBytePrefixFlag,
                siteCode,
                lengthBits,
                baseOffsetByte,
                encryptionKey);
    }

    /**
     * Passes the arguments to ApCmdParamStidCfg in the order received: enabled flag, unlock flag,
     * credential type, prefix flag, site code, length, offset and key. Callers must keep that
     * order, because several of them share a type and a swap would still compile.
     */
    public static StidConfiguration buildConfiguration(boolean enabledFlag,
                                                       ApCmdU8 unlockRequiredFlag,
                                                       MobileCredentialType credentialType,
                                                       ApCmdU8 typeBytePrefixFlag,
                                                       ApCmdU16 siteCode,
                                                       ApCmdU8 lengthBits,
                                                       ApCmdU16 baseOffsetByte,
                                                       ApCmdU8[] encryptionKey) {

        return new StidConfiguration(new ApCmdParamStidCfg(
                enabledFlag,
                unlockRequiredFlag,
                credentialType,
                typeBytePrefixFlag,
                siteCode,
                lengthBits,
                baseOffsetByte,
                encryptionKey));
    }

    public CredentialType getCredentialCategory() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public String getCardTypeName() {
        return CardProvider.STID.toString();
    }

    public ApCmdReaderType getApCmdType() {
        return ApCmdReaderType.APCMD_MOB_STID;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Exposes one value pair holding only the STid provider name, whatever the configuration
        // holds.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(CardProvider.STID.toString()));
    }

    public List<String> getLabels() {
        // The label follows the configuration's active flag, for example the enable text when
        // StidCredentialPanel built it with the enable box checked.
        return Collections.singletonList(
                configuration.isActive()
                        ? ResourceBundlePAP.TRANSLATOR.translate(ENABLE_LABEL_KEY)
                        : ResourceBundlePAP.TRANSLATOR.translate(DISABLE_LABEL_KEY));
    }

    public UpdateStidConfigurationCommand toUpdateStidCommand() {
        // The command carries the same configuration object this model holds.
        return new UpdateStidConfigurationCommand(getConfiguration());
    }

    public StidConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the configuration field by reflection, so two settings are equal only when
        // their StidConfiguration objects are equal.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    public UpdateCommand getUpdateCommand() {
        // Delegates to toUpdateStidCommand, so both give the same kind of command.
        return toUpdateStidCommand();
    }

    public Object getConfigurationValue() {
        return getConfiguration();
    }
}
