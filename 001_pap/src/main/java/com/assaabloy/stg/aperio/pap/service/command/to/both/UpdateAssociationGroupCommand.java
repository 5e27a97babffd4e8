/*
 * Writes a UHF association group to a device and records it among the device's parameters. On a
 * ComHub the group is first checked against a minimum of 1, and a lower value raises
 * UnknownCommandException before anything is sent. On a lock the group is sent without that check.
 * Both paths share writeAssociationGroup, which sends the legacy parameter and only then adds it
 * to the device model, so a failed send leaves the model unchanged. The title key and the single
 * description entry both come from the group object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateAssociationGroupCommand")
public class UpdateAssociationGroupCommand extends UpdateCommand {
	/**
	 * Lower bound applied only to ComHub sessions. A group of 0 fails because 0 < 1, while 1
	 * passes.
	 */
	private static final ApCmdU16 MIN_VALUE = new ApCmdU16(1L);
	private static final long serialVersionUID = 5531612862130666923L;

	@XStreamAlias("apCmdAssociationGroup")
	private final ApCmdAssociationGroup apCmdAssociationGroup;

	public UpdateAssociationGroupCommand(ApCmdAssociationGroup apCmdAssociationGroup) {
		// Validate.notNull throws IllegalArgumentException, so every later method can use the
		// field without checking it.
		Validate.notNull(apCmdAssociationGroup, "The apCmdAssociationGroup object may not be null.");
		this.apCmdAssociationGroup = apCmdAssociationGroup;
	}

	@Override
	public void executeComHub(ComHubSession pairingService) throws ServiceException {
		// Validation runs before the write, so an out-of-range group never reaches the ComHub or
		// its model.
		validateAssociationGroup(apCmdAssociationGroup, pairingService);
		writeAssociationGroup(pairingService);
	}

	@Override
	public void executeLock(LockSession<?> lockService) throws ServiceException {
		writeAssociationGroup(lockService);
	}

	@Override
	public String getTitleTranslationKey() {
		return apCmdAssociationGroup.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		return Collections.singletonList((ValuePairProvider) apCmdAssociationGroup);
	}

	private void writeAssociationGroup(DeviceSession<?> session) throws ServiceException {
		Device<?> deviceInfo = session.getDevice();
		Logger.debug(() -> "Sending association-group: " + apCmdAssociationGroup + " to " + deviceInfo);
		session.send(LegacyParamId.APCMD_PARAMID_CONF_UHF_GROUP, apCmdAssociationGroup);
		deviceInfo.addParameter(LegacyParamId.APCMD_PARAMID_CONF_UHF_GROUP, apCmdAssociationGroup);
	}

	private void validateAssociationGroup(ApCmdAssociationGroup apCmdAssociationGroup, DeviceSession<?> session) throws UnknownCommandException {
		// Compares the raw numeric values of both wrappers rather than the wrapper objects.
		if (apCmdAssociationGroup.getAssociationGroup().getValue() < MIN_VALUE.getValue()) {
			throw new UnknownCommandException("Min value for the association-group for a ComHub is 0x0001", session.getDevice());
		}
	}
}
