/*
 * Drives the USB pairing radio through a UhfMessenger built on the inherited data link.
 * Configuration, pairing, scanning, parameter reads and resets become request/result exchanges or
 * callback waits. The generic send, receive, read and session overrides pass straight to that same
 * messenger. Initialization writes the channel-mask parameter before sending UHF_INIT. Pairing
 * either targets a single node and requires a PAIRED event, or opens pairing mode for a time
 * window and switches it off again on every exit path. Scans repeat the scan command and collect
 * the callbacks of each round into one set until an end-of-scan callback arrives.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.error.exception.UnexpectedResponseException;
import com.assaabloy.stg.aperio.pap.error.exception.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.domain.UhfChannels;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.AbstractAperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CoordinatorMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbSerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hci.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfCommandId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfEventType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.callback.model.UhfEventCallback;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.a.a.UhfScanCallback;
import com.assaabloy.stg.aperio.pap.service.securesession.SecuritySession;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.commons.util.SystemClock;

import java.io.IOException;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.tinylog.Logger;

/**
 * Transaction client used to interact with the pairing radio in various ways.
 */
public class UsbRadioTransactionClient extends
      AbstractAperioTransactionClient<ComPort, UsbRadioDataLink> {

   /**
    * Pause applied after a management reset and its flush, before performManagementReset returns.
    */
   private static final TimeWrapper managementResetDelay = TimeWrapper
         .fromMillis(400);
   /**
    * Pause after every scan round, including the last one. A short scan therefore sleeps 2 × 200 =
    * 400 ms in total, and an extended scan sleeps 5 × 200 = 1000 ms.
    */
   private static final TimeWrapper scanDelay = TimeWrapper.fromMillis(200);
   /**
    * Number of scan rounds: scanDevicesExtended uses 5 and scanDevices uses 2. Each round sends
    * UHF_SCAN once.
    */
   private static final int EXTENDED_SCAN_RETRIES = 5;
   private static final int SHORT_SCAN_RETRIES = 2;
   /*
    * Byte sequence that halts the Aperio Radiostick (tribee module).
    */
   private static final byte[] RESTART_COMMAND =
         HexStringUtils.toByteArray("002569");

   /**
    * Used for both the reset pause and the scan pause.
    */
   private final Sleeper sleeper;
   /**
    * Used only to compute and check the pairing deadline in awaitPairedDevice.
    */
   private final Clock clock = new SystemClock();
   /**
    * Every radio exchange in this class goes through this messenger. It wraps the delegate passed
    * to super, so it can only be created after the superclass constructor has run.
    */
   private final UhfMessenger commandSender;

   /**
    * Constructs a new instance using a new {@link UsbRadioDataLink}.
    */
   public UsbRadioTransactionClient() {
      super(new UsbRadioDataLink());
      this.sleeper = new Sleeper();
      this.commandSender = new UhfMessenger(getDelegate());
   }

   /**
    * Initializes communication using given {@link ApCmdChannelMask}
    */
   public
   void initializeRadio(ApCmdChannelMask channelMask,
                        CoordinatorMode isMaster) {
      // Both checks run before anything is sent, so a null mask, or one with any channel outside
      // UhfChannels.ALLOWED, never reaches the radio.
      Preconditions.requireNonNull(channelMask, () -> "Channel mask was null");
      Preconditions.requireCondition(UhfChannels.ALLOWED.containsAll(channelMask.getChannels()),
            () -> "Channel mask " + channelMask +
                  " contains channels that are not allowed. Allowed channels are: "
                  + UhfChannels.ALLOWED);
      Logger.trace(() -> "Setting USB radio channel mask to: " + channelMask);
      // The mask is written as a parameter first, and UHF_INIT is sent only after that; an
      // exception from the first call means init is never sent.
      setChannelMaskParam(channelMask);
      Logger.info(() -> "Initializing USB radio, with " + channelMask +
            ", (allowed channels " + UhfChannels.ALLOWED + ")");
      sendUhfInit(isMaster);
   }

   private void sendUhfInit(CoordinatorMode isMaster) {
      Logger.debug(() -> "uhfInit, isCoordinator = " + isMaster);
      sendCommand(UhfCommandId.UHF_INIT, isMaster);
   }

   private void setPairingMode(ApCmdBoolean isActivated) {
      Logger.debug(() -> "Setting Pairing Mode to " + isActivated);
      // The pairing-mode command carries the on/off flag followed by NULL_CREDENTIAL.
      sendCommand(UhfCommandId.UHF_SET_PAIRING_MODE, isActivated, AbstractApCmdCredential.NULL_CREDENTIAL);
   }

   /**
    * Pairs a device.
    *
    * @param nodeAddress the node address of the device to pair
    * @param panId       the pan id of the device
    * @param channelMask the channel of the device
    */
   public void pairDevice(UhfShortAddress nodeAddress, ApCmdAddr panId,
                          ApCmdChannel channelMask) {
      Preconditions.requireNonNull(nodeAddress,
            () -> "Short address may not be null!");
      Preconditions.requireNonNull(panId, () -> "PAN id may not be null!");
      Preconditions
            .requireNonNull(channelMask, () -> "Channel may not be null!");
      // Sends the targeted pair command with the channel, the PAN id and the node address in that
      // order, then waits for the next event callback using the default timeout.
      sendCommand(UhfCommandId.UHF_PAIR_SPECIFIC, channelMask, panId.toPayloadValue(),
            nodeAddress.toApCmdValue());
      UhfEventCallback callback =
            new UhfEventCallback(receiveResponse(UhfCommandId.UHF_EVENT_CALLBACK));
      // Any event type other than PAIRED ends pairing with UnexpectedResponseException.
      checkResponse(UhfEventType.PAIRED, callback.getEventType());
   }

   private ReadAperioCommand receiveResponse(UhfCommandId commandId) {
      // Every callback wait in this class uses the same default callback timeout.
      return commandSender.awaitCallback(commandId, TimeoutConfiguration.DEFAULT_CALLBACK_TIMEOUT);
   }

   public void applyConfig(UhfShortAddress nodeAddress) {
      // A null response from the messenger ends the method without a check. Otherwise the event
      // must be UNPAIRED, or checkResponse throws.
      ReadAperioCommand response = commandSender.requestUnpair(nodeAddress);
      if (response == null) {
         return;
      }
      UhfEventCallback callback =
            new UhfEventCallback(response);
      checkResponse(UhfEventType.UNPAIRED, callback.getEventType());
   }

   /**
    * Sets the device to pairing mode for the specified amount of time.
    *
    * @param timeout  the timeout to pair a device.
    * @param listener will be notified once pairing is complete
    * @return the short address of the paired device.
    */
   public
   UhfShortAddress waitForPairing(TimeoutConfiguration timeout, RadioListener listener) {
      // Pairing mode is switched on before the wait. The finally block switches it off on every
      // exit: a paired device, a timeout or an exception.
      setPairingMode(ApCmdBoolean.TRUE);
      try {
         Logger.debug(
               () -> "Waiting for devices to pair for " + timeout);
         Optional<UhfShortAddress> shortAddress =
               awaitPairedDevice(timeout, listener);
         if (shortAddress.isPresent()) {
            return shortAddress.get();
         }
      } finally {
         setPairingMode(ApCmdBoolean.FALSE);
      }
      // Reached only when the wait ended without a paired device; pairing mode has already been
      // switched off at this point.
      throw new UsbRadioTimeoutException("No device was paired",
            "offline.lock.connection.failed");
   }

   private Optional<UhfShortAddress> awaitPairedDevice(TimeoutConfiguration timeout, RadioListener listener) {
      // The deadline is checked only between callback waits, so one blocking wait can run past it
      // by up to the default callback timeout.
      TimeWrapper deadline = TimeWrapper.deadlineFromConfigurationAt(timeout, this.clock);
      while (!deadline.isReached(clock)) {
         try {
            UhfEventCallback callback =
                  new UhfEventCallback(receiveResponse(UhfCommandId.UHF_EVENT_CALLBACK));
            // Other event types are skipped, and the loop keeps waiting until the deadline.
            if (callback.getEventType() != UhfEventType.PAIRED) {
               continue;
            }
            // The listener is notified before the node address of the PAIRED event is returned.
            listener.onDevicePaired();
            return Optional
                  .of(new UhfShortAddress(callback.getNodeAddress()));
         } catch (ServiceException e) {
            // Ignore, keep looking
         }
      }
      // An empty result makes waitForPairing throw UsbRadioTimeoutException.
      return Optional.empty();
   }

   private ReadAperioCommand receiveParamResult(
         UhfCommandId originalCommandId, ApCmdDataType... payload) {
      // Expects a PARAM_RESULT reply instead of the UHF_RESULT that sendCommand uses, and returns
      // that reply to the caller.
      return commandSender
            .sendRequest(UhfRequestResponseId.PARAM_RESULT, originalCommandId, payload);
   }

   /**
    * Send a command.
    *
    * @param commandId the command to send
    * @param payload   the payload of the command
    */
   protected void sendCommand(UhfCommandId commandId, ApCmdDataType... payload) {
      // The reply from the messenger is discarded here; callers that need an event wait for it
      // separately.
      commandSender.sendRequest(UhfRequestResponseId.UHF_RESULT, commandId, payload);
   }

   public void performManagementReset() {
      Logger.debug(() -> "Performing management reset");
      // The reset expects a MGMT_RESULT reply. It is followed by a flush and then the 400 ms
      // pause, in that order.
      commandSender.sendRequest(UhfRequestResponseId.MGMT_RESULT,
            UhfCommandId.MGMT_RESET);
      commandSender.flush();
      sleeper.sleepWithContext(UsbRadioTransactionClient.managementResetDelay,
            "UsbRadioTransactionClient -> performManagementReset");
   }

   private void setChannelMaskParam(ApCmdDataType channelMask) {
      sendCommand(UhfCommandId.PARAMETER_SET,
            createParamId(ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK),
            channelMask);
   }

   private static ApCmdDataType createParamId(ParamId parameterId) {
      // Parameter ids are always built for the LEGACY protocol.
      return new ApCmdParamId(DeviceCommunicationProtocol.LEGACY, parameterId);
   }

   /**
    * Retrieves the specified parameter.
    *
    * @param parameterId the parameter to retrieve
    */
   public ReadAperioCommand requestParameter(ParamId parameterId) {
      Logger.debug(() -> "Retrieve request called, paramId " +
            TextUtils.bracket(parameterId));
      return receiveParamResult(UhfCommandId.PARAMETER_GET,
            createParamId(parameterId));
   }

   /**
    * Scans for Radiosticks to see if they are available. Returns the devices
    * that was found. Check if no devices was found, take action and rescan.
    *
    * @return A set of available Radiosticks
    */
   public Set<UhfScanCallback> scanDevices() {
      return scan(SHORT_SCAN_RETRIES);
   }

   private Set<UhfScanCallback> scan(int numberOfRetries) {
      Logger.debug(() -> "Starting scan. Max number of retries: " +
            numberOfRetries);
      // Callbacks go into a HashSet, so callbacks that are equal under UhfScanCallback's equality
      // appear once, even across rounds.
      Set<UhfScanCallback> responses = new HashSet<>();
      for (int i = 0; i < numberOfRetries; i++) {
         sendCommand(UhfCommandId.UHF_SCAN);
         UhfScanCallback callback;
         // Reads callbacks until one marks the end of the scan. The continue jumps to the loop
         // condition, which then ends the loop, so the end marker itself is never added.
         do {
            callback = new UhfScanCallback(
                  receiveResponse(UhfCommandId.UHF_SCAN_CALLBACK));
            if (callback.isEndOfScan()) {
               continue;
            }
            responses.add(callback);
         } while (!callback.isEndOfScan());
         sleeper.sleepWithContext(scanDelay,
               "UsbRadioTransactionClient -> performScan");
      }

      Logger.info(() -> "Number of ComHubs found during scan: " +
            responses.size());
      return responses;
   }

   /**
    * Scans with more retries than {@link #scanDevices()}. Devices reported
    * more than once appear only once in the result.
    * <p>
    * Expect to wait longer.
    *
    * @return A set of available radiosticks
    */
   public Set<UhfScanCallback> scanDevicesExtended() {
      return scan(EXTENDED_SCAN_RETRIES);
   }

   /**
    * Checks if the expected reply matches the received reply. If not, an
    * exception is thrown.
    *
    * @param expectedReply  the expected reply
    * @param receivedReply  the received reply
    * @param <T>            the type of Enums used to identify the reply
    *
    * @throws UnexpectedResponseException thrown if the received reply is not the expected
    */
   protected <T extends Enum<?>> void checkResponse(T expectedReply,
                                                    T receivedReply) {
      // equals is called on receivedReply, so a null received value throws NullPointerException
      // instead of UnexpectedResponseException.
      if (!receivedReply.equals(expectedReply)) {
         throw new UnexpectedResponseException(
               "Request failed. Expected: " + TextUtils.bracket(expectedReply) +
                     ", received: " + TextUtils.bracket(receivedReply));
      }
   }

   @Override
   protected ReadAperioCommand send(UhfShortAddress nodeAddress, TimeoutConfiguration configuration,
                                    int highLayerId, ApCmdMsgId msgId,
                                    ApCmdDataType... payload) {
      // Passes straight to the messenger; this class adds no checks to addressed sends.
      return commandSender.send(nodeAddress, configuration, highLayerId,
            msgId, payload);
   }

   @Override
   public ReadAperioCommand receive() {
      return commandSender.receive(TimeoutConfiguration.DEFAULT_CALLBACK_TIMEOUT);
   }

   @Override
   public ReadAperioCommand read(TimeoutConfiguration configuration) {
      // This overload waits for a relative timeout; the TimeWrapper overload below waits until an
      // absolute deadline.
      return commandSender.readWithTimeout(configuration);
   }

   @Override
   public ReadAperioCommand read(TimeWrapper deadline) {
      return commandSender.readUntil(deadline);
   }

   public void setListener(UsbRadioListener radioListener) {
      commandSender.setListener(radioListener);
   }

   @Override
   public void setState(SecuritySession state) {
      // The session is stored in the messenger, and isSessionInvalid reads it back from there.
      commandSender.setSecuritySession(state);
   }

   @Override
   public boolean isSessionInvalid() {
      return commandSender.isSessionInvalid();
   }

   public void shutdown() {
      commandSender.shutdown();
   }

   /**
    * Restarts the radio-stick by sending a restart command to it.
    *
    * @param device the com port listed as 'Radiostick' from 'ComHub'.
    */
   public void restartRadio(UsbSerialDevice device) {
      // Fails before any bytes are written if the device is not a TRIBEE_2 type.
      Preconditions.requireCondition(device.isTribee2Type(),
            () -> "Restart of radio-stick is only intended for " +
                  UsbSerialDevice.DeviceType.TRIBEE_2.getDisplayName() +
                  ". Restart was made for: " + device.getDescription());
      Logger.trace(
            () -> "Restarting the Radiostick " + device.getDescription());
      try {
         // The fixed byte sequence is written raw instead of as a UHF command, and no reply is
         // awaited. An IOException is rethrown through ErrorFactory together with the device
         // description.
         commandSender.writeRaw(RESTART_COMMAND);
      } catch (IOException e) {
         throw ErrorFactory.createException(
               "Unable to send restart-command to Radiostick " +
                     device.getDescription(), e);
      }
   }
}
