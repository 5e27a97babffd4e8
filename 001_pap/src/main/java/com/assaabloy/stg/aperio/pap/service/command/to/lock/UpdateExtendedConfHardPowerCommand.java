/*
 * Sends the hard power setting to a lock under EXTENDED_CONF_HARD_POWER when the lock's RF
 * interface version supports the HARD_POWER feature, and otherwise raises an
 * UnknownCommandException. One non-null ExtendedConfHardPower payload, fixed at construction,
 * feeds the send, the title key, the extended description and the isHardPowerEnabled flag.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfHardPowerCommand")
public class UpdateExtendedConfHardPowerCommand extends AbstractLockCommand {

	private static final long serialVersionUID = 1827844362680484363L;

	@XStreamAlias("ApCmdExtendedConfHardPower")
	private final ExtendedConfHardPower apCmdExtendedConfHardPower;

	public UpdateExtendedConfHardPowerCommand(ExtendedConfHardPower apCmdExtendedConfHardPower) {
		Validate.notNull(apCmdExtendedConfHardPower, "The apCmdExtendedConfHardPower is null");
		this.apCmdExtendedConfHardPower = apCmdExtendedConfHardPower;
	}

	@Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
		// getDevice is cast to Lock so that its RF interface version can be checked against the
		// feature before any send.
		Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
		if (AperioFeature.HARD_POWER.isSupportedBy(deviceInfo.getRfifVersion())) {
			lockService.send(ExtendedParamId.EXTENDED_CONF_HARD_POWER, apCmdExtendedConfHardPower);
		} else {
			// The exception carries the device, and no parameter reaches the lock in this branch.
			throw new UnknownCommandException("Lock does not support parameter EXTENDED_CONF_HARD_POWER(0x013D)",
					deviceInfo);
		}
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdExtendedConfHardPower.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		return Collections.singletonList(apCmdExtendedConfHardPower);
	}

	/**
	 * Reads the enabled flag straight from the payload, so it reflects the value the command
	 * sends.
	 */
	public boolean isHardPowerEnabled() {
		return apCmdExtendedConfHardPower.isEnabled();
	}

	@Override
	public SendOrder getSendOrder() {
		return SendOrder.OVERRIDE_CREDENTIALS;
	}
}
