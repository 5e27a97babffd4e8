/*
 * Command that sends an extended RFID configuration to the lock and then records the same
 * configuration on the session's device object. executeLock sends the wrapped
 * ApCmdExtendedRfidConfigurations under EXTENDED_RFID_CONFIGURATIONS and only afterwards calls
 * applyToLock, so the local model is updated only when sending returned normally. The payload also
 * supplies the title translation key and the single description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Update the extended RFID configuration parameter.
 */
@XStreamAlias("UpdateExtendedRfidConfigurationsCommand")
public class UpdateExtendedRfidConfigurationsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ApCmdExtendedRfidConfigurations")
    private final ApCmdExtendedRfidConfigurations apCmdExtendedRfidConfigurations;

    public UpdateExtendedRfidConfigurationsCommand(ApCmdExtendedRfidConfigurations apCmdExtendedRfidConfigurations) {
        this.apCmdExtendedRfidConfigurations = apCmdExtendedRfidConfigurations;
    }

    /**
     * Execute the given command and update the supplied lock.
     *
     * @param lockService -
     */
    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        lockService.send(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, apCmdExtendedRfidConfigurations);
        // Because this runs after send, a ServiceException from send leaves the device object's
        // RFID configurations untouched, so the local model never holds a setting whose send
        // failed.
        applyToLock(lockService);
    }

    /**
     * Applies the updated configuration to the lock.
     * @param lockService -
     */
    private void applyToLock(LockSession<?> lockService) {
        // The cast requires the session's device to be a Lock; otherwise ClassCastException is
        // thrown after the send has already happened.
        Lock<?> lock = (Lock<?>) lockService.getDevice();
        lock.setRfidConfigurations(apCmdExtendedRfidConfigurations);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedRfidConfigurations.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList(apCmdExtendedRfidConfigurations);
    }
}
