/*
 * Writes a card-reading configuration and, when needed, its read key to a lock, and offers both
 * for display. The constructor copies both parts from a DesfireConfigSnapshot but drops the key
 * configuration when the config type is APCMD_MIFARE_DESFIRE_CFG_UID. A null key field therefore
 * marks UID-only mode, and execute, getGroups and getKeyConfiguration all follow that null check.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigSnapshot;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDesfireConfiguration")
public final class UpdateDesfireConfigurationCommand extends AbstractLockCommand implements Displayable {

    private static final long serialVersionUID = -4515720618312659235L;

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;

    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    public UpdateDesfireConfigurationCommand(DesfireConfigSnapshot configuration) {
        this.paramDesfireCfg = configuration.getDesfireConfig();
        // In UID mode the snapshot's key is never read, so getKeyConfiguration returns null and
        // execute sends only the configuration parameter.
        if (paramDesfireCfg.getConfig() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID) {
            this.paramDesfireKeyCfg = null;
        } else {
            this.paramDesfireKeyCfg = configuration.getKeyConfig();
        }
    }

    @Override
    public void execute(AbstractLockService<?> service) {
        // The read key parameter is written before APCMD_PARAMID_CONF_RFID here, while the
        // key-diversification command in this package writes the configuration first.
        if (paramDesfireKeyCfg != null) {
            Logger.trace(() -> "Updating DESFire read key in the lock.");
            service.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, getKeyConfiguration());
        }
        Logger.trace(() -> "Updating DESFire configuration the lock.");
        service.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);
    }

    public ApCmdReadKeyCfg getKeyConfiguration() {
        return paramDesfireKeyCfg;
    }

    @Override
    public String getTitle() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public List<MessageGroup> getGroups() {
        // One group in UID mode; otherwise two, configuration then key, in the same pairing that
        // execute uses.
        if (paramDesfireKeyCfg == null)
            return Collections.singletonList(paramDesfireCfg);
        return Arrays.asList(new MessageGroup[]{paramDesfireCfg, paramDesfireKeyCfg});
    }

    public ApCmdParamMifareDesfireCfg getDesfireConfiguration() {
        return paramDesfireCfg;
    }

    /**
     * True only for APCMD_MIFARE_DESFIRE_CFG; the UID type and every other config value give
     * false, while getCredentialConfig reports the exact type.
     */
    @Override
    public boolean isDesfireConfig() {
        return paramDesfireCfg.getConfig() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG;
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return paramDesfireCfg.getConfig();
    }
}
