/*
 * Sends a BLE lock service code to the lock as an extended parameter, then records the same value
 * among the device's parameters. The value is null-checked on construction, so executeLock, the
 * title key and the extended description can use it directly. Because recording follows the send,
 * a send that throws ServiceException leaves the device's stored parameters untouched.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedBleLockServiceCodeCommand")
public class UpdateExtendedBleLockServiceCodeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -4143617188269981971L;

    @XStreamAlias("ApCmdExtendedBleLockServiceCode")
    private final ApCmdExtendedBleLockServiceCode apCmdExtendedBleLockServiceCode;

    public UpdateExtendedBleLockServiceCodeCommand(final ApCmdExtendedBleLockServiceCode apCmdExtendedBleLockServiceCode) {
        // Validate.notNull throws IllegalArgumentException with this message when the value is
        // null, so no command exists without a code.
        Validate.notNull(apCmdExtendedBleLockServiceCode, "The apCmdExtendedBleLockServiceCode is null");
        this.apCmdExtendedBleLockServiceCode = apCmdExtendedBleLockServiceCode;
    }

    @Override
    public void executeLock(final LockSession<?> service) throws ServiceException {
        // Sending comes first; if it throws, the recording step below is skipped.
        service.send(
            ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE,
            apCmdExtendedBleLockServiceCode
        );
        // The cast assumes the session's device is a Lock. The sent value is then stored under the
        // same extended id, where hasParam and getParam can find it.
        final Lock<?> extendedDeviceInfo = (Lock<?>) service.getDevice();
        extendedDeviceInfo.addParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, apCmdExtendedBleLockServiceCode);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedBleLockServiceCode.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The code object itself is the single value-pair provider for the extended description.
        return Collections.singletonList(apCmdExtendedBleLockServiceCode);
    }
}
