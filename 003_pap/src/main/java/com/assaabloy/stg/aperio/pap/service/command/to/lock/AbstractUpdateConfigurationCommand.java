/*
 * Holds the shared steps for commands that write an RFID configuration to a lock. Each subclass
 * supplies the configuration through getRfidCfg, and executeLock, the title key and the extended
 * description all read it through that method on each call. executeLock sends it under the legacy
 * CONF_RFID parameter id. The type bound requires the configuration to be both an
 * ApCmdParamRfidCfg and Presentable, and the singleton list in getExtendedDescription compiles
 * only because it is also a ValuePairProvider.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractUpdateConfigurationCommand<RfidCfg extends ApCmdParamRfidCfg & Presentable> extends AbstractLockCommand {

    private static final Log LOGGER = LogFactory.getLog(AbstractUpdateConfigurationCommand.class);

    protected AbstractUpdateConfigurationCommand(RfidCfg rfidCfg) {
        // A null configuration is rejected here with an IllegalArgumentException from Validate.
        Validate.notNull(rfidCfg, "The configuration object may not be null.");
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The guard skips building the message string when info logging is off.
        if(LOGGER.isInfoEnabled()){
            LOGGER.info("Updating " + this.getClass().getSimpleName() + " configuration in the lock.");
        }
        // This uses sendWithoutLogging rather than the send used by the other lock commands.
        lockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, getRfidCfg());
    }

    public abstract RfidCfg getRfidCfg();


    @Override
    public String getTitleTranslationKey() {
        // The cast is allowed because the type bound guarantees the value is Presentable.
        return ((Presentable) getRfidCfg()).getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(getRfidCfg());
    }

}
