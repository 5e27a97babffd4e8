/*
 * Writes a card-reading configuration, read key and key diversification to a lock in one command,
 * and describes them for display. The constructor takes all three from a KeyConfigSnapshot without
 * checks, and a null key configuration marks a configuration-only update. execute always sends
 * APCMD_PARAMID_CONF_RFID first and then, only when a key configuration exists, the read key and
 * EXTENDED_DESFIRE_KEY_DIVERSIFICATION. getGroups applies the same null check. For the SIFER_P
 * diversification type it shows one fixed message instead of the three parameter groups.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.KeyConfigSnapshot;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDesfireConfigurationWithKeyDiversificationCommand")
public class UpdateDesfireConfigurationWithKeyDiversificationCommand extends AbstractLockCommand implements Displayable {

    private static final long serialVersionUID = 4537385223416440726L;

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;

    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    @XStreamAlias("keyDiversification")
    private final ApCmdDesfireKeyDiversification paramDesfireKeyDiversification;

    /**
     * Nothing is filtered here, unlike the snapshot-based command that drops the key in UID mode,
     * so whatever the snapshot holds is what execute sends.
     */
    public UpdateDesfireConfigurationWithKeyDiversificationCommand(KeyConfigSnapshot snapshot) {
        this.paramDesfireCfg = snapshot.getDesfireConfig();
        this.paramDesfireKeyCfg = snapshot.getKeyConfig();
        this.paramDesfireKeyDiversification = snapshot.getKeyDiversification();
    }

    @Override
    public void execute(AbstractLockService<?> service) {
        Logger.trace(() -> "Updating DESFire configuration the lock.");
        // The configuration is written first in every run; the key and diversification follow it
        // only when a key configuration exists.
        service.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);
        if (paramDesfireKeyCfg != null) {
            Logger.trace(() -> "Updating DESFire read key in the lock.");
            // Read key and diversification are always sent together, and the diversification field
            // is not checked for null on its own.
            service.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, paramDesfireKeyCfg);
            Logger.trace(() -> "Updating DESFire key diversification in the lock.");
            service.updateParameterQuietly(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, paramDesfireKeyDiversification);
        }
    }

    @Override
    public List<MessageGroup> getGroups() {
        // Without a key configuration only the configuration group is shown, matching the
        // configuration-only path in execute.
        if (paramDesfireKeyCfg == null) {
            return Collections.singletonList(paramDesfireCfg);
        } else if (ApCmdMifareDesfireKeyDiversificationType.SIFER_P == paramDesfireKeyDiversification.getType()) {
            // The anonymous group carries the one skip-title message, and its isHidden returns
            // false so the message is always listed.
            return Collections.singletonList(new MessageGroup() {
                @Override
                public List<Message> getMessages() {
                    return Collections.singletonList(MessageFactory.skipTitle(
                            Messages.INSTANCE.getMessage("rfid-configuration.desfire.key.diversification-algorithm.sifer-p")
                    ));
                }

                @Override
                public boolean isHidden() {
                    return false;
                }
            });
        } else {
            // Any other diversification type lists configuration, key and diversification, the
            // same order execute sends them.
            return Arrays.asList(new MessageGroup[]{paramDesfireCfg, paramDesfireKeyCfg, paramDesfireKeyDiversification});
        }
    }

    public ApCmdParamMifareDesfireCfg getDesfireConfiguration() {
        return paramDesfireCfg;
    }

    @Override
    public String getTitle() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public boolean isDesfireConfig() {
        // True only for APCMD_MIFARE_DESFIRE_CFG; getCredentialConfig gives the exact type for
        // every other case.
        return paramDesfireCfg.getConfig() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG;
    }

    @Override
    public CredentialConfig getCredentialConfig() {
        return paramDesfireCfg.getConfig();
    }
}
