/*
 * Command that switches the fixed polling interval on or off in the lock and then restarts the
 * lock's UHF module. executeLock logs the requested state, sends the wrapped FixedPollingConf
 * under EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL and then issues a reset with
 * APCMD_RESET_RESTART_UHF_MODULE. The title key is a fixed string rather than one taken from the
 * payload, and the command reports CHANNEL_MASK as its send order.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateFixedPollingIntervalEnableCommand")
public class UpdateFixedPollingIntervalEnableCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -4927763559237895003L;
    private final FixedPollingConf apCmdFixedPollingConf;

    public UpdateFixedPollingIntervalEnableCommand(FixedPollingConf apCmdFixedPollingConf) {

        Validate.notNull(apCmdFixedPollingConf, "The Fixed Polling configuration object may not be null.");
        this.apCmdFixedPollingConf = apCmdFixedPollingConf;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {

        // The message is built inside a lambda, so the string concatenation and the device name
        // lookup happen only when tinylog has debug output enabled.
        Logger.debug(() -> "Transferring status-report-interval: " + apCmdFixedPollingConf.isEnabled() + " to " + lockService.getDevice().getName());
        // If send throws ServiceException, the reset below is skipped and the module is not
        // restarted.
        lockService.send(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL, apCmdFixedPollingConf);
        // Need to restart the module:
        lockService.resetSystem(ApCmdReset.APCMD_RESET_RESTART_UHF_MODULE);
    }

    @Override
    public String getTitleTranslationKey() {

        return "status-fixed-polling-configuration";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {

        return Collections.singletonList(apCmdFixedPollingConf);
    }

    @Override
    public SendOrder getSendOrder() {

        return SendOrder.CHANNEL_MASK;
    }
}
