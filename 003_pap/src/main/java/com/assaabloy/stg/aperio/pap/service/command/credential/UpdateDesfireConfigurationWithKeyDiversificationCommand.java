/*
 * Command that sends DESFire settings to a lock through a LockSession. The constructor takes the
 * configuration, the read key configuration and the key diversification from one
 * DesfireConfigurationWithKeyDiversification. executeLock then sends each part under its parameter
 * id. A null read key configuration acts as the switch: with it only the configuration is sent and
 * described, otherwise all three parts are.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateDesfireConfigurationWithKeyDiversificationCommand")
public class UpdateDesfireConfigurationWithKeyDiversificationCommand extends AbstractLockCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateDesfireConfigurationWithKeyDiversificationCommand.class);

    private static final long serialVersionUID = 4537385223416440726L;

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;

    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    @XStreamAlias("keyDiversification")
    private final ApCmdDesfireKeyDiversification paramDesfireKeyDiversification;

    /**
     * Copies the three parts once into final fields, so execution and description work from the
     * same values.
     */
    public UpdateDesfireConfigurationWithKeyDiversificationCommand(DesfireConfigurationWithKeyDiversification configuration) {
        paramDesfireCfg = configuration.getCfg();
        paramDesfireKeyCfg = configuration.getKey();
        paramDesfireKeyDiversification = configuration.getKeyDiversification();
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        LOGGER.info("Updating DESFire configuration the lock.");
        // The main configuration is always sent first, under the legacy RFID parameter id.
        lockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);
        // The key diversification is sent only inside this branch. It is skipped whenever the read
        // key configuration is null, even if a diversification object was supplied.
        if (paramDesfireKeyCfg != null) {
            LOGGER.info("Updating DESFire read key in the lock.");
            lockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, paramDesfireKeyCfg);
            LOGGER.info("Updating DESFire key diversification in the lock.");
            // Uses an extended parameter id, unlike the two legacy ids above.
            lockSession.sendWithoutLogging(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, paramDesfireKeyDiversification);
        }
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Mirrors the null check in executeLock, so the description lists one entry or three,
        // matching what was sent.
        if (paramDesfireKeyCfg == null) {
            return Collections.singletonList((ValuePairProvider) paramDesfireCfg);
        } else {
            return Arrays.asList((ValuePairProvider) paramDesfireCfg, paramDesfireKeyCfg, paramDesfireKeyDiversification);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.title";
    }
}
