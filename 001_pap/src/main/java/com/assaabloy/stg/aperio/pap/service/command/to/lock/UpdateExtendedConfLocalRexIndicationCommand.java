/*
 * Configures a lock's local REX decision by sending a LocalRexConf payload under
 * EXTENDED_CONF_LOCAL_REX_DECISION, provided the lock's RF interface version supports
 * LOCAL_REX_DECISION. The constructor rejects a null payload. After that, executeLock, the title
 * key, the extended description and isLocalRexDecisionEnabled all read that one final field.
 * Unlike the hard power and ignore-REX commands, it keeps the inherited send order.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfLocalRexIndicationCommand")
public class UpdateExtendedConfLocalRexIndicationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 5780874365642317901L;

    @XStreamAlias("ApCmdExtendedConfLocalRexDecision")
    private final LocalRexConf apCmdExtendedConfLocalRexDecision;

    public UpdateExtendedConfLocalRexIndicationCommand(
            LocalRexConf apCmdExtendedConfLocalRexDecision) {
        // Validating up front means a missing payload fails when the command is built, not when it
        // is executed on a lock.
        Validate.notNull(apCmdExtendedConfLocalRexDecision,
                "The apCmdExtendedConfLocalRexDecision is null");
        this.apCmdExtendedConfLocalRexDecision = apCmdExtendedConfLocalRexDecision;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        // The session's device must be a Lock; the cast gives access to the RF interface version
        // used by the feature check.
        Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
        if (AperioFeature.LOCAL_REX_DECISION.isSupportedBy(deviceInfo.getRfifVersion())) {
            lockService.send(ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION,
                    apCmdExtendedConfLocalRexDecision);
        } else {
            // Locks whose firmware lacks the feature get an UnknownCommandException, and no
            // parameter is sent.
            throw new UnknownCommandException("Lock does not support EXTENDED_CONF_LOCAL_REX_DECISION(0x0146)",
                    deviceInfo);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedConfLocalRexDecision.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList(apCmdExtendedConfLocalRexDecision);
    }

    public boolean isLocalRexDecisionEnabled() {
        return apCmdExtendedConfLocalRexDecision.isEnabled();
    }
}
