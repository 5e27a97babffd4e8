/*
 * Immutable model of one ISO 14443B reader configuration. It can only be built through
 * createUidConfig or createDataConfig, and each constructor creates the ApCmdParamISO14443BCfg
 * params and then an update command from those same params. The type label, display lines and
 * value pairs are all read from the params. The package-private validators let the config panel
 * reuse the params class's cross-field rules.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdParamISO14443BCfg;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateISO14443BConfigurationCommand;

import java.util.List;

public final class Iso14443BConfiguration extends OnlineConfigurationModel<ApCmdParamISO14443BCfg> {
    private static final long serialVersionUID = 6563156805324722340L;

    /**
     * UID-only variant; the data fields are zero and the AID empty, as the params always encode a
     * UID-only configuration.
     */
    public static Iso14443BConfiguration createUidConfig() {
        return new Iso14443BConfiguration(ApCmdReaderType.APCMD_ISO14443B_CFG_UID);
    }

    /**
     * Builds a configuration with the data reader type from the given AID, file id, offset and
     * data length. These values go unchanged to ApCmdParamISO14443BCfg.create.
     */
    public static Iso14443BConfiguration createDataConfig(final ApCmdU8[] aid,
                                                          final ApCmdU16 fileId,
                                                          final ApCmdU16 offset,
                                                          final ApCmdU8 dataLength) {
        return new Iso14443BConfiguration(ApCmdReaderType.APCMD_ISO14443B_CFG_DATA,
                aid, fileId, offset, dataLength);
    }

    /**
     * Set once in either constructor and never replaced. Every getter reads this same params
     * object.
     */
    private final ApCmdParamISO14443BCfg params;
    /**
     * Created right after params from the same object, so the command always carries this
     * configuration's params.
     */
    private final UpdateISO14443BConfigurationCommand updateCommand;

    private Iso14443BConfiguration(final ApCmdReaderType uidConfig) {
        // UID-only configuration: the data parameters are not used
        params = ApCmdParamISO14443BCfg.create(uidConfig, new ApCmdU8[0], ApCmdU16.ZERO,
                ApCmdU16.ZERO, ApCmdU8.ZERO);
        updateCommand = new UpdateISO14443BConfigurationCommand(params);
    }

    private Iso14443BConfiguration(final ApCmdReaderType uidAndData,
                                   final ApCmdU8[] aid,
                                   final ApCmdU16 fileId,
                                   final ApCmdU16 offset,
                                   final ApCmdU8 dataLength) {
        params = ApCmdParamISO14443BCfg.create(uidAndData, aid, fileId, offset,
                dataLength);
        updateCommand = new UpdateISO14443BConfigurationCommand(params);

    }

    public ApCmdParamISO14443BCfg getParams() {
        return params;
    }

    public UpdateISO14443BConfigurationCommand getUpdateCommand() {
        return updateCommand;
    }

    public CredentialType getCredentialType() {
        return CredentialType.ISO14443B;
    }

    public ApCmdReaderType getCommandType() {
        // Returns the reader type actually chosen for this configuration.
        return params.getReaderType();
    }

    public String getTypeLabel() {
        // Only the params' own UID reader type gives the UID label. Any other reader type gives
        // the UID-and-data label.
        if (params.getReaderType() == params.getUidReaderType()) {
            return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.iso14443b.type.uid");
        } else {
            return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.iso14443b.type.uidanddata");
        }
    }

    public List<String> getDisplayLines() {
        // Wraps the params' detail messages as value-pair providers and turns them into
        // presentable strings.
        return ValuePairProviderUtils.getPresentableStrings(ValuePairProviderUtils.createValuePairProviderList(params.getDetailMessages()));
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return params.getValuePairs();
    }

    /**
     * Package-private so that Iso14443BConfigPanel can check file id and offset together before a
     * configuration exists.
     */
    static boolean isValidFileIdAndOffset(final ApCmdU16 fileId, final ApCmdU16 offset) {
        return ApCmdParamISO14443BCfg.isShortFileOffsetValid(fileId, offset);
    }

    /**
     * Used by the panel with an empty array in place of an invalid AID.
     */
    static boolean isValidFileIdAndAid(final ApCmdU16 fileId, final ApCmdU8[] aid) {
        return ApCmdParamISO14443BCfg.isShortFileAidValid(fileId, aid);
    }

    public UpdateCommand toUpdateCommand() {
        // Returns the same command instance on every call, since it is built once in the
        // constructor.
        return getUpdateCommand();
    }

    @Override
    public ApCmdParamISO14443BCfg getConfiguration() {
        return getParams();
    }
}
