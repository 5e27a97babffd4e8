/*
 * Writes a new UHF channel mask to a lock or ComHub. For either device the mask is checked against
 * the allowed radio channels, sent as a parameter and stored on the device object, and then the
 * device's UHF module is restarted. A ComHub then also gets the USB radio's own mask changed and
 * its active channel marked unknown. The code then waits for a ping reply, restarts the session
 * and reads the active channel back.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CommunicatorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.transaction.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateDeviceChannelMaskCommand")
public class UpdateDeviceChannelMaskCommand extends UpdateCommand {

  private static final Log LOGGER = LogFactory.getLog(UpdateDeviceChannelMaskCommand.class);
  /**
   * Never null, as the constructor enforces; it also supplies the title key and the one-item
   * extended description.
   */
  private final ApCmdChannelMask newChannelMask;

  public UpdateDeviceChannelMaskCommand(final ApCmdChannelMask newChannelMask) {
    Validate.notNull(newChannelMask, "The given channel mask may not be null");
    this.newChannelMask = newChannelMask;
  }

  @Override
  public void executeLock(final LockSession<?> session) throws ServiceException {
    changeDeviceChannelMask(session);
  }

  @Override
  public void executeComHub(final ComHubSession session) throws ServiceException {
    LOGGER.debug("Changing channel mask for device: " + session.getDevice());
    changeDeviceChannelMask(session);

    // The USB radio's mask is changed after the hub's UHF restart is requested and before the ping
    // wait below.
    changeUsbRadioChannelMask(session);

    ComHub device = session.getDevice();
    // The old active channel may not be in the new mask, so it is held as unknown until it is read
    // back at the end.
    device.setActiveChannelToUnknownState();

    LOGGER.debug("Waiting for ping response");
    session.sendPingAndWaitForResponse(RebootConfiguration.DEFAULT.getPingConfiguration(),
        "service-exception.waiting.for.device.reset.after.change-channelmask");

    LOGGER.debug("Starting session again");
    // The session is restarted only after the device answers the ping, and the active channel is
    // queried on the restarted session.
    session.start();

    LOGGER.debug("Updating active channel");
    device.setActiveChannel(session.retrieveActiveChannel());
  }

  private void validateIfSelectedChannelsAreSupported() throws IncompatibleCommandException {
    // Every value in the new mask is checked against the allowed set, so a single unsupported
    // channel rejects the whole command.
    if (!RadioChannels.ALLOWED_RADIO_CHANNELS.areChannelsAllowed(newChannelMask.values())) {
      throw new IncompatibleCommandException(
          "Failed to change the channel mask to " + this.newChannelMask,
          this,
          "configuration.usb-radio-channel-mask.invalid-channels.error",
          this.newChannelMask);
    }
  }

  private void changeDeviceChannelMask(DeviceSession<?> session) throws ServiceException {
    // Validation runs before the send, so a rejected mask leaves both the device and the device
    // object unchanged.
    validateIfSelectedChannelsAreSupported();
    session.send(LegacyParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, newChannelMask);
    Device<?> device = session.getDevice();
    device.setChannelMask(newChannelMask);
    LOGGER.debug("Updated channel mask in " + device + " to " + newChannelMask);
    // The UHF restart is requested after the device object holds the new mask; a failing send
    // throws before either step.
    session.resetSystem(ApCmdReset.APCMD_RESET_RESTART_UHF_MODULE);
  }

  /**
   * Relies on the session's transaction client being a UsbRadioTransactionClient and changes its
   * mask for the configurator end-device communicator.
   */
  private void changeUsbRadioChannelMask(ComHubSession session) throws ServiceException {
    ((UsbRadioTransactionClient) session.getTransactionClient()).changeChannelMask(newChannelMask, CommunicatorType.CONFIGURATOR_END_DEVICE);
  }

  @Override
  public SendOrder getSendOrder() {
    return SendOrder.CHANNEL_MASK;
  }

  @Override
  public String getTitleTranslationKey() {
    return newChannelMask.getTitleTranslationKey();
  }

  @Override
  public List<ValuePairProvider> getExtendedDescription() {
    return Collections.singletonList((ValuePairProvider) newChannelMask);
  }
}
