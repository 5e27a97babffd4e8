/*
 * Holds a MIFARE Ultralight credential setting: one enable flag turned into an
 * ApCmdMifareUltralightCfg and wrapped in an UpdateMifareUltralightConfigurationCommand. The
 * constructor builds both objects and stores them in final fields. The CredentialConfig overrides
 * derive the title, the settings list and the enabled state from that stored config. A different
 * flag therefore needs a new instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareUltralightConfigurationCommand;

import java.util.Collections;
import java.util.List;

public class MifareUltralightCredentialConfig extends CredentialConfig {

    private static final long SERIAL_VERSION = 2L;

    private final ApCmdMifareUltralightCfg config;
    private final UpdateMifareUltralightConfigurationCommand command;

    public MifareUltralightCredentialConfig(boolean enable) {
        this.config = new ApCmdMifareUltralightCfg(ApCmdCfgState.fromBoolean(enable));
        // The command receives the config built on the line above, so the command and getConfig
        // refer to one and the same object.
        this.command = new UpdateMifareUltralightConfigurationCommand(config);
    }

    public ApCmdMifareUltralightCfg getConfig() {
        return config;
    }

    public UpdateMifareUltralightConfigurationCommand getCommand() {
        return command;
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_ULTRALIGHT;
    }

    @Override
    public ApCmdCredentialConfig getCredentialConfig() {
        return config.getCredentialConfig();
    }

    @Override
    public String getTitle() {
        // Picks the title from the stored state: enabled gives the translated
        // rfid-configuration.uid text and disabled gives the rfid-configuration.disable text.
        return isUidEnabled() ? ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.uid") : ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
    }

    @Override
    public List<String> getWarnings() {
        // This single on/off setting yields no warnings, so the list is always empty.
        return Collections.emptyList();
    }

    @Override
    public List<ValuePair> getConfigItems() {
        return config.getValuePairs();
    }

    public boolean isUidEnabled() {
        // Reads the flag back from the stored config instead of keeping the constructor argument,
        // so the title and this method always agree with what the command carries.
        return config.getActiveConfig().isActive();
    }

	@Override
	public UpdateCommand getUpdateCommand() {
		return getCommand();
	}

	@Override
	public Object getValue() {
		return getConfig();
	}
}
