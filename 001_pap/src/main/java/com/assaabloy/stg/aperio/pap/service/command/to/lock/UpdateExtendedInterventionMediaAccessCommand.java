/*
 * Sends the intervention media access payload to a lock under
 * EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS, but only when three conditions hold together: the RF
 * interface version supports INTERVENTION_MEDIA_ACCESS, the device is an OfflineLock, and that
 * offline lock reports isSoaaLock. Any other lock gets an UnknownCommandException. The payload is
 * stored as given and read by the title key, the extended description and a getter that returns
 * the whole object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedInterventionMediaAccessCommand")
public class UpdateExtendedInterventionMediaAccessCommand extends AbstractLockCommand {

	private static final long serialVersionUID = -2845681888035725980L;

	@XStreamAlias("ApCmdExtendedInterventionMediaAccess")
	private final ApCmdExtendedInterventionMediaAccess apCmdExtendedInterventionMediaAccess;

	public UpdateExtendedInterventionMediaAccessCommand(
            ApCmdExtendedInterventionMediaAccess apCmdExtendedInterventionMediaAccess) {
		this.apCmdExtendedInterventionMediaAccess = apCmdExtendedInterventionMediaAccess;
	}

	@Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
		// The Lock cast happens before the checks, so a session whose device is not a Lock fails
		// here rather than in the condition.
		Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
		// The short-circuit order matters: instanceof is tested before the OfflineLock cast, so
		// the cast in the third operand never throws. An online lock with a supported version
		// still falls through to the exception.
		if (AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(deviceInfo.getRfifVersion()) 
				&& deviceInfo instanceof OfflineLock 
				&& ((OfflineLock) deviceInfo).isSoaaLock()) {
			lockService.send(ExtendedParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS,
			        apCmdExtendedInterventionMediaAccess);
		} else {
			throw new UnknownCommandException("Lock does not support EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS",
					deviceInfo);
		}
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdExtendedInterventionMediaAccess.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		return Collections.singletonList(apCmdExtendedInterventionMediaAccess);
	}

	public ApCmdExtendedInterventionMediaAccess getApCmdExtendedInterventionMediaAccess() {
	    return this.apCmdExtendedInterventionMediaAccess;
	}

}
