/*
 * Sends a DESFire reader configuration and, when a read key is present, also the read key and the
 * key diversification settings. Here the RFID configuration is written first, before the key. The
 * key and the diversification are handled as a pair: both are written, and both listed as
 * dependencies, only when the key is non-null. All three values are taken from the given
 * configuration object once, at construction.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireKeyDiversificationConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDesfireConfigurationWithKeyDiversificationCommand")
public class UpdateDesfireConfigurationWithKeyDiversificationCommand extends AbstractLockCommand implements CredentialAware {

    private static final long serialVersionUID = 4537385223416440726L;

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;

    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    @XStreamAlias("keyDiversification")
    private final ApCmdDesfireKeyDiversification paramDesfireKeyDiversification;

    /**
     * There are no null checks. A null key turns off the key and diversification writes. A null
     * DESFire configuration makes isExtended and getCredentialType throw.
     */
    public UpdateDesfireConfigurationWithKeyDiversificationCommand(final DesfireKeyDiversificationConfiguration configuration) {
        paramDesfireCfg = configuration.getDesfireConfiguration();
        paramDesfireKeyCfg = configuration.getKeyConfiguration();
        paramDesfireKeyDiversification = configuration.getKeyDiversification();
    }

    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        Logger.trace(() -> "Updating DESFire configuration the lock.");
        cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);

        // The key also gates the diversification, so a diversification supplied without a key is
        // never written.
        if (paramDesfireKeyCfg != null) {
            Logger.trace(() -> "Updating DESFire read key in the lock.");
            cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, paramDesfireKeyCfg);

            Logger.trace(() -> "Updating DESFire key diversification in the lock.");
            // The diversification goes through the extended parameter call, unlike the two writes
            // above it, which use standard parameter ids.
            cc.writeExtendedParameter(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, paramDesfireKeyDiversification);
        }
    }

    @Override
    public List<CommandParameter> getDependencies() {
        // Mirrors runOnComHub: with no key, only the configuration is listed. Otherwise all three
        // are listed, with any null diversification kept as a null entry.
        if (paramDesfireKeyCfg == null) {
            return Collections.singletonList(paramDesfireCfg);
        }

        return Arrays.asList(new CommandParameter[] {
            paramDesfireCfg,
            paramDesfireKeyCfg,
            paramDesfireKeyDiversification

        });
    }

    public ApCmdParamMifareDesfireCfg getDesfireConfiguration() {
        return paramDesfireCfg;
    }

    @Override
    public String getName() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public boolean isExtended() {
        // True only for the APCMD_MIFARE_DESFIRE_CFG type, whatever the key or diversification
        // settings are.
        return paramDesfireCfg.getConfigurationType() == CredentialCommand.APCMD_MIFARE_DESFIRE_CFG;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return paramDesfireCfg.getConfigurationType();
    }
}
