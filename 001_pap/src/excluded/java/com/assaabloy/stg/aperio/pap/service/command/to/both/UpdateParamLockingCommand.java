/*
 * Writes a parameter locking setting to a lock. The setting is fixed at construction, must not be
 * null, and is sent unchanged with updateParameter each time the command runs; no device model
 * field is updated here. Its label and only message group come from the setting.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.LockingConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateParamLockingCommand")
public final class UpdateParamLockingCommand extends AbstractLockCommand {

	private static final long serialVersionUID = 983382588698509670L;

	/**
	 * XStream serialises this field through LockingConverter instead of its default field
	 * handling.
	 */
	@XStreamConverter(LockingConverter.class)
	private final ApCmdParamLocking paramLocking;

	public UpdateParamLockingCommand(ApCmdParamLocking paramLocking) {
		Preconditions.requireNonNull(paramLocking, () -> "The param locking object may not be null.");
		this.paramLocking = paramLocking;
	}

	@Override
	public void executeOnLock(AbstractLockService<?> lockService) {
		lockService.updateParameter(ParamId.APCMD_PARAMID_CONF_LOCKING, paramLocking);
	}

	@Override
	public String getLabel() {
		return paramLocking.getLabel();
	}

	@Override
	public List<MessageGroup> getMessages() {
		// The explicit type argument makes the result a List<MessageGroup> rather than a list of
		// the setting's own type.
		return Collections.<MessageGroup>singletonList(paramLocking);
	}
}
