/*
 * Sends a data retention period payload to a lock under EXTENDED_CONF_DATA_RETENTION_PERIOD when
 * the lock's RF interface version supports DATA_RETENTION_PERIOD, and otherwise throws
 * UnknownCommandException. The payload is stored as given. getApCmdExtendedDataRetentionPeriod
 * also returns it, for callers that need the full object rather than a flag.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedDataRetentionPeriodCommand")
public class UpdateExtendedDataRetentionPeriodCommand extends AbstractLockCommand {

	@XStreamAlias("ApCmdExtendedDataRetentionPeriod")
	private final ApCmdExtendedDataRetentionPeriod apCmdExtendedDataRetentionPeriod;

	public UpdateExtendedDataRetentionPeriodCommand(
			ApCmdExtendedDataRetentionPeriod apCmdExtendedDataRetentionPeriod) {
		this.apCmdExtendedDataRetentionPeriod = apCmdExtendedDataRetentionPeriod;
	}

	@Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
		// Casting getDevice to Lock exposes the RF interface version that decides whether the send
		// is allowed.
		Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
		if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(deviceInfo.getRfifVersion())) {
			lockService.send(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, apCmdExtendedDataRetentionPeriod);
		} else {
			// In this branch nothing reaches the lock; the exception carries the device for the
			// caller.
			throw new UnknownCommandException("Lock does not support EXTENDED_CONF_DATA_RETENTION_PERIOD", deviceInfo);
		}
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdExtendedDataRetentionPeriod.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The payload acts as its own value-pair provider, giving a one-element, unmodifiable
		// description list.
		return Collections.singletonList(apCmdExtendedDataRetentionPeriod);
	}

	public ApCmdExtendedDataRetentionPeriod getApCmdExtendedDataRetentionPeriod() {
		// Returns the same instance the command sends.
		return apCmdExtendedDataRetentionPeriod;
	}
}
