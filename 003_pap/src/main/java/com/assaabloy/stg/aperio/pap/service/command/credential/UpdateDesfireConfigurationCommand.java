/*
 * Writes a DESFire reader configuration, and when it applies, the DESFire read key configuration,
 * to a lock. The constructor takes both from a DesfireConfiguration but stores no key when the
 * reader type is APCMD_MIFARE_DESFIRE_CFG_UID. That null key is then the signal used by
 * executeLock and getExtendedDescription. On execution the key goes first, then the configuration,
 * and both use sendWithoutLogging.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateDesfireConfiguration")
public final class UpdateDesfireConfigurationCommand extends AbstractLockCommand {

    private final static Log LOGGER = LogFactory.getLog(UpdateDesfireConfigurationCommand.class);

    @XStreamAlias("desfireConfiguration")
    private final ApCmdParamMifareDesfireCfg paramDesfireCfg;
    @XStreamAlias("keyConfiguration")
    private final ApCmdReadKeyCfg paramDesfireKeyCfg;

    public UpdateDesfireConfigurationCommand(DesfireConfiguration configuration) {
        this.paramDesfireCfg = configuration.getCfg();
        // For the UID reader type the key from the configuration is discarded, so neither sending
        // nor the description ever touches it.
        if (paramDesfireCfg.getReaderType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID) {
            this.paramDesfireKeyCfg = null;
        } else {
            this.paramDesfireKeyCfg = configuration.getKey();
        }
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {

        // The read key is sent before the configuration that refers to it. It is skipped when
        // null, so a UID-only configuration results in a single send.
        if (paramDesfireKeyCfg != null) {

            LOGGER.info("Updating DESFire read key in the lock.");
            lockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, getParamDesfireKeyCfg());
        }

        LOGGER.info("Updating DESFire configuration the lock.");
        lockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, paramDesfireCfg);
    }

    public ApCmdReadKeyCfg getParamDesfireKeyCfg() {
        return paramDesfireKeyCfg;
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {

        // Returns one provider for the UID-only configuration and two, configuration then key,
        // otherwise.
        if (paramDesfireKeyCfg == null) {
            return Collections.<ValuePairProvider>singletonList(paramDesfireCfg);
        } else {
            return Arrays.asList(new ValuePairProvider[]{paramDesfireCfg, paramDesfireKeyCfg});
        }
    }
}
