/*
 * Low-frequency credential configuration that holds a single LowFrequencyReaderType in a final
 * field. createConfig, getValue, getItems and createCommand each build a fresh
 * ApCmdParamLowFrequencyCfg from that reader type. As a result, the device parameters, the
 * displayed value pairs and the update command all derive from the same value. No validation
 * errors are ever reported, and no items are listed while the inherited disabled flag is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommandType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;

import java.util.Collections;
import java.util.List;

public class LowFrequencyConfig extends CredentialConfig {

    private static final long serialVersionUID = 1L;
    /**
     * Set once in the constructor. getDisplayName uses its toString, which for
     * LowFrequencyReaderType is the translated label.
     */
    private final LowFrequencyReaderType readerType;

    public LowFrequencyConfig(LowFrequencyReaderType readerType) {
        this.readerType = readerType;
    }

    public LowFrequencyReaderType getReaderType() {
        return readerType;
    }

    public ApCmdParamLowFrequencyCfg createConfig() {
        return new ApCmdParamLowFrequencyCfg(readerType);
    }

    public UpdateLowFrequencyConfigurationCommand createUpdateCommand() {
        // The update command wraps a newly built parameter object, not a cached one.
        return new UpdateLowFrequencyConfigurationCommand(createConfig());
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.LOW_FREQUENCY;
    }

    @Override
    public CredentialCommandType getCommandType() {
        return CredentialCommandType.APCMD_LOW_FREQUENCY_CFG;
    }

    @Override
    public String getDisplayName() {
        return getReaderType().toString();
    }

    @Override
    public List<String> getErrors() {
        return Collections.emptyList();
    }

    @Override
    public List<ValuePair> getItems() {
        // When disabled the list is empty. Otherwise the pairs come from a freshly built config,
        // so they always match readerType.
        return isDisabled() ? Collections.emptyList() : createConfig().getValuePairs();
    }

    @Override
    public UpdateCommand createCommand() {
        return createUpdateCommand();
    }

    @Override
    public Object getValue() {
        return createConfig();
    }
}
