/*
 * Models a communication hub: its radio link settings, firmware and hardware details,
 * configuration parameters, and the online locks paired to it. Static factories build a hub from
 * radio discovery data or a BLE address, or build a manufactured demo hub, which comes back as a
 * SimulatedComHub with fixed demo settings and one demo lock. pairLocks reconciles the paired list
 * with a new set of locks. setFirmwareInfo derives the hub flavour, which answers the capability
 * and protocol queries. Ordering and hashing use the hub address unless the device is connected,
 * and equality always requires a matching address.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware.compatibility.FirmwareCheckFactory;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.util.BoolChecks;
import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.util.DeviceChecks;
import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociationSlot;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ParameterMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.PcbId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.logging.Rs485EventLogger;
import com.assaabloy.stg.aperio.pap.service.config.LockConfigStep;
import com.assaabloy.stg.aperio.pap.service.config.OemParamSettingsBuilder;
import com.assaabloy.stg.aperio.pap.service.config.SystemInfoRetriever;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.pairing.DemoPairingService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.tinylog.Logger;

public class ComHub extends AbstractDevice implements Condition {
    /**
     * The default instance of an unconfigured comhub; {@link #isSatisfied()} compares against it.
     */
    public static final ComHub DEFAULT_INSTANCE = new ComHub();

    /**
     * Lock limit reported by getMaxLockCount for hubs without advanced pairing. It is also the
     * upper end of the EAC address range that hasLegacyLockRange tests, from 0 to this value.
     */
    private static final int LEGACY_MAX_LOCKS = 15;

    /**
     * Lock limit reported by getMaxLockCount in every case where LEGACY_MAX_LOCKS does not apply.
     */
    private static final int MAX_LOCKS = 63;

    private static final int DEFAULT_LINK_COUNT = 2;

    /**
     * Number of seconds given to DemoPairingService as its detection deadline in runService.
     */
    private static final int DEFAULT_DETECTION_TIMEOUT = 10;

    /**
     * Number of seconds given to DemoPairingService as its lock deadline in runService.
     */
    private static final int DEFAULT_LOCK_TIMEOUT = 10;


    /**
     * This list is owned by the hub. getPairedLocks hands out a copy, so changes must go through
     * pairLocks or unpair. Every membership test on it uses OnlineLock.equals.
     */
    private final List<OnlineLock> pairedLocks = new ArrayList<>();

    /**
     * getFirmwareMaxLocks returns this value as the lock limit when the GLU RF interface feature
     * is present. isSingleLegacyLock requires it to equal 1 on RF interface version 45 and later.
     */
    private ApCmdU8 rfVersion = ApCmdU8.UNSET;

    private ApCmdU8 legacyRfVersion = ApCmdU8.UNSET;

    private ApCmdChannel channel = ApCmdChannel.UNKNOWN;

    /**
     * Starts as ZERO. It decides equals, and it decides compareDevice and hashCode whenever the
     * hub is not connected.
     */
    private ApCmdAddr address = ApCmdAddr.ZERO;

    private FirmwareInfo firmwareInfo = FirmwareInfo.UNKNOWN;

    /**
     * Derived only in setFirmwareInfo from the firmware id. It stays at UNSET until firmware info
     * is applied, so capability queries made before then test an unset value.
     */
    private ApCmdHubFlavour hubFlavour = new ApCmdHubFlavour(ApCmdU16.UNSET);

    private ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut = ApCmdLockAccessDecisionTimeOut.DEFAULT;

    private ApCmdEacAddressingMode eacAddressingMode = ApCmdEacAddressingMode.DEFAULT;

    private ApCmdDipSwitchValue dipSwitchValue = ApCmdDipSwitchValue.defaultInstance;

    private ComHubEacAddress comHubEacAddress = ComHubEacAddress.DEFAULT;

    private ApCmdRemoteOpen remoteOpen = ApCmdRemoteOpen.ENABLED_DEFAULT_DURATION;

    private ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive = ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT;
    private ApCmdWiegandKeypad wiegandKeypad = ApCmdWiegandKeypad.UNKNOWN;
    private ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder = ApCmdConfMifareUidReverseByteOrder.DEFAULT;
    private ApCmdConfMifareAADPMessageSelection mifareAadpMessageSelection = ApCmdConfMifareAADPMessageSelection.DEFAULT;
    /**
     * Null until setFirmwareFileValidator is called. checkFirmware refuses every file while it is
     * null.
     */
    private CompatibilityCheck firmwareFileValidator;
    /**
     * Used for DEFAULT_INSTANCE, so every field keeps its declared default.
     */
    private ComHub() {
    }
    /**
     * Copies only the UHF link, address, channel, link quality, RF version and firmware info.
     * Setting firmware info also recomputes the flavour. The paired locks, parameters and other
     * settings start from their defaults, which is why withDemoDefaults sets them again.
     */
    ComHub(ComHub hub) {
        this(hub.getUhfLink(), hub.getAddress(), hub.getChannel(), hub.getLinkQuality(), hub.getRfVersion());
        this.setFirmwareInfo(hub.getFirmwareInfo());
    }
    private ComHub(UhfShortAddress shortAddress, ApCmdAddr address, ApCmdChannel channel, UhfLinkQuality linkQuality, ApCmdU8 rfVersion) {
        super();
        this.setUhfLink(shortAddress);
        this.address = address;
        this.channel = channel;
        this.setLinkQuality(linkQuality);
        this.rfVersion = rfVersion;

    }
    /**
     * Builds the hub and then applies the channel mask, security mode and RF interface version. It
     * passes the hub's own power info back in, so that value stays unchanged.
     */
    public static ComHub create(UhfShortAddress shortAddr, ApCmdAddr addr, ApCmdChannel channel,
                                UhfLinkQuality linkQuality, ApCmdChannelMask mask,
                                ApCmdU8 rfVersion, SecurityMode state, ApCmdRfIfcVersion ifcVersion
    ) {
        ComHub hub = new ComHub(shortAddr, addr, channel, linkQuality, rfVersion);
        applyConfig(hub, mask, state, ifcVersion, hub.getPowerInfo());
        return hub;
    }

    /**
     * Only the BLE address is known here. The link, address, channel and configuration stay
     * unknown, and the RF version is set to one.
     */
    public static ComHub createFromBleAddress(ApCmdBleMacAddress bleMacAddress) {
        final ComHub hub = new ComHub(UhfShortAddress.UNKNOWN, ApCmdAddr.ZERO, ApCmdChannel.UNKNOWN, UhfLinkQuality.DEFAULT, ApCmdU8.ONE);
        applyConfig(hub, ApCmdChannelMask.UNKNOWN, SecurityMode.UNKNOWN, ApCmdRfIfcVersion.UNKNOWN, hub.getPowerInfo());
        applyBleAddress(hub, bleMacAddress);
        return hub;
    }

    /**
     * Uses fixed values: short address 1, address 1, channel 13, link quality 127, the default
     * channel mask and manufacture security mode. The result is then replaced by a SimulatedComHub
     * through withDemoDefaults.
     */
    public static ComHub createManufactured(int rfVersion, ApCmdRfIfcVersion ifcVersion) {
        ComHub hub = create(
                new UhfShortAddress(ApCmdU16.of(1)),
                new ApCmdAddr(ApCmdU16.of(1)),
                ApCmdChannel.CH_13,
                new UhfLinkQuality(ApCmdU8.of(127)),
                ApCmdChannelMask.defaultMask(),
                ApCmdU8.of(rfVersion),
                SecurityMode.APCMD_SECMODE_MANUFACTURE,
                ifcVersion);
        return withDemoDefaults(hub);
    }
    /**
     * The copy constructor does not carry the RF interface version or any setting beyond its
     * copied fields. Each demo setting is therefore written explicitly onto the new
     * SimulatedComHub.
     */
    private static ComHub withDemoDefaults(ComHub source) {
        ComHub simulatedComHub = new SimulatedComHub(source);
        simulatedComHub.setRfIfcVersion(source.getRfIfcVersion());
        simulatedComHub.setLockAccessDecisionTimeOut(ApCmdLockAccessDecisionTimeOut.DEFAULT);
        simulatedComHub.setDipSwitchValue(new ApCmdDipSwitchValue(ApCmdU8.ZERO));
        simulatedComHub.setComHubEacAddress(ComHubEacAddress.DEMO);
        simulatedComHub.setEacAddressingMode(ApCmdEacAddressingMode.DEFAULT);
        simulatedComHub.setChannelMask(ApCmdChannelMask.defaultMask());
        simulatedComHub.setState(SecurityMode.APCMD_SECMODE_MANUFACTURE);
        simulatedComHub.setUhfMacAddress(UhfMacAddress.broadcast());
        simulatedComHub.setFlags(Collections.emptySet());
        simulatedComHub.setPhyLocation(new ApCmdPhyLoc("DEMO Location"));
        simulatedComHub.setRemoteOpen(new ApCmdRemoteOpen(ApCmdU32.of(255L)));
        simulatedComHub.setRemoteUnlockTimeToLive(new ApCmdParamIdRemoteUnlockTimeToLive(ApCmdU16.of(255)));
        simulatedComHub.setMifareUidReverseByteOrder(new ApCmdConfMifareUidReverseByteOrder(ApCmdU16.of(255)));
        simulatedComHub.setMifareAadpMessageSelection(new ApCmdConfMifareAADPMessageSelection(ApCmdU8.ONE));

        simulatedComHub.setLegacyRfVersion(ApCmdU8.of(2));

        ApCmdHwVersion hwVersion = new ApCmdHwVersion(
                ApCmdU8.of(255),
                ApCmdU32.of(287454020L),
                ApCmdU8.of(24),
                ApCmdU8.of(17),
                ApCmdU8.of(255),
                ApCmdU8.of(255));
        // Stores the hardware version as a parameter. getHwVersion and getPcbId read it back from
        // there.
        simulatedComHub.setParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, hwVersion);
        // Without this validator, checkFirmware would reject every firmware file for the demo hub.
        simulatedComHub.setFirmwareFileValidator(FirmwareCheckFactory.create(PcbId.APERIO_HUB_54));
        FirmwareVersion firmwareVersion = new FirmwareVersion(ApCmdU16.of(32769), ApCmdU8.ZERO, ApCmdU8.ONE, ApCmdU16.of(65535), ApCmdU8.ZERO);
        simulatedComHub.setFirmwareInfo(new FirmwareInfo(McuFirmwareType.APCMD_FW_MCU_COMHUB, firmwareVersion, new ApCmdBootloaderVersion(ApCmdU8.ZERO, ApCmdU8.ONE, ApCmdU16.of(65535)))
        );
        // Pairing goes through pairLocks, so the demo lock is bound to this hub through setComHub.
        final OnlineLock demoLock = OnlineLock.fromDemoVersion(simulatedComHub.getRfIfcVersion(), 0);
        simulatedComHub.pairLocks(Collections.singletonList(demoLock));
        return simulatedComHub;
    }
    /**
     * Accepts any DeviceInfo, so the same configuration step can serve other device types. It
     * writes the channel mask, state, RF interface version and power info in that order.
     */
    static void applyConfig(DeviceInfo hub, ApCmdChannelMask mask, SecurityMode state, ApCmdRfIfcVersion ifcVersion,
                            EncryptionType encryption) {
        hub.setChannelMask(mask);
        hub.setState(state);
        hub.setRfIfcVersion(ifcVersion);
        hub.setPowerInfo(encryption);
    }

    static void applyBleAddress(ComHub hub, ApCmdBleMacAddress bleMacAddress) {
        hub.setBleMacAddress(bleMacAddress);
    }

    /**
     * Returns a copy, so callers cannot change the paired set directly.
     */
    public List<OnlineLock> getPairedLocks() {
        return new ArrayList<>(pairedLocks);
    }

    public ComHub asComHub() {
        return this;
    }

    /**
     * Compares the current count with getMaxPairedLocks. That is 8 here unless a subclass
     * overrides it.
     */
    public final boolean canPairMore() {
        return getPairedLockCount() < getMaxPairedLocks();
    }

    protected int getMaxPairedLocks() {
        return 8;
    }

    /**
     * The limit applies to the size of the new list, not to old plus new, because the list
     * replaces the current set. With a limit of 8, passing 9 locks fails before anything changes.
     * Passing 3 locks while 5 are paired leaves exactly those 3. If the same lock appears twice,
     * the first copy is added and the second only updates its radio config.
     */
    public final void pairLocks(List<OnlineLock> locks) {
        Preconditions.requireCondition(
                !exceedsMaxLocks(locks.size()),
                () -> "Cannot pair more locks. Maximum " + getMaxPairedLocks() + " has been reached.");
        removeUnpaired(locks);
        updatePairedLocks(locks);
    }


    /**
     * Drops every paired lock that the new set does not contain, using OnlineLock.equals.
     */
    private void removeUnpaired(Collection<OnlineLock> joinedLocks) {
        pairedLocks.removeIf(joinedLock -> !joinedLocks.contains(joinedLock));
    }

    /**
     * A lock that is already paired keeps its existing object, and only its radio config is copied
     * from the new one. A lock that is not yet paired is bound to this hub before it is appended.
     */
    private void updatePairedLocks(Iterable<OnlineLock> newOnlineLocks) {

        for (OnlineLock newOnlineLock : newOnlineLocks) {
            final List<OnlineLock> onlineLocks = this.pairedLocks;

            if (onlineLocks.contains(newOnlineLock)) {
                Logger.debug(() -> "Updating " + newOnlineLock + " in paired locks list for " + this);
                onlineLocks.get(onlineLocks.indexOf(newOnlineLock)).setRadioConfig(newOnlineLock);
            } else {
                Logger.debug(() -> "Adding " + newOnlineLock + " in paired locks list for " + this);
                newOnlineLock.setComHub(this);
                onlineLocks.add(newOnlineLock);
            }
        }
    }
    /**
     * Uses a strict comparison, so a list of exactly the maximum size is allowed.
     */
    private boolean exceedsMaxLocks(int proposedCount) {
        return proposedCount > getMaxPairedLocks();
    }

    public final int getPairedLockCount() {
        return pairedLocks.size();
    }

    public final void setRfVersion(ApCmdU8 rfVersion) {
        this.rfVersion = rfVersion;
    }

    public final ApCmdU8 getRfVersion() {
        return rfVersion;
    }

    public final void setLegacyRfVersion(ApCmdU8 legacyRfVersion) {
        this.legacyRfVersion = legacyRfVersion;
    }

    final ApCmdU8 getLegacyRfVersion() {
        return legacyRfVersion;
    }

    /**
     * Checks features in order. The GLU RF interface feature gives the RF version value; otherwise
     * the additional pre-paired MAC feature gives 8; otherwise the limit is 1. For example, a
     * GLU-compatible hub with RF version 4 reports 4.
     */
    public final int getFirmwareMaxLocks() {
        if (getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER)) {
            return rfVersion.intValue();
        }
        if (getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC)) {
            return 8;
        }
        return 1;
    }
    /**
     * True only when the UHF link value, the channel mask and the address are all set.
     */
    public boolean isConfigurationComplete() {
        return BoolChecks.allOf(
                !getUhfLink().getValue().isUnset(),
                !getChannelMask().isUnset(),
                !address.getAddress().isUnset()
        );
    }


    @Override
    public boolean hasPendingUpdate() {
        // Reports a pending update whenever at least one lock is paired.
        return !pairedLocks.isEmpty();
    }

    public boolean isPaired(OnlineLock otherLock) {
        return pairedLocks.contains(otherLock);
    }

    boolean hasMultipleLocks() {
        return getPairedLockCount() > 1;
    }

    /**
     * Throws if the lock is not in the list. Otherwise it removes the first entry equal to it.
     */
    public void unpair(OnlineLock onlineLock) {
        if (!isPaired(onlineLock)) {
            throw new IllegalStateException("Unable to remove lock - lock not in list of paired locks");
        }
        pairedLocks.remove(onlineLock);
    }

    public ApCmdChannel getChannel() {
        return channel;
    }

    public void setChannel(ApCmdChannel newChannel) {
        channel = newChannel;
    }

    public void resetChannel() {
        channel = ApCmdChannel.UNKNOWN;
    }

    public ApCmdAddr getAddress() {

        return address;
    }

    public FirmwareInfo getFirmwareInfo() {
        return firmwareInfo;
    }

    /**
     * Firmware info must not be null, because its version supplies the firmware id from which the
     * hub flavour is recomputed.
     */
    public final void setFirmwareInfo(FirmwareInfo firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
        this.hubFlavour = new ApCmdHubFlavour(firmwareInfo.getVersion().getFirmwareId());
    }

    public ApCmdHubFlavour getHubFlavour() {
        return this.hubFlavour;
    }

    /**
     * Tests the capability's bit in the flavour derived from the firmware id.
     */
    public boolean hasCapability(HubCapability capability) {
        return hubFlavour.hasBit(capability);
    }


    /**
     * Only an exact protocol match counts.
     */
    public boolean hasProtocol(HubProtocol protocol) {
        return hubFlavour.getHubProtocol() == protocol;
    }

    public ApCmdLockAccessDecisionTimeOut getLockAccessDecisionTimeOut() {
        return lockAccessDecisionTimeOut;
    }

    public void setLockAccessDecisionTimeOut(ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut) {
        this.lockAccessDecisionTimeOut = lockAccessDecisionTimeOut;
    }

    public ApCmdEacAddressingMode getEacAddressingMode() {
        return eacAddressingMode;
    }

    public void setEacAddressingMode(ApCmdEacAddressingMode eacAddressingMode) {
        this.eacAddressingMode = eacAddressingMode;
    }

    public ApCmdDipSwitchValue getDipSwitchValue() {
        return dipSwitchValue;
    }

    public void setDipSwitchValue(ApCmdDipSwitchValue dipSwitchValue) {
        this.dipSwitchValue = dipSwitchValue;
    }

    public ComHubEacAddress getComHubEacAddress() {
        return comHubEacAddress;
    }

    public void setComHubEacAddress(ComHubEacAddress comHubEacAddress) {
        this.comHubEacAddress = comHubEacAddress;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive getRemoteUnlockTimeToLive() {
        return remoteUnlockTimeToLive;
    }

    public void setRemoteUnlockTimeToLive(ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive) {
        this.remoteUnlockTimeToLive = remoteUnlockTimeToLive;
    }

    public ApCmdRemoteOpen getRemoteOpen() {
        return remoteOpen;
    }

    public final void setRemoteOpen(ApCmdRemoteOpen remoteOpen) {
        this.remoteOpen = remoteOpen;
    }

    public ApCmdWiegandKeypad getWiegandKeypad() {
        return wiegandKeypad;
    }

    public void setWiegandKeypad(ApCmdWiegandKeypad wiegandKeypad) {
        this.wiegandKeypad = wiegandKeypad;
    }

    public ApCmdConfMifareUidReverseByteOrder getMifareUidReverseByteOrder() {
        return mifareUidReverseByteOrder;
    }

    public void setMifareUidReverseByteOrder(ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder) {
        this.mifareUidReverseByteOrder = mifareUidReverseByteOrder;
    }

    public ApCmdConfMifareAADPMessageSelection getMifareAadpMessageSelection() {
        return mifareAadpMessageSelection;
    }

    public void setMifareAadpMessageSelection(ApCmdConfMifareAADPMessageSelection mifareAadpMessageSelection) {
        this.mifareAadpMessageSelection = mifareAadpMessageSelection;
    }

    public Optional<ApCmdOfflineDetection> getOfflineDetectionEnabled() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, ApCmdOfflineDetection.class);
    }

    public Optional<ApCmdOfflineDetectionTimeout> getOfflineDetectionTimeout() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, ApCmdOfflineDetectionTimeout.class);
    }

    public Optional<ApCmdHwVersion> getHwVersion() {
        return getTypedParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, ApCmdHwVersion.class);
    }

    /**
     * Falls back to PCB_ID_UNDEFINED when no hardware version parameter is stored.
     */
    public PcbId getPcbId() {
        Optional<ApCmdHwVersion> ver = getHwVersion();
        if (ver.isPresent()) {
            return ver.get().getPcbId();
        }

        return PcbId.PCB_ID_UNDEFINED;
    }

    public void setFirmwareFileValidator(CompatibilityCheck validator) {
        this.firmwareFileValidator = validator;
    }

    @Override
    String getTypeName() {
        return "Communication Hub";
    }

    @Override
    public String getLabel() {
        return "comhub";
    }

    /**
     * Logs an error and returns false when no validator has been set. Otherwise the validator
     * decides.
     */
    @Override
    public boolean checkFirmware(FileType type, Collection args) {
        if (Objects.isNull(firmwareFileValidator)) {
            Logger.error(() -> "No firmware file validator is present - most likely due to an unknown hardware version pcbId - upgrade not possible");
            return false;
        }
        return firmwareFileValidator.isCompatible(type, args);
    }

    /**
     * Adds the address in hex, inside brackets, only when the hub is not connected and its address
     * is not satisfied.
     */
    @Override
    public String getFirmwareName() {
        String prefix = super.getFirmwareName();
        if (!isConnected() && !address.isSatisfied()) {
            prefix = prefix + " " + TextUtils.bracket((Object) address.getAddress().toHex());
        }
        return prefix;
    }


    /**
     * True when this hub equals the all-defaults instance under equals, which includes the address
     * check.
     */
    @Override
    public boolean isSatisfied() {
        return DEFAULT_INSTANCE.equals(this);
    }


    /**
     * Unless both devices are connected, the other device is cast to ComHub and the two addresses
     * are compared. Passing another device type in that case throws ClassCastException.
     */
    @Override
    public int compareDevice(DeviceInfo other) {
        if (isConnected() && other.isConnected()) {
            return super.compareDevice(other);
        }
        return getAddress().compare(((ComHub) other).getAddress());
    }

    /**
     * The superclass check must pass before the cast. The two hubs are then equal only if their
     * addresses match.
     */
    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        } else {
            final ComHub o = (ComHub) other;
            return getAddress().equals(o.getAddress());
        }
    }

    /**
     * Matches compareDevice: a connected hub uses the superclass hash, and any other hub hashes by
     * its address.
     */
    @Override
    public int hashCode() {
        if (isConnected()) {
            return super.hashCode();
        }
        return getAddress().hashCode();
    }

    /**
     * All four conditions must hold: GLU RF interface support, a single legacy lock, 16-offset EAC
     * addressing, and a hub that is not an IP hub.
     */
    public boolean supportsAdvancedPairing() {
        return BoolChecks.allOf(
                getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER),
                isSingleLegacyLock(),
                ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_16 == getEacAddressingMode(),
                !DeviceChecks.isIpHub(this)
        );
    }

    /**
     * Reading the first lock is safe only because supportsAdvancedPairing requires
     * isSingleLegacyLock, which requires exactly one paired lock, and && short-circuits. The
     * result is true when that lock's EAC address lies outside 0 to LEGACY_MAX_LOCKS, as isBetween
     * defines that range.
     */
    public boolean hasLegacyLockRange() {
        return supportsAdvancedPairing() &&
                !pairedLocks.get(0).getEacAddress().getValue()
                        .isBetween(0L, LEGACY_MAX_LOCKS);
    }

    /**
     * Both branches test for exactly one paired lock first, so get(0) is never reached on an empty
     * list. From version 45, that lock must also have RF version 1 and share the hub's EAC
     * address. Before version 45, the lock must sit in association slot 0.
     */
    boolean isSingleLegacyLock() {
        if (getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_45)) {
            return pairedLocks.size() == 1 &&
                    rfVersion.intValue() == 1 &&
                    pairedLocks.get(0).getEacAddress().getValue()
                            .equals(getComHubEacAddress().getValue());
        } else {
            return pairedLocks.size() == 1
                    && new AssociationSlot(0).equals(pairedLocks.get(0).getSlot());
        }
    }

    /**
     * Gives 15 when the RF interface is not older than the pre-paired MAC feature and advanced
     * pairing is unsupported. Every other case, including older interfaces, gives 63.
     */
    public int getMaxLockCount() {
        if (!getRfIfcVersion().isOlderThan(FirmwareFeature2.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC) && !supportsAdvancedPairing()) {
            return LEGACY_MAX_LOCKS;
        }
        return MAX_LOCKS;
    }


    @Override
    public SystemInfoRetriever<ComHub, PairingService> getCommandService() {
        return new OemParamSettingsBuilder();
    }

    @Override
    public SystemInfoRetriever<ComHub, PairingService> getCloseService() {
        return new LockConfigStep();
    }

    @Override
    public CommandStep<PairingService, Void> createLogTask(ExportRequest exportRequest) {
        return new Rs485EventLogger(exportRequest, this.getCommandService());
    }



    /**
     * An enabled hub, such as SimulatedComHub, gets a DemoPairingService with 10-second detection
     * and lock deadlines. Any other hub starts a real session through the given context.
     */
    public PairingService runService(AbstractSession<?> context, LockSettings settings, RadioListenerHub hub) {
        if (isEnabled()) {
            return new DemoPairingService(context.getClient(), this, settings, Deadline.fromSeconds(DEFAULT_DETECTION_TIMEOUT), Deadline.fromSeconds(DEFAULT_LOCK_TIMEOUT));
        } else {
            return context.startSession(this, settings, hub);
        }

    }

    /**
     * A hub that is not enabled ends the device session at once.
     */
    @Override
    public void attachCallback(AbstractSession session, AbstractDeviceSession deviceSession) {
        if (!isEnabled()) {
            session.finish(deviceSession);
        }
    }

    @Override
    public ParameterMode getClockInfo() {
        return ParameterMode.LEGACY;
    }
    @Override
    public String getDescription() {
        return "comhub";
    }

    /**
     * Returns the pairing service from runService as the device session.
     */
    @Override
    public AbstractDeviceSession createSession(AbstractSession session, LockSettings lockSettings, RadioListenerHub hub) {
        return runService(session, lockSettings, hub);
    }

    /**
     * Returns this same object, not a copy, so later changes show through the snapshot.
     */
    @Override
    public DeviceInfo snapshot() {
        return this.asComHub();
    }

    /**
     * Throws ClassCastException unless the argument is a DeviceInfo.
     */
    @Override
    public int compareTo(Object o) {
        return compareDevice((DeviceInfo) o);
    }
}
