/*
 * Sends the ignore-REX setting to a lock as EXTENDED_CONF_IGNORE_REX, guarded by a check that the
 * lock's RF interface version supports the IGNORE_REX feature. A single ExtendedConfIgnoreRex
 * payload, validated non-null by the constructor, drives the send, the title translation key, the
 * one-entry extended description and isIgnoreRexEnabled. The command also reports the
 * OVERRIDE_CREDENTIALS send order.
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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfIgnoreRexCommand")
public class UpdateExtendedConfIgnoreRexCommand extends AbstractLockCommand {

	private static final long serialVersionUID = 4965589197619877768L;

	@XStreamAlias("ApCmdExtendedConfIgnoreRex")
	private final ExtendedConfIgnoreRex apCmdExtendedConfIgnoreRex;

	public UpdateExtendedConfIgnoreRexCommand(ExtendedConfIgnoreRex apCmdExtendedConfIgnoreRex) {
		// A null payload is refused at construction with an IllegalArgumentException, so the
		// accessors below never see null.
		Validate.notNull(apCmdExtendedConfIgnoreRex, "The apCmdExtendedConfIgnoreRex is null");
		this.apCmdExtendedConfIgnoreRex = apCmdExtendedConfIgnoreRex;
	}

	@Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
		Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
		// Only firmware that supports IGNORE_REX gets the parameter; every other lock takes the
		// exception branch and receives nothing.
		if (AperioFeature.IGNORE_REX.isSupportedBy(deviceInfo.getRfifVersion())) {
			lockService.send(ExtendedParamId.EXTENDED_CONF_IGNORE_REX, apCmdExtendedConfIgnoreRex);
		} else {
			throw new UnknownCommandException("Lock does not support EXTENDED_CONF_IGNORE_REX(0x0138)", deviceInfo);
		}
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdExtendedConfIgnoreRex.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// Returns an immutable one-element list holding the payload as its own value-pair
		// provider.
		return Collections.singletonList(apCmdExtendedConfIgnoreRex);
	}

	public boolean isIgnoreRexEnabled() {
		return apCmdExtendedConfIgnoreRex.isEnabled();
	}

	@Override
	public SendOrder getSendOrder() {
		return SendOrder.OVERRIDE_CREDENTIALS;
	}
}
