/*
 * Drives a USB radio through a UsbRadioTransactionClient to pair and unpair com hubs and offline
 * locks, scan for com hubs, reset the radio and read its firmware version. Com hub pairing narrows
 * the hub's channel mask to allowed channels and sends that mask to the radio. It then tries each
 * channel in turn, starting with the hub's current active channel. Scanning sets one or four
 * channel masks on the radio, scanning after each, and turns the collected scan callbacks into
 * ComHub objects. Lock handling reads the radio's associated-device parameters to find which locks
 * are paired.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CommunicatorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.transaction.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback.UhfScanCb;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps no pairing state of its own: results are written back onto the ComHub or OfflineLock
 * passed in, and the transaction client is the only shared collaborator.
 */
public class UsbRadioSession {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioSession.class);
    /**
     * resetUsbRadio throws once the failure count goes above this, so performManagementReset runs
     * at most eight times: the first call plus seven retries.
     */
    private static final int MAX_NUMBER_OF_ATTEMPTS_TO_RESET_USB_RADIO = 7;

    /**
     * Handed to the lock activation listener so it can pause while waiting for a lock to be
     * activated.
     */
    private final Sleeper sleeper = new Sleeper();
    private final UsbRadioTransactionClient usbRadioTransactionClient;

    public UsbRadioSession(UsbRadioTransactionClient usbRadioTransactionClient) {
        this.usbRadioTransactionClient = usbRadioTransactionClient;
    }

    /**
     * Requires the hub to report enough information for pairing. The filtered mask is sent to the
     * radio first because the pairing loop only tries channels from that same mask. If filtering
     * leaves no channels, the loop tries nothing, the hub's active channel becomes unknown and a
     * UsbRadioTimeoutException is thrown.
     */
    public void pair(ComHub comHub) throws ServiceException {
        Validate.notNull(comHub, "ComHub was null");
        if (!comHub.isAllowedToPairToUsbRadio()) {
            throw new ServiceException(comHub + " does not have enough info for pairing",
                    "service-exception.pairing.lacking.information");
        }
        ApCmdChannelMask filteredChannelMask = filterUnauthorizedChannels(comHub.getChannelMask());
        changeChannelMask(filteredChannelMask, CommunicatorType.CONFIGURATOR_END_DEVICE);
        pairUsingChannelInMask(comHub, filteredChannelMask);
    }

    /**
     * Returns at once if the lock's address is already among the radio's paired locks. Otherwise
     * the listener waits up to the lock activation timeout while the radio lets a device pair. The
     * finally block ends the listener's wait even when pairing or validation throws.
     */
    public void pair(OfflineLock offlineLock, LockActivationListener lockActivationListener) throws ServiceException {
        if (isPaired(offlineLock)) {
            return;
        }
        TimeWrapper timeout = DeviceActivationSettings.LOCK.getTimeout();
        try {
            lockActivationListener.startWaitingForLockActivation(timeout, sleeper);
            UhfAddress uhfAddress = usbRadioTransactionClient.letDevicesPair(timeout, lockActivationListener);

            // isFirstPair and the MAC check both run before setUhfAddress, so they still see the
            // lock's old address; only a lock whose address was already known gets its MAC
            // checked.
            if (!isFirstPair(offlineLock)) {
                validateUhfMacAddressOfPairedLock(offlineLock);
            }
            offlineLock.setUhfAddress(uhfAddress);
        } finally {
            lockActivationListener.doneWaitingForLockActivation();
        }
    }

    /**
     * The hub's active channel is set only after pairSpecific returns, so a failed channel leaves
     * it unchanged and the next attempt still sorts on the previous value.
     */
    private void pair(ComHub comHub, ApCmdChannel channel) throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Trying to pair with device " + comHub + " on channel " + channel);
        }
        usbRadioTransactionClient.pairSpecific(comHub.getUhfAddress(), comHub.getPanId(), channel);
        comHub.setActiveChannel(channel);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Paired with device " + comHub + " on channel " + channel);
        }
    }

    /**
     * Compares the lock's address with each paired lock's short address, wrapped as a UhfAddress.
     * This costs one radio read per associated-device parameter id.
     */
    private boolean isPaired(OfflineLock offlineLock) throws ServiceException {
        for (ApCmdAssociatedDeviceInfo deviceInfo : retrieveInformationAboutPairedLocks()) {
            if (offlineLock.getUhfAddress().equals(new UhfAddress(deviceInfo.getShortAddr().getAddress()))) {
                return true;
            }
        }
        return false;
    }

    private boolean isFirstPair(OfflineLock offlineLock) {
        return offlineLock.getUhfAddress().isUnknown();
    }

    /**
     * Fails unless exactly one lock is paired and its MAC address matches the lock's stored UHF
     * MAC. Zero locks, two or more locks, or a different MAC all raise the connect-failed error
     * carrying the lock's name.
     */
    private void validateUhfMacAddressOfPairedLock(OfflineLock offlineLock) throws ServiceException {
        List<ApCmdAssociatedDeviceInfo> deviceInfoList = retrieveInformationAboutPairedLocks();
        if (deviceInfoList.size() != 1 || !deviceInfoList.get(0).getMacAddress().equals(offlineLock.getUhfMacAddress())) {
            throw new ServiceException("Failed to connect to " + offlineLock, "service-exception.lock.connect.failed", offlineLock.getName());
        }
    }

    /**
     * Returns on the first channel that pairs. Each failure is logged and the next channel tried,
     * so a mask of n channels can cost up to n pairing attempts before the final exception.
     */
    void pairUsingChannelInMask(ComHub comHub, ApCmdChannelMask channelMask) throws ServiceException {
        // Try to pair on already selected channels
        for (ApCmdChannel channel : getChannelsAsSortedList(comHub, channelMask)) {
            try {
                pair(comHub, channel);
                return;
            } catch (ServiceException serviceException) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Could not pair with " + comHub + " on channel " + channel + ". Trying with the next channel in the channel mask: " + channelMask,
                            serviceException);
                }
            }
        }
        comHub.setActiveChannelToUnknownState();
        throw new UsbRadioTimeoutException("Could not pair with " + comHub + " on any channel in the mask " + channelMask);
    }

    /**
     * Sorts values taken from a copy of the mask. Collections.sort is stable and ChannelComparator
     * only ranks the active channel first, so other channels keep mask order. Example: mask 11,
     * 15, 19, 23 with active channel 19 gives 19, 11, 15, 23. If the active channel is not in the
     * mask, the order is unchanged.
     */
    private List<ApCmdChannel> getChannelsAsSortedList(ComHub comHub, ApCmdChannelMask channelMask) {
        List<ApCmdChannel> channels = channelMask.copy().values();
        Collections.sort(channels, new ChannelComparator(comHub.getActiveChannel()));
        return channels;
    }

    /**
     * Only devices that retrieveInformationAboutPairedLocks classifies as locks are unpaired;
     * other associated devices stay paired.
     */
    public void unpairAllOfflineLocks() throws ServiceException {
        for (ApCmdAssociatedDeviceInfo deviceInfo : retrieveInformationAboutPairedLocks()) {
            unpair(new UhfAddress(deviceInfo.getShortAddr().getAddress()));
        }
    }

    public void unpair(Device<?> device) throws ServiceException {
        unpair(device.getUhfAddress());
    }

    private void unpair(UhfAddress address) throws ServiceException {
        usbRadioTransactionClient.unpair(address);
    }

    /**
     * Also used internally before every com hub pairing and before each scan pass, since both
     * depend on the mask currently set on the radio.
     */
    public void changeChannelMask(ApCmdChannelMask channelMask, CommunicatorType communicatorType) throws ServiceException {
        usbRadioTransactionClient.changeChannelMask(channelMask, communicatorType);
    }

    /**
     * Any ServiceException from the reset counts as a failed attempt and is retried at once, with
     * no delay between attempts. After the last failure, that exception becomes the cause of the
     * thrown one.
     */
    public void resetUsbRadio() throws ServiceException {
        int resetCount = 0;
        while (true) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("USB reset attempt number " + resetCount);
            }
            try {
                usbRadioTransactionClient.performManagementReset();
                return;
            } catch (ServiceException exception) {
                if (++resetCount > MAX_NUMBER_OF_ATTEMPTS_TO_RESET_USB_RADIO) {
                    throw new ServiceException("Unable to reset USB radio after " + MAX_NUMBER_OF_ATTEMPTS_TO_RESET_USB_RADIO + " attempts", exception);
                }
            }
        }
    }

    /**
     * Collecting into a HashSet drops callbacks that UhfScanCb treats as equal, for example a hub
     * heard in more than one pass. The returned list follows the set's iteration order, not scan
     * order.
     */
    public List<ComHub> performScanAllChannels(ListenerProxy listenerProxy, boolean doQuickScan) throws ServiceException {
        Set<UhfScanCb> callbackSet = new HashSet<>();
        callbackSet.addAll(performScanOnChannels(ChannelMaskScanTrain.getTrainWagons(doQuickScan), listenerProxy, doQuickScan));
        return parseScanCallbacks(callbackSet);
    }

    /**
     * Builds one ComHub per callback from its coordinator address, PAN id, channel, RF strength,
     * channel mask, device count, security mode and RF interface version. The summary log is built
     * only when info logging is on, which is why logMessage may stay null and is checked before
     * each use.
     */
    private List<ComHub> parseScanCallbacks(Set<UhfScanCb> scanCallbacks) {
        List<ComHub> comHubList = new ArrayList<>();
        PapStringBuilder logMessage = null;
        if (LOGGER.isInfoEnabled()) {
            logMessage = new PapStringBuilder().append("Comhub list from UhfScanCallback").newLine();
        }
        for (UhfScanCb callback : scanCallbacks) {
            ComHub comhub = new ComHub(new UhfAddress(callback.getCoordinatorAddress()),
                    new ApCmdAddr(callback.getPanId()),
                    ApCmdChannel.valueOf(callback.getChannel()),
                    new UhfLinkQuality(callback.getRfStrength()),
                    callback.getApCmdChannelMask(),
                    callback.getNumberOfDevices(),
                    callback.getSecurityMode(),
                    callback.getRfifVersion());
            if (LOGGER.isInfoEnabled() && logMessage != null) {
                logMessage.append(comhub.getPanId())
                        .addSeparator()
                        .append(comhub.getUhfLinkStrength())
                        .addSeparator()
                        .append(GlobalFunctions.addBrackets(comhub.getChannelMask()))
                        .addSeparator()
                        .append(callback.getRfifVersion().toInfoText())
                        .addSeparator()
                        .append(callback.getSecurityMode())
                        .addSpace()
                        .append(GlobalFunctions.addBrackets(callback.getRfifVersion().toInfoText()))
                        .newLine();
            }
            comHubList.add(comhub);
        }
        if (LOGGER.isInfoEnabled() && logMessage != null) {
            logMessage.newLine()
                    .append(comHubList.size())
                    .addSpace()
                    .append("comhub's answered UhfScanCallback");
            LOGGER.info(logMessage);
        }
        return comHubList;
    }

    /**
     * Makes one radio read per associated-device parameter id and parses each reply with an
     * unknown RF interface version. Entries that are not locks are dropped, so the list holds
     * locks only and may be empty.
     */
    List<ApCmdAssociatedDeviceInfo> retrieveInformationAboutPairedLocks() throws ServiceException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Finding all devices associated with UsbRadio");
        }
        List<ApCmdAssociatedDeviceInfo> deviceInfoList = new ArrayList<>();
        for (LegacyParamId associatedParamId : LegacyParamId.getAssociatedParamIds()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sending: " + associatedParamId);
            }
            ApCmdAssociatedDeviceInfo deviceInfo = new ApCmdAssociatedDeviceInfo(usbRadioTransactionClient.retrieve(associatedParamId), ApCmdRfIfcVersion.UNKNOWN);
            if (deviceInfo.isLock()) {
                deviceInfoList.add(deviceInfo);
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Ignoring device with address: " + deviceInfo.getShortAddr());
                }
            }
        }
        return deviceInfoList;
    }

    /**
     * Each mask is filtered to allowed channels and set on the radio before scanning, because the
     * scan runs on whatever mask the radio holds. A full scan reports progress as index and total,
     * for example 0 of 4 up to 3 of 4, while a quick scan reports none. Duplicates across passes
     * are kept here and removed later by the set.
     */
    private List<UhfScanCb> performScanOnChannels(List<ApCmdChannelMask> channelMasks, ListenerProxy listenerProxy, boolean doQuickScan) throws ServiceException {
        List<UhfScanCb> scanResult = new ArrayList<>();
        int i = 0;
        for (ApCmdChannelMask channelMask : channelMasks) {
            ApCmdChannelMask filterUnauthorizedChannelsMask = filterUnauthorizedChannels(channelMask);
            if (!doQuickScan) {
                listenerProxy.onProgress(new ProgressEvent(i++, channelMasks.size(), "progressbar-text.scanning.channel-mask", filterUnauthorizedChannelsMask));
            }
            changeChannelMask(filterUnauthorizedChannelsMask, CommunicatorType.CONFIGURATOR_END_DEVICE);
            scanResult.addAll(performScan(doQuickScan));
        }
        return scanResult;
    }

    /**
     * Keeps mask order and drops any channel not allowed by RadioChannels.ALLOWED_RADIO_CHANNELS.
     * The result can be empty. The debug line fires only when something was removed.
     */
    private ApCmdChannelMask filterUnauthorizedChannels(ApCmdChannelMask channelMask) {
        List<ApCmdChannel> filteredChannelList = channelMask.values().stream()
                .filter(RadioChannels.ALLOWED_RADIO_CHANNELS::isChannelAllowed)
                .collect(Collectors.toList());
        ApCmdChannelMask filteredChannelMask = new ApCmdChannelMask(filteredChannelList);
        if (!filteredChannelMask.equals(channelMask) && LOGGER.isDebugEnabled()) {
            LOGGER.debug("Filtered unauthorized channels from channel mask. Was " + channelMask + " filtered to " + filteredChannelMask);
        }
        return filteredChannelMask;
    }

    private Set<UhfScanCb> performScan(boolean doQuickScan) throws ServiceException {
        if (doQuickScan) {
            return usbRadioTransactionClient.performQuickScan();
        }
        return usbRadioTransactionClient.performScan();
    }

    /**
     * Reads the main firmware version parameter from the radio and parses the reply.
     */
    public ApCmdFwVersion retrieveUsbRadioFwVersion() throws ServiceException {
        return new ApCmdFwVersion(usbRadioTransactionClient.retrieve(LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION));
    }

    public void closeDataLink() {
        usbRadioTransactionClient.close();
    }

    public void open(ComPort comPort) throws ServiceException {
        usbRadioTransactionClient.open(comPort);
    }

    public void addConnectionLostListener(ConnectionLostListener connectionLostListener) {
        usbRadioTransactionClient.addConnectionLostListener(connectionLostListener);
    }

    /**
     * Ranks only the given channel ahead of all others; every other pair compares as equal, so a
     * stable sort keeps their original order. Matching is by reference, so only the very channel
     * object passed in is moved to the front.
     */
    static class ChannelComparator implements Comparator<ApCmdChannel>, Serializable {
        private final ApCmdChannel channel;

        ChannelComparator(ApCmdChannel channel) {
            this.channel = channel;
        }

        public int compare(ApCmdChannel o1, ApCmdChannel o2) {
            if (o1 == channel) {
                return -1;
            } else if (o2 == channel) {
                return +1;
            }
            return 0;
        }
    }

    /**
     * The full scan uses four masks of four channels each, stepping by four so that channels 11 to
     * 26 each appear exactly once. That means four mask changes and four scans. The quick scan
     * sets all sixteen channels in one mask and scans once.
     */
    private static final class ChannelMaskScanTrain {
        private static final List<ApCmdChannelMask> ONE_TRAIN_WAGON = Collections.singletonList(new ApCmdChannelMask(ApCmdChannel.CH_11, ApCmdChannel.CH_12, ApCmdChannel.CH_13, ApCmdChannel.CH_14, ApCmdChannel.CH_15, ApCmdChannel.CH_16, ApCmdChannel.CH_17, ApCmdChannel.CH_18, ApCmdChannel.CH_19, ApCmdChannel.CH_20, ApCmdChannel.CH_21, ApCmdChannel.CH_22, ApCmdChannel.CH_23, ApCmdChannel.CH_24, ApCmdChannel.CH_25, ApCmdChannel.CH_26));
        private static final List<ApCmdChannelMask> FOUR_TRAIN_WAGONS = Collections.unmodifiableList(Arrays.asList(
                new ApCmdChannelMask(ApCmdChannel.CH_11, ApCmdChannel.CH_15, ApCmdChannel.CH_19, ApCmdChannel.CH_23),
                new ApCmdChannelMask(ApCmdChannel.CH_12, ApCmdChannel.CH_16, ApCmdChannel.CH_20, ApCmdChannel.CH_24),
                new ApCmdChannelMask(ApCmdChannel.CH_13, ApCmdChannel.CH_17, ApCmdChannel.CH_21, ApCmdChannel.CH_25),
                new ApCmdChannelMask(ApCmdChannel.CH_14, ApCmdChannel.CH_18, ApCmdChannel.CH_22, ApCmdChannel.CH_26)));

        static List<ApCmdChannelMask> getTrainWagons(boolean doQuickScan) {
            if (doQuickScan) {
                return ONE_TRAIN_WAGON;
            }
            return FOUR_TRAIN_WAGONS;
        }

    }
}
