/*
 * Sends a device state to a lock or a paired ComHub and records it among the device's parameters.
 * Both entry points call sendDeviceState with no checks beyond the constructor's non-null rule, so
 * locks and ComHubs are handled alike. The state is sent under the legacy V3N state parameter id.
 * It is added to the device model under the same id only after send returns, so a ServiceException
 * from send leaves the model as it was. The title uses a fixed key, and the description is the
 * state object itself.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDeviceStateCommand")
public class UpdateDeviceStateCommand extends UpdateCommand {

	private static final long serialVersionUID = 383794627162445790L;

	@XStreamAlias("apCmdDeviceState")
	private final DeviceState apCmdDeviceState;

	public UpdateDeviceStateCommand(DeviceState apCmdDeviceState) {
		// Validate.notNull throws IllegalArgumentException, so the command is never built without
		// a state.
		Validate.notNull(apCmdDeviceState, "The apCmdDeviceState object may not be null.");
		this.apCmdDeviceState = apCmdDeviceState;
	}

	@Override
	public void executeLock(LockSession<?> lockService) throws ServiceException {
		sendDeviceState(lockService);
	}

	@Override
	public void executeComHub(ComHubSession pairingService) throws ServiceException {
		sendDeviceState(pairingService);
	}
	
	private void sendDeviceState(DeviceSession<?> session) throws ServiceException {
		Device<?> deviceInfo = session.getDevice();
		Logger.debug(() -> "Sending UpdateDeviceStateCommand : " + apCmdDeviceState + " to " + deviceInfo);
		session.send(LegacyParamId.APCMD_PARAMID_CONF_V3N_STATE, apCmdDeviceState);
		deviceInfo.addParameter(LegacyParamId.APCMD_PARAMID_CONF_V3N_STATE, apCmdDeviceState);
	}

	@Override
	public String getTitleTranslationKey() {
		return "device.state.command";
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The explicit type argument makes the state be returned as a List<ValuePairProvider>.
		return Collections.<ValuePairProvider>singletonList(apCmdDeviceState);
	}
}
