/*
 * Wraps an escape-and-return cancellation indication setting as a command that is sent to a lock
 * over a lock session. The payload given to the constructor is the only state, and it serves three
 * purposes: it is the datagram sent under an extended parameter id, its title translation key
 * labels the command, and it is the single entry of the extended description. executeLock checks
 * the lock's RF interface version before sending anything.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnCancellationIndicationCommand")
public class UpdateEscapeAndReturnCancellationIndicationCommand extends AbstractLockCommand {

	/**
	 * XStream writes and reads this field under the given element name.
	 */
	@XStreamAlias("apCmdConfEscapeAndReturnCancellationIndication")
	private final ApCmdConfEscapeAndReturnCancellationIndication apCmdConfEscapeAndReturnCancellationIndication;

	public UpdateEscapeAndReturnCancellationIndicationCommand(final ApCmdConfEscapeAndReturnCancellationIndication apCmdConfEscapeAndReturnCancellationIndication) {
		this.apCmdConfEscapeAndReturnCancellationIndication = apCmdConfEscapeAndReturnCancellationIndication;
	}

	@Override
	public void executeLock(final LockSession<?> lockSession) throws ServiceException {
		// The cast assumes the session's device is a Lock; any other device type fails here with a
		// ClassCastException.
		final Lock<?> lock = (Lock<?>) lockSession.getDevice();

		// A lock reporting a version older than the version 36 constant gets an
		// UnknownCommandException, and nothing is sent.
		if (lock.getRfifVersion().isOlderThan(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
			throw new UnknownCommandException("Lock does not support configuring escape and return cancellation indication", lock);
		}

		lockSession.send(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, apCmdConfEscapeAndReturnCancellationIndication);
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdConfEscapeAndReturnCancellationIndication.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The list is immutable and holds exactly one element, the payload itself.
		return Collections.<ValuePairProvider> singletonList(apCmdConfEscapeAndReturnCancellationIndication);
	}
}
