/*
 * Drives a USB radio through a transaction client to scan for, pair with, associate and
 * disassociate UHF devices. Scanning sets each channel mask on the radio in the configurator end
 * device role, runs a normal or extended scan, merges the callbacks in a set and converts them to
 * ComHub objects. Pairing sets the hub's own mask and then tries its channels, the hub's current
 * channel first, for two rounds before resetting the hub's pairing and throwing. Association
 * checks read back the radio's associated-device parameters and keep only permanent entries. The
 * only fields are the injected radio client and a Sleeper handed to listeners.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.DeviceRole;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbSerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.session.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.a.a.UhfScanCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.tinylog.Logger;

public class UhfPairingService {

    /**
     * Counts retries after the first failure: resetUsbRadio throws only once the counter exceeds
     * this value, so up to eight management resets are tried in total.
     */
    private static final int MAX_RESET_ATTEMPTS = 7;
    /**
     * Number of full passes over the channel mask in pairOnMask; with a four-channel mask this
     * allows up to eight pairDevice calls before giving up.
     */
    private static final int PAIRING_ATTEMPTS = 2;

    /**
     * Handed to the listener in associate; this class never calls it itself.
     */
    private final Sleeper transactionHelper = new Sleeper();
    private final UsbRadioTransactionClient usbRadio;

    public UhfPairingService(UsbRadioTransactionClient usbRadio) {
        this.usbRadio = usbRadio;
    }

    /**
     * Requires a hub whose configuration is complete, sets the radio to the hub's mask in the
     * configurator end device role, then tries to pair on channels from that same mask.
     */
    public void pair(ComHub comHub) {
        Validate.notNull(comHub, "ComHub was null");
        // Rejects a hub that lacks pairing information before any radio command is sent.
        if (!comHub.isConfigurationComplete()) {
            throw new ApplicationException(comHub + " does not have enough info for pairing", "service-exception.pairing.lacking.information");
        }
        setChannelMask(comHub.getChannelMask(), DeviceRole.CONFIGURATOR_END_DEVICE);

        pairOnMask(comHub, comHub.getChannelMask());
    }

    /**
     * Does nothing if the lock's current UHF link already matches a permanent associated device.
     * Otherwise it waits, within the lock firmware timeout, for a device to pair and stores the
     * returned short address on the lock. onConnected runs in the finally block, so the listener
     * is told whether the wait succeeds or throws.
     */
    public void associate(OfflineLock offlineLock, RadioListener listener) {
        if (!isAssociated(offlineLock)) {
            TimeoutConfiguration timeout = FirmwareFeature.LOCK.getTimeoutConfiguration();
            try {
                listener.onResponse(timeout, transactionHelper);
                UhfShortAddress address = usbRadio.waitForPairing(timeout, listener);
                // When the lock already had a known link, the radio must now report exactly one
                // associated device with the lock's MAC address; otherwise verifyConnected throws
                // and the new address is not stored.
                if (!hasNoAddress(offlineLock)) {
                    verifyConnected(offlineLock);
                }
                offlineLock.setUhfLink(address);
            } finally {
                listener.onConnected();
            }
        }
    }

    private static String describePairing(ComHub comHub, ApCmdChannel currentChannel) {
        return comHub + " on channel " + currentChannel;
    }

    /**
     * True when the device has no UHF short address yet.
     */
    private static boolean hasNoAddress(DeviceInfo expected) {
        return expected.getUhfLink().isUnknown();
    }

    /**
     * Maps each scan callback to a ComHub, copying address, PAN id, channel, signal strength,
     * mask, device count, security mode and firmware version. The debug table is built only when
     * debug logging is on; otherwise builder stays null and every append is skipped by the null
     * checks.
     */
    private static List<ComHub> toComHubs(Collection<UhfScanCallback> scanCallbacks) {
        List<ComHub> comHubList = new ArrayList<>(scanCallbacks.size());
        PapStringBuilder builder = null;
        if(Logger.isDebugEnabled()){
            builder = new PapStringBuilder().append("Comhub list from UhfScanCallback").newLine();
        }
        for (UhfScanCallback callback : scanCallbacks) {
            ComHub comHub = ComHub.create(new UhfShortAddress(callback.getCoordinatorAddress()),
                    new ApCmdAddr(callback.getPanId()),
                    ApCmdChannel.fromCode(callback.getChannel()),
                    new UhfLinkQuality(callback.getRfStrength()),
                    callback.getApCmdChannelMask(),
                    callback.getNumberOfDevices(),
                    callback.getSecurityMode(),
                    callback.getRfifVersion());

            // An unknown association group is not copied, so the hub keeps whatever value
            // ComHub.create gave it.
            if (!callback.getAssociationGroup().isUnknown()) {
                comHub.setAssociationGroup(callback.getAssociationGroup());
            }
            if(Objects.nonNull(builder)){
                builder.append(comHub.getAddress()).appendSeparator().
                        append(comHub.getLinkQuality()).appendSeparator().
                        append(TextUtils.bracket(comHub.getChannelMask())).appendSeparator().
                        append(callback.getRfifVersion().getVersionText()).appendSeparator().
                        append(callback.getSecurityMode()).appendSpace().
                        append(TextUtils.bracket((Object) callback.getRfifVersion().getVersionText())).newLine();
            }
            comHubList.add(comHub);
        }
        if(Objects.nonNull(builder)){
            builder.newLine().append(Integer.valueOf(comHubList.size())).appendSpace().append("comhub's answered UhfScanCallback");
            Logger.debug(builder);
        }
        return comHubList;
    }

    /**
     * Compares the device's UHF link with the short address of each permanent associated device
     * and stops at the first match; each call queries every associated-device parameter from the
     * radio again.
     */
    private boolean isAssociated(DeviceInfo deviceInfo) {
        List<ApCmdAssociatedDeviceInfo> devices = getAssociatedDevices();
        boolean associated = false;
        for (ApCmdAssociatedDeviceInfo device : devices) {
            if (deviceInfo.getUhfLink().equals(new UhfShortAddress(device.getShortAddr().getAddress()))) {
                associated = true;
                break;
            }
        }
        return associated;
    }

    /**
     * The hub's channel is set only after pairDevice returns, so a failed attempt leaves the
     * previous channel on the hub.
     */
    private void pairOnChannel(ComHub comHub, ApCmdChannel channel) {
        Logger.debug(() -> "Trying to pair with device " + describePairing(comHub, channel));

        usbRadio.pairDevice(comHub.getUhfLink(), comHub.getAddress(), channel);
        comHub.setChannel(channel);

        Logger.info(() -> "Paired with device " + describePairing(comHub, channel));
    }

    /**
     * The break inside the channel loop only ends that loop; the pairingSuccess check after it
     * ends the retry loop too. Example: mask {11, 15, 19, 23} with the hub on 19 tries 19 first,
     * then the others in mask order; if every channel fails in both rounds, the hub's pairing is
     * reset and a UsbRadioTimeoutException is thrown.
     */
    void pairOnMask(ComHub comHub, ApCmdChannelMask channelMask) {
        boolean pairingSuccess = false;
        for (int j = 0; j < PAIRING_ATTEMPTS; ++j) {
            for (ApCmdChannel channel : channelsInMask(comHub, channelMask)) {
                try {
                    pairOnChannel(comHub, channel);
                    pairingSuccess = true;
                    break;
                } catch (ServiceException lastException) {
                    Logger.error(lastException, () -> "Unable to pair with " + describePairing(comHub, channel) + ". Trying with the next channel in the channel mask: " + channelMask);
                }
            }
            if (pairingSuccess) {
                break;
            }
        }
        if (!pairingSuccess) {
            comHub.resetPairing();
            throw new UsbRadioTimeoutException("Unable to pair with " + comHub + " on any channel in the mask " + channelMask);
        }
    }

    /**
     * Moves the hub's current channel to the front; because List.sort is stable and the comparator
     * ties every other pair, the remaining channels keep the order the mask returned.
     */
    private static List<ApCmdChannel> channelsInMask(ComHub comHub, ApCmdChannelMask channelMask) {
        List<ApCmdChannel> channels = channelMask.copy().getChannels();
        channels.sort(new ChannelComparator(comHub.getChannel()));
        return channels;
    }

    /**
     * Disassociates each permanent device the radio currently reports, one short address at a
     * time; nothing is sent if the list is empty.
     */
    public void disassociateAll() {
        List<ApCmdAssociatedDeviceInfo> request = getAssociatedDevices();
        request.forEach(device -> disassociateAddress(new UhfShortAddress(device.getShortAddr().getAddress())));
    }

    /**
     * Only disabled devices are disassociated; an enabled device is left untouched.
     */
    public void disassociate(DeviceInfo deviceInfo) {
        if (!deviceInfo.isEnabled()) {
            disassociateAddress(deviceInfo.getUhfLink());
        }
    }

    private void disassociateAddress(UhfShortAddress shortAddress) {
        usbRadio.disassociate(shortAddress);
    }

    /**
     * Reinitializes the radio with the given mask and role; pair calls it once and scanning calls
     * it before every mask.
     */
    public void setChannelMask(ApCmdChannelMask channelMask, DeviceRole role) {
        usbRadio.initializeRadio(channelMask, role);
    }

    /**
     * Loops until one management reset succeeds. currentAttempt is a final copy because the
     * logging lambda cannot capture the changing counter, and the logged attempt numbers start at
     * zero.
     */
    public void resetUsbRadio() {
        int attempt = 0;
        do {
            final int currentAttempt = attempt;
            Logger.trace(() -> "USB reset attempt number " + currentAttempt);
            try {
                usbRadio.performManagementReset();
                break;
            } catch (ServiceException e) {
                // Only the last failure is wrapped; earlier exceptions are discarded.
                if (++attempt > MAX_RESET_ATTEMPTS) {
                    throw new ServiceException("Unable to reset USB radio after " + MAX_RESET_ATTEMPTS + " attempts", e);
                }
            }
        } while (true);
    }

    /**
     * Passes only when the radio reports exactly one permanent associated device and its MAC
     * address equals the device's; zero or several devices fail even if one of them matches.
     */
    private void verifyConnected(DeviceInfo deviceInfo) {
        List<ApCmdAssociatedDeviceInfo> devices = getAssociatedDevices();
        if ((devices.size() != 1) || (!devices.get(0).getMacAddress().equals(deviceInfo.getUhfMacAddress()))) {
            throw new ApplicationException("Failed to connect to " + deviceInfo, "service-exception.lock.connect.failed", deviceInfo.getFirmwareName());
        }
    }

    /**
     * Extended mode scans one sixteen-channel mask, normal mode four four-channel masks. All
     * callbacks go into a HashSet, so ones equal across masks are merged before conversion, and
     * the returned order follows the set, not the scan.
     */
    public List<ComHub> scan(RadioListenerHub radioListener, boolean extendedMode) {
        return toComHubs(new HashSet<>(scanChannelMasks(ChannelMasks.masksFor(extendedMode), radioListener, extendedMode)));
    }

    /**
     * Requests each UHF associated-device parameter in turn, records the RF interface version as
     * UNKNOWN, and keeps only entries marked permanent; returns an empty list when none are.
     */
    List<ApCmdAssociatedDeviceInfo> getAssociatedDevices() {
        Logger.debug(() -> "Finding all devices associated with UsbRadio");
        List<ApCmdAssociatedDeviceInfo> connectedDevices = new ArrayList<>();
        for (ParamId id : ParamId.getUhfAssociatedParams()) {
            Logger.debug(() -> "Sending: " + id);
            ApCmdAssociatedDeviceInfo associatedDevice = new ApCmdAssociatedDeviceInfo(usbRadio.requestParameter(id), ApCmdRfIfcVersion.UNKNOWN);
            if (associatedDevice.isPermanent()) {
                connectedDevices.add(associatedDevice);
            } else {
                Logger.debug(() -> "Ignoring device with address: " + associatedDevice.getShortAddr());
            }
        }
        return connectedDevices;
    }

    /**
     * Progress is reported only in normal mode, with a zero-based index before each mask, so four
     * masks report 0 to 3 out of 4. The radio is reinitialized with each mask before its scan
     * runs.
     */
    private List<UhfScanCallback> scanChannelMasks(List<ApCmdChannelMask> channelMasks, ComHubSelector selector, boolean extendedMode) {
        List<UhfScanCallback> uhfScanCallbacks = new ArrayList<>();
        int index = 0;
        for (ApCmdChannelMask mask : channelMasks) {
            if (!extendedMode) {
                selector.report(new FormattedMessage(index, channelMasks.size(), "progressbar-text.scanning.channel-mask", mask));
            }
            index++;
            setChannelMask(mask, DeviceRole.CONFIGURATOR_END_DEVICE);
            uhfScanCallbacks.addAll(getScanResults(extendedMode));
        }
        return uhfScanCallbacks;
    }

    /**
     * Extended mode uses the radio's extended scan call; both calls return a set of callbacks.
     */
    private Set<UhfScanCallback> getScanResults(boolean extendedMode) {
        return extendedMode ? usbRadio.scanDevicesExtended() : usbRadio.scanDevices();
    }

    /**
     * Wraps the radio's reply to the main firmware version parameter.
     */
    public FirmwareVersion getFirmwareVersion() {
        return new FirmwareVersion(usbRadio.requestParameter(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION));
    }

    /**
     * Wraps the radio's reply to the UHF MAC address configuration parameter.
     */
    public UhfMacAddress getMacAddress() {
        return new UhfMacAddress(usbRadio.requestParameter(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR));
    }

    public void resetRadio() {
        usbRadio.reset();
    }

    public void setComPort(ComPort port) {
        usbRadio.setComPort(port);
    }

    public void setListener(UsbRadioListener listener) {
        usbRadio.applyConfig(listener);
    }

    public void sendCommand(UsbSerialDevice command) {
        usbRadio.restartRadio(command);
    }

    /**
     * The four group masks split channels 11 to 26 into interleaved sets spaced four apart, so
     * together they cover the same sixteen channels as the single extended mask; both lists are
     * unmodifiable.
     */
    private static final class ChannelMasks {

        private static final List<ApCmdChannelMask> allChannelsMask = Collections.singletonList(new ApCmdChannelMask(ApCmdChannel.CH_11,
                ApCmdChannel.CH_12,
                ApCmdChannel.CH_13,
                ApCmdChannel.CH_14,
                ApCmdChannel.CH_15,
                ApCmdChannel.CH_16,
                ApCmdChannel.CH_17,
                ApCmdChannel.CH_18,
                ApCmdChannel.CH_19,
                ApCmdChannel.CH_20,
                ApCmdChannel.CH_21,
                ApCmdChannel.CH_22,
                ApCmdChannel.CH_23,
                ApCmdChannel.CH_24,
                ApCmdChannel.CH_25,
                ApCmdChannel.CH_26));
        private static final List<ApCmdChannelMask> channelGroupMasks = Collections.unmodifiableList(Arrays.asList(new ApCmdChannelMask(ApCmdChannel.CH_11,
                ApCmdChannel.CH_15,
                ApCmdChannel.CH_19,
                ApCmdChannel.CH_23),
                new ApCmdChannelMask(ApCmdChannel.CH_12,
                        ApCmdChannel.CH_16,
                        ApCmdChannel.CH_20,
                        ApCmdChannel.CH_24),
                new ApCmdChannelMask(ApCmdChannel.CH_13,
                        ApCmdChannel.CH_17,
                        ApCmdChannel.CH_21,
                        ApCmdChannel.CH_25),
                new ApCmdChannelMask(ApCmdChannel.CH_14,
                        ApCmdChannel.CH_18,
                        ApCmdChannel.CH_22,
                        ApCmdChannel.CH_26)));

        static List<ApCmdChannelMask> masksFor(boolean extended) {
            return extended ? allChannelsMask : channelGroupMasks;
        }
    }

    /**
     * Orders channels only by whether they are the preferred channel, compared by identity; every
     * other pair compares as equal, so sorting just pulls the preferred channel to the front.
     */
    static class ChannelComparator implements Comparator<ApCmdChannel>, Serializable {
        private final ApCmdChannel preferredChannel;
        private static final long serialVersionUID = -5294927774258801801L;

        ChannelComparator(ApCmdChannel preferredChannel) {
            this.preferredChannel = preferredChannel;
        }

        /**
         * Returns -1 when the first argument is the preferred channel, 1 when only the second is,
         * and 0 otherwise.
         */
        public int compareChannels(ApCmdChannel c1, ApCmdChannel c2) {
            if (c1 == preferredChannel) {
                return -1;
            } else if (c2 == preferredChannel) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(ApCmdChannel o1, ApCmdChannel o2) {
            return compareChannels(o1, o2);
        }
    }
}
