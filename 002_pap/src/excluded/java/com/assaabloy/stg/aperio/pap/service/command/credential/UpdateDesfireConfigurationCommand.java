/*
 * Sends a DESFire reader configuration to the lock, together with its read key unless the
 * configuration type is the UID type. The constructor decides once whether to keep the key. That
 * null-or-not key then drives both runOnComHub, which skips the key write, and getDependencies,
 * which lists only the configuration. The configuration type also serves as the credential type
 * and decides isExtended.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDesfireConfiguration")
public final class UpdateDesfireConfigurationCommand extends AbstractLockCommand implements CredentialAware {
    private static final long serialVersionUID = -4515720618312659235L;

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;

    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    public UpdateDesfireConfigurationCommand(final DesfireConfiguration configuration) {
        paramDesfireCfg = configuration.getDesfireConfiguration();

        // Example: with type APCMD_MIFARE_DESFIRE_CFG_UID, the key in the given configuration is
        // ignored even if one is set, so it is never sent or listed.
        if (paramDesfireCfg.getConfigurationType() == CredentialCommand.APCMD_MIFARE_DESFIRE_CFG_UID) {
            paramDesfireKeyCfg = null;
        } else {
            paramDesfireKeyCfg = configuration.getKeyConfiguration();
        }
    }

    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        // The key is written before the RFID configuration. The key write is skipped for the UID
        // type, and also when the configuration object supplied no key.
        if (paramDesfireKeyCfg != null) {
            Logger.trace(() -> "Updating DESFire read key in the lock.");
            cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, getKeyConfiguration());
        }

        Logger.trace(() -> "Updating DESFire configuration the lock.");
        cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);

    }

    /**
     * Returns null for the UID configuration type, or when the configuration had no key.
     */
    public ApCmdReadKeyCfg getKeyConfiguration() {
        return paramDesfireKeyCfg;
    }

    @Override
    public String getName() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        if (paramDesfireKeyCfg == null) {
            return Collections.singletonList(paramDesfireCfg);
        }

        return Arrays.asList(new CommandParameter[] {
            paramDesfireCfg, paramDesfireKeyCfg
        });
    }

    public ApCmdParamMifareDesfireCfg getDesfireConfiguration() {
        return paramDesfireCfg;
    }

    @Override
    public boolean isExtended() {
        // True only for the APCMD_MIFARE_DESFIRE_CFG type. The UID type and any other type give
        // false.
        return paramDesfireCfg.getConfigurationType() == CredentialCommand.APCMD_MIFARE_DESFIRE_CFG;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return paramDesfireCfg.getConfigurationType();
    }
}
