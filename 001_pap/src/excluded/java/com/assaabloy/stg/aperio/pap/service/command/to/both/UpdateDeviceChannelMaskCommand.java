package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.error.exception.ResponseException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.DeviceRole;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdResetType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.session.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Changes the UHF channel mask of a device, for both locks and a paired ComHub. applyChannelMask
 * writes the mask parameter, stores it in the device model and restarts the device's UHF module. A
 * parameter access failure reported by the device is turned into an IncompatibleCommandException.
 * When pairing, the local radio is then reinitialised with the same mask and the device is
 * prepared for restart. The service then pings until the device answers, reconnects, and records
 * the channel now in use.
 */
@XStreamAlias("UpdateDeviceChannelMaskCommand")
public class UpdateDeviceChannelMaskCommand extends UpdateCommand {

	private static final long serialVersionUID = -2860358406072434120L;

	/**
	 * Never null after construction. The same object is written to the device, stored in the
	 * model, given to the radio, and used for the label and the message.
	 */
	private final ApCmdChannelMask newChannelMask;

	public UpdateDeviceChannelMaskCommand(ApCmdChannelMask newChannelMask) {
		Preconditions.requireNonNull(newChannelMask, () -> "The given channel mask may not be null");
		this.newChannelMask = newChannelMask;
	}

	@Override
	public void executeOnLock(AbstractLockService<?> lockService) {
		applyChannelMask(lockService);
	}

	@Override
	public void executeOnPairing(PairingService pairingService) {
		Logger.debug(() -> "Changing channel mask for device: " + pairingService.getDevice());
		applyChannelMask(pairingService);
		// Runs after the device's UHF module was restarted with the new mask, so both sides use
		// the same mask before the ping below waits for the device.
		sendChannelMaskToRadio(pairingService);
		ComHub device = pairingService.getDevice();
		device.prepareForRestart();
		Logger.debug(() -> "Waiting for ping response");
		// Waits for the restarted device using the default reboot ping settings before the session
		// is opened again.
		pairingService.sendPing(RebootPingPolicy.DEFAULT.getPingConfig(), "service-exception.waiting.for.device.reset.after.change-channelmask");
		Logger.debug(() -> "Starting session again");
		pairingService.connect();
		Logger.debug(() -> "Updating active channel");
		// Read after connect so the model gets the channel of the new session rather than the one
		// used before the restart.
		device.setChannel(pairingService.getCurrentChannel());
	}

	private void applyChannelMask(AbstractDeviceSession<?> session) {
		// Only APCMD_RSP_FAIL_PARAM_ACCESS responses are translated, and any other
		// ApplicationException is rethrown unchanged. In both cases the model and the UHF module
		// are left untouched, because the lines after the try are skipped.
		try {
			session.updateParameter(ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, newChannelMask);
		} catch (ApplicationException e) {
			if (isParamAccessFailure(e)) {
				throw invalidChannelMaskError();
			} else {
				throw e;
			}
		}
		DeviceInfo deviceInfo = session.getDevice();
		deviceInfo.setChannelMask(newChannelMask);
		Logger.debug(() -> "Updated channel mask in " + deviceInfo + " to " + newChannelMask);
		// The restart follows the model update, so the model already holds the new mask when the
		// module comes back up.
		session.resetSystem(ApCmdResetType.APCMD_RESET_RESTART_UHF_MODULE);
	}

	private void sendChannelMaskToRadio(PairingService pairingService) {
		((UsbRadioTransactionClient) pairingService.getConnection()).initializeRadio(newChannelMask, DeviceRole.CONFIGURATOR_END_DEVICE);
	}

	@Override
	public CommandChannel getCommandChannel() {
		return CommandChannel.CHANNEL_MASK;
	}

	@Override
	public String getLabel() {
		return newChannelMask.getLabel();
	}

	@Override
	public List<MessageGroup> getMessages() {
		return Collections.singletonList((MessageGroup) newChannelMask);
	}

	private boolean isParamAccessFailure(ApplicationException e) {
		// Only a ResponseException carries a device response code, so other ApplicationExceptions
		// never count as access failures.
		return (e instanceof ResponseException) && (ApCmdRspCode.APCMD_RSP_FAIL_PARAM_ACCESS == ((ResponseException) e).getResponse());
	}

	private IncompatibleCommandException invalidChannelMaskError() {
		// The exception carries this command, a message key and ApCmdChannel.CH_26 along with the
		// text naming the rejected mask.
		return new IncompatibleCommandException("Failed to change the channel mask to " + newChannelMask,
				this, "configuration.channel-mask.invalid-channel.error", ApCmdChannel.CH_26);
	}
}
