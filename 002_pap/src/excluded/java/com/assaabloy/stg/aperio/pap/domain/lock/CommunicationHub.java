/*
 * Models a communication hub device: its radio addressing, firmware and configuration parameters,
 * and the online locks paired to it. Static factories build a hub from radio-reported values, from
 * a BLE MAC address alone, or as a fully populated demo hub copied into a DemoCommunicationHub.
 * pairLocks keeps the paired list in step with a caller-supplied list and updates lock objects
 * that are already paired in place. setFirmwareInfo derives the hub flavour that the capability
 * checks read. isDemo decides whether executeWithComHub opens a real session through the
 * SessionOpener or builds a demo service.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import com.assaabloy.stg.aperio.pap.util.Check;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareVersionInfo;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdMessageContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubFlavourType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareImage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.step.log.ComHubLogRetriever;
import com.assaabloy.stg.aperio.pap.service.step.request.ComHubInfoRequest;
import com.assaabloy.stg.aperio.pap.service.step.request.ComHubStatusRequest;
import com.assaabloy.stg.aperio.pap.service.step.request.DeviceRequest;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.session.DemoComHubService;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.domain.hardware.pcb.PcbIdConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.tinylog.Logger;

public class CommunicationHub extends ConfigurableDevice implements UnknownInterface {

    /**
     * Returned by getMaxLockCount when the firmware is not older than the pre-paired-MAC version
     * and extended addressing is off; pairLocks and isFull do not read it, because they use
     * maxLocks().
     */
    private static final int LEGACY_MAX_LOCKS = 15;
    /**
     * Returned by getMaxLockCount for firmware older than the pre-paired-MAC version, or when
     * extended addressing is in use.
     */
    private static final int MAX_LOCKS = 63;

    /**
     * Built with the no-argument constructor, so every field of this class keeps its initial
     * placeholder value; isDefault compares against this instance through equals.
     */
    public static final CommunicationHub DEFAULT = new CommunicationHub();

    private final boolean enabled = false;

    /**
     * Owned by the hub and changed only by pairLocks and unpairLock; membership is decided by
     * OnlineLock.equals, and getPairedLocks hands out copies rather than this list.
     */
    private final List<OnlineLock> pairedLocks = new ArrayList<>();

    /**
     * supportedLockCount reads this as a lock count on newer RF interface firmware, so it carries
     * a number that matters beyond display.
     */
    private ApCmdU8 rfIfcVersion = ApCmdU8.UNKNOWN;
    private ApCmdU8 fwVersion = ApCmdU8.UNKNOWN;

    private ApCmdChannel channel = ApCmdChannel.UNKNOWN;
    private ApCmdAddr address = ApCmdAddr.UNKNOWN;

    /**
     * Kept in step with hubFlavour, since setFirmwareInfo is the only place that rewrites either
     * of them.
     */
    private FirmwareVersionInfo firmwareInfo = FirmwareVersionInfo.UNKNOWN_VERSION;
    /**
     * Starts from an unknown flavour id, so capability and flavour checks made before
     * setFirmwareInfo run against the unknown flavour.
     */
    private ApCmdHubFlavour hubFlavour = new ApCmdHubFlavour(ApCmdU16.UNKNOWN);

    private ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut = ApCmdLockAccessDecisionTimeOut.DEFAULT;
    private ApCmdEacAddressingMode eacAddressingMode = ApCmdEacAddressingMode.DEFAULT;
    private ApCmdDipSwitchValue dipSwitchValue = ApCmdDipSwitchValue.EMPTY;
    private ComHubEacAddress comHubEacAddress = ComHubEacAddress.EMPTY;
    private ApCmdRemoteOpen remoteOpen = ApCmdRemoteOpen.EMPTY;
    private ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive = ApCmdParamIdRemoteUnlockTimeToLive.EMPTY;
    private ApCmdWiegandKeypad wiegandKeypad = ApCmdWiegandKeypad.EMPTY;

    private ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder = ApCmdConfMifareUidReverseByteOrder.EMPTY;
    private ApCmdConfMifareAADPMessageSelection mifareAadpMessageSelection = ApCmdConfMifareAADPMessageSelection.EMPTY;

    /**
     * Stays null until setFirmwareValidator is called; supportsFirmware treats null as "no
     * firmware file can be accepted".
     */
    private FirmwareValidator firmwareValidator;

    private CommunicationHub() {
    }

    /* copy constructor */
    CommunicationHub(final CommunicationHub source) {
        // Copies only the UHF address, hub address, channel, link quality and RF interface version
        // through the private constructor; every other field of this class keeps its initial
        // value, so createDemo sets the remaining values on the copy itself.
        this(source.getUhfAddress(), source.getAddress(), source.getChannel(), source.getLinkQuality(),
                source.getRfIfcVersion());
        // setFirmwareInfo is called instead of assigning the field, so that hubFlavour is
        // re-derived from the copied info and the copy's capability checks match the source's.
        setFirmwareInfo(source.getFirmwareInfo());
    }

    /**
     * Sets the UHF address and link quality through inherited setters and the three hub fields
     * directly; all other state stays at its defaults until a factory method fills it.
     */
    private CommunicationHub(final UhfAddress uhfAddress,
                             final ApCmdAddr address,
                             final ApCmdChannel channel,
                             final UhfLinkQuality uhfLinkQuality,
                             final ApCmdU8 rfIfcVersion) {
        setUhfAddress(uhfAddress);
        this.address = address;
        this.channel = channel;
        setLinkQuality(uhfLinkQuality);
        this.rfIfcVersion = rfIfcVersion;
    }

    /**
     * Builds a hub from values reported over the radio: the constructor takes the addressing and
     * link data, then configure applies the channel mask, security mode and firmware version.
     */
    public static CommunicationHub create(final UhfAddress uhfAddress,
                                          final ApCmdAddr address, final ApCmdChannel channel, final UhfLinkQuality uhfLinkQuality,
                                          final ApCmdChannelMask channelMask,
                                          final ApCmdU8 rfIfcVersion,
                                          final SecurityMode securityMode,
                                          final ApCmdRfIfcVersion firmwareVersion) {
        final CommunicationHub hub = new CommunicationHub(uhfAddress,
                address, channel, uhfLinkQuality, rfIfcVersion);
        configure(hub, channelMask, securityMode, firmwareVersion);
        return hub;
    }

    /**
     * Builds a hub known only by its BLE MAC address: the addressing values are placeholders,
     * rfIfcVersion is zero, and the channel mask, security mode and firmware version are unknown.
     */
    public static CommunicationHub fromMacAddress(final ApCmdBleMacAddress macAddress) {
        final CommunicationHub hub = new CommunicationHub(UhfAddress.DEFAULT, ApCmdAddr.UNKNOWN,
                ApCmdChannel.UNKNOWN, UhfLinkQuality.DEFAULT, ApCmdU8.ZERO);
        configure(hub, ApCmdChannelMask.UNKNOWN, SecurityMode.UNKNOWN, ApCmdRfIfcVersion.UNKNOWN);
        applyMacAddress(hub, macAddress);
        return hub;
    }

    /**
     * Builds a demo hub: a base hub with fixed address 1, channel 13, link quality 127 and
     * manufacture security mode is configured with the given firmware version, then copied by
     * createDemo; the base object itself is not returned.
     */
    public static CommunicationHub fromFirmwareVersion(final int rfVersion,
                                                       final ApCmdRfIfcVersion firmwareVersion) {
        final CommunicationHub communicationHub =
                new CommunicationHub(new UhfAddress(new ApCmdU16(1L)),
                        new ApCmdAddr(new ApCmdU16(1L)), ApCmdChannel.CH_13,
                        new UhfLinkQuality(new ApCmdU8(127L)), new ApCmdU8(rfVersion));
        configure(communicationHub, ApCmdChannelMask.createDefault(), SecurityMode.APCMD_SECMODE_MANUFACTURE, firmwareVersion);
        return createDemo(communicationHub);
    }

    /**
     * Copies base into a DemoCommunicationHub and then sets each remaining setting to a fixed demo
     * value, because the copy constructor carries over only addressing, channel, link quality, RF
     * interface version and firmware info.
     */
    private static CommunicationHub createDemo(final CommunicationHub base) {
        final DemoCommunicationHub demo = new DemoCommunicationHub(base);
        // The firmware version must be applied again because the copy constructor does not carry
        // it over, and the single demo lock paired at the end is built from it.
        demo.setFirmwareVersion(base.getFirmwareVersion());
        demo.setLockAccessDecisionTimeOut(ApCmdLockAccessDecisionTimeOut.DEFAULT);
        demo.setDipSwitchValue(new ApCmdDipSwitchValue(new ApCmdU8(1)));
        demo.setComHubEacAddress(ComHubEacAddress.DEFAULT);
        demo.setEacAddressingMode(ApCmdEacAddressingMode.DEFAULT);
        demo.setChannelMask(ApCmdChannelMask.createDefault());
        demo.setSecurityMode(SecurityMode.APCMD_SECMODE_MANUFACTURE);
        demo.setUhfMacAddress(UhfMacAddress.createDefault());
        demo.setAttributes(Collections.emptySet());
        demo.setPhysicalLocation(new ApCmdPhyLoc("DEMO Location"));
        demo.setRemoteOpen(new ApCmdRemoteOpen(new ApCmdU32(255L)));
        demo.setRemoteUnlockTimeToLive(new ApCmdParamIdRemoteUnlockTimeToLive(new ApCmdU16(255L)));
        demo.setMifareUidReverseByteOrder(new ApCmdConfMifareUidReverseByteOrder(new ApCmdU16(255L)));
        demo.setMifareAadpMessageSelection(new ApCmdConfMifareAADPMessageSelection(ApCmdU8.ZERO));

        // fwVersion is a separate field from firmwareInfo set below, and the demo sets both of
        // them.
        demo.setFwVersion(new ApCmdU8(2L));
        demo.setParameter(
                ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION,
                new ApCmdHwVersion(new ApCmdU8(255L),
                        new ApCmdU32(287454020L),
                        new ApCmdU8(24L),
                        new ApCmdU8(17L),
                        new ApCmdU8(255L),
                        new ApCmdU8(255L)));
        // The PCB id is derived from a fixed firmware image rather than read from hardware.
        demo.setPcbId(PcbIdConverter.fromFirmwareImage(FirmwareImage.APERIO_HUB_54));
        // Setting firmwareInfo here also recomputes hubFlavour from its flavour id, so the demo
        // hub's capabilities and flavour come from these fixed values.
        demo.setFirmwareInfo(new FirmwareVersionInfo(McuFirmwareType.APCMD_FW_MCU_COMHUB,
                new ApCmdFirmwareVersion(new ApCmdU16(32769L), new ApCmdU8(1), ApCmdU8.ZERO,
                        new ApCmdU16(65535L), new ApCmdU8(1)),
                new ApCmdBootloaderVersion(new ApCmdU8(1), ApCmdU8.ZERO, new ApCmdU16(65535L))));
        // Pairs exactly one demo lock, built from the hub's firmware version with 0 as the second
        // argument; pairLocks links that new lock back to this demo hub.
        demo.pairLocks(
                Collections.singletonList(
                        OnlineLock.fromFirmwareVersion(demo.getFirmwareVersion(), 0)));
        return demo;
    }

    /**
     * Configure the given hub with settings relating to the RF radio communication.
     */
    static void configure(final Device hub, ApCmdChannelMask channelMask,
                          SecurityMode securityMode, ApCmdRfIfcVersion firmwareVersion) {
        // Takes any Device, not only a hub, and writes the three values exactly as given, UNKNOWN
        // placeholders included.
        hub.setChannelMask(channelMask);
        hub.setSecurityMode(securityMode);
        hub.setFirmwareVersion(firmwareVersion);
    }

    static void applyMacAddress(final CommunicationHub hub,
                                final ApCmdBleMacAddress macAddress) {
        hub.setBleMacAddress(macAddress);
    }

    public List<OnlineLock> getPairedLocks() {
        // Returns a fresh list, so callers cannot add or remove paired locks without going through
        // pairLocks; the OnlineLock objects inside are the same instances the hub holds.
        return new ArrayList<>(this.pairedLocks);
    }

    public CommunicationHub self() {
        return this;
    }

    /**
     * Returns true once the paired count has reached maxLocks, so a hub with free slots reports
     * false.
     */
    public final boolean isFull() {
        // With the base limit of 8, seven paired locks give false and eight give true; subclasses
        // that override maxLocks move this threshold.
        return pairedLockCount() >= maxLocks();
    }

    /**
     * The base limit read by isFull and pairLocks; it is protected so subclasses can override it,
     * and it is independent of getMaxLockCount and supportedLockCount.
     */
    protected int maxLocks() {
        return 8;
    }

    /**
     * Sets the state of paired locks to the specified locks.
     * All prior paired locks not present in the specified list will be removed.
     *
     * @param locks the list of locks that should be paired with this communications hub.
     */
    public final void pairLocks(final List<OnlineLock> locks) {
        // Checks the size of the incoming list, which is also the most the hub can hold afterwards
        // because every lock missing from it is removed. With a limit of 8, a list of 9 makes
        // Validate.isTrue throw IllegalArgumentException before anything changes.
        Validate.isTrue(!exceedsMaxLocks(locks.size()), ("Cannot pair more locks. Maximum " + maxLocks() + " has been reached."));
        // Locks absent from the new list are dropped here, while locks present in both lists stay
        // as the same objects.
        removeUnpaired(locks);
        upsertPairedLocks(locks);
    }

    private void removeUnpaired(final Collection<OnlineLock> paired) {
        // contains relies on OnlineLock.equals, so a lock whose data changed but still compares
        // equal is kept here and refreshed by the upsert.
        this.pairedLocks.removeIf(entry -> !paired.contains(entry));
    }

    private void upsertPairedLocks(final Iterable<OnlineLock> locks) {
        for (final OnlineLock lock : locks) {
            // An equal lock that is already paired is updated in place through copyFrom, so other
            // holders of the paired instance see the new data; the incoming object is not stored.
            if (pairedLocks.contains(lock)) {
                Logger.debug(() -> {
                    return "Updating " + lock + " in paired locks list for "
                            + this;
                });
                pairedLocks.get(pairedLocks.indexOf(lock)).copyFrom(lock);
            } else {
                Logger.debug(() -> {
                    return "Adding " + lock + " in paired locks list for "
                            + this;
                });
                // A new lock is linked back to this hub before it is stored, and the caller's
                // object itself becomes the paired entry. If the incoming list holds two equal
                // locks, the first is added here and the second takes the update branch.
                lock.setComHub(this);
                this.pairedLocks.add(lock);
            }
        }
    }

    /**
     * The comparison is strict, so a count equal to maxLocks is allowed.
     */
    private boolean exceedsMaxLocks(final int pairedLocksCount) {
        return pairedLocksCount > maxLocks();
    }

    public final int pairedLockCount() {
        return pairedLocks.size();
    }

    public final void setRfIfcVersion(ApCmdU8 rfIfcVersion) {
        this.rfIfcVersion = rfIfcVersion;
    }

    public final ApCmdU8 getRfIfcVersion() {
        return this.rfIfcVersion;
    }

    public final void setFwVersion(ApCmdU8 fwVersion) {
        this.fwVersion = fwVersion;
    }

    final ApCmdU8 getFwVersion() {
        return this.fwVersion;
    }

    /**
     * Newer RF interface firmware reports its own paired count, stored in rfIfcVersion; older firmware
     * with pre-paired MAC support allows 8 locks, and anything older allows 1.
     */
    public final int supportedLockCount() {
        // The first supported feature in this order decides the result; for example, firmware that
        // supports the pre-paired MAC feature but not the GLU RF interface feature yields 8.
        if (getFirmwareVersion().supports(FirmwareVersion.APCMD_VERSION_GLU_RFIF_VER)) {
            return this.rfIfcVersion.toInt();
        } else if (getFirmwareVersion().supports(FirmwareVersion.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC)) {
            return 8;
        } else {
            return 1;
        }
    }

    public boolean isValid() {
        // Combines three known-value checks through Check.allTrue: the UHF address, the UHF MAC
        // address and the hub address.
        return Check.allTrue(!getUhfAddress().getValue().isUnknown(), !getUhfMacAddress().isUnknown(), !address.getValue().isUnknown());
    }

    @Override
    public boolean hasPairedLocks() {
        return !pairedLocks.isEmpty();
    }

    public boolean containsLock(final OnlineLock lock) {
        return pairedLocks.contains(lock);
    }

    boolean hasMultipleLocks() {
        // One paired lock gives false; two or more give true.
        return pairedLockCount() > 1;
    }

    public void unpairLock(OnlineLock lock) {
        // Membership uses OnlineLock.equals; asking to unpair a lock that is not paired throws
        // IllegalStateException and leaves the list unchanged.
        if (containsLock(lock)) {
            this.pairedLocks.remove(lock);
        } else {
            throw new IllegalStateException("Unable to remove lock - lock not in list of paired locks");
        }
    }

    public ApCmdChannel getChannel() {
        return channel;
    }

    public void setChannel(final ApCmdChannel channel) {
        this.channel = channel;
    }

    public void resetChannel() {
        // Puts the channel back to the UNKNOWN placeholder that the field starts with.
        this.channel = ApCmdChannel.UNKNOWN;
    }

    public ApCmdAddr getAddress() {
        return this.address;
    }

    public FirmwareVersionInfo getFirmwareInfo() {
        return firmwareInfo;
    }

    public final void setFirmwareInfo(final FirmwareVersionInfo firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
        // The flavour is rebuilt from the firmware version's flavour id on every call, so
        // supportsCapability and matchesFlavour always reflect the latest firmware info.
        this.hubFlavour = new ApCmdHubFlavour(firmwareInfo.getFwVersion().getFlavourId());
    }

    public ApCmdHubFlavour getHubFlavour() {
        return hubFlavour;
    }

    public boolean supportsCapability(final HubCapability capability) {
        // Reads hubFlavour, so the answer depends on the last setFirmwareInfo call;
        // CommunicationHubFactory uses it to choose the hub subtype.
        return hubFlavour.supports(capability);
    }

    public boolean matchesFlavour(final HubFlavourType hubFlavourType) {
        return hubFlavour.getFlavourType() == hubFlavourType;
    }

    public ApCmdLockAccessDecisionTimeOut getLockAccessDecisionTimeOut() {
        return lockAccessDecisionTimeOut;
    }

    public void setLockAccessDecisionTimeOut(
            final ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut) {
        this.lockAccessDecisionTimeOut = lockAccessDecisionTimeOut;
    }

    public ApCmdEacAddressingMode getEacAddressingMode() {
        return eacAddressingMode;
    }

    public void setEacAddressingMode(final ApCmdEacAddressingMode eacAddressingMode) {
        this.eacAddressingMode = eacAddressingMode;
    }

    public ApCmdDipSwitchValue getDipSwitchValue() {
        return dipSwitchValue;
    }

    public void setDipSwitchValue(final ApCmdDipSwitchValue dipSwitchValue) {
        this.dipSwitchValue = dipSwitchValue;
    }

    public ComHubEacAddress getComHubEacAddress() {
        return comHubEacAddress;
    }

    public void setComHubEacAddress(final ComHubEacAddress comHubEacAddress) {
        this.comHubEacAddress = comHubEacAddress;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive getRemoteUnlockTimeToLive() {
        return remoteUnlockTimeToLive;
    }

    public void setRemoteUnlockTimeToLive(
            final ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTimeToLive) {
        this.remoteUnlockTimeToLive = remoteUnlockTimeToLive;
    }

    public ApCmdRemoteOpen getRemoteOpen() {
        return remoteOpen;
    }

    public final void setRemoteOpen(final ApCmdRemoteOpen remoteOpen) {
        this.remoteOpen = remoteOpen;
    }

    public ApCmdWiegandKeypad getWiegandKeypad() {
        return wiegandKeypad;
    }

    public void setWiegandKeypad(final ApCmdWiegandKeypad wiegandKeypad) {
        this.wiegandKeypad = wiegandKeypad;
    }

    public ApCmdConfMifareUidReverseByteOrder getMifareUidReverseByteOrder() {
        return mifareUidReverseByteOrder;
    }

    public void setMifareUidReverseByteOrder(
            final ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder) {
        this.mifareUidReverseByteOrder = mifareUidReverseByteOrder;
    }

    public ApCmdConfMifareAADPMessageSelection getMifareAadpMessageSelection() {
        return mifareAadpMessageSelection;
    }

    public void setMifareAadpMessageSelection(
            final ApCmdConfMifareAADPMessageSelection mifareAadpMessageSelection) {
        this.mifareAadpMessageSelection = mifareAadpMessageSelection;
    }

    public void setFirmwareValidator(final FirmwareValidator firmwareValidator) {
        // supportsFirmware delegates to this validator, and until one is set it reports firmware
        // as unsupported.
        this.firmwareValidator = firmwareValidator;
    }

    @Override
    String getDisplayName() {
        return "Communication Hub";
    }

    @Override
    public String getTypeKey() {
        return "comhub";
    }

    @Override
    public boolean supportsFirmware(FileExtension fileFormat,
                                    Collection officialFirmwareImages) {
        // A missing validator is logged as an error and answered with false rather than an
        // exception, so callers see the firmware as unsupported.
        if (Objects.isNull(firmwareValidator)) {
            Logger.error(() ->
                    "No firmware file validator is present - most likely due to an unknown hardware version pcbId - upgrade not possible");
            return false;
        }
        return firmwareValidator.supports(fileFormat, officialFirmwareImages);
    }

    @Override
    public String describe() {
        String s = super.describe();

        // The numeric hub address is appended, through GlobalFunctions.addQuotationMarks, only
        // when the hub has no UHF address and its address is known.
        if (!hasUhfAddress() && !address.isUnknown()) {
            s += " " + GlobalFunctions.addQuotationMarks((Object) address.getValue().getNumericValue());
        }

        return s;
    }

    @Override
    public boolean isDefault() {
        // DEFAULT holds only initial field values, so this is true for any hub that equals that
        // placeholder under the equals method below.
        return DEFAULT.equals(this);
    }

    @Override
    public int compareDevices(final Device other) {
        // When both devices have a UHF address, the superclass decides the order; otherwise hubs
        // are ordered by ApCmdAddr, which needs other to be a CommunicationHub or the cast throws
        // ClassCastException.
        if (hasUhfAddress() && other.hasUhfAddress()) {
            return super.compareDevices(other);
        }

        return getAddress().compareWith(((CommunicationHub) other).getAddress());
    }

    @Override
    public boolean equals(final Object o) {
        // The superclass check runs first, and only when it passes is o cast and the hub addresses
        // compared, so two hubs must match on both to be equal.
        if (!super.equals(o)) {
            return false;
        }

        return getAddress().equals(((CommunicationHub) o).getAddress());
    }

    @Override
    public int hashCode() {
        // The hash follows the UHF address when the hub has one, and otherwise the hub address.
        if (hasUhfAddress()) {
            return super.hashCode();
        }

        return getAddress().hashCode();
    }

    public boolean usesExtendedAddressing() {
        // Combines three conditions through Check.allTrue: RF interface firmware with the GLU
        // version feature, exactly one paired lock whose device number is 0, and the EAC
        // addressing mode set to offset 16.
        return Check.allTrue(getFirmwareVersion().supports(FirmwareVersion.APCMD_VERSION_GLU_RFIF_VER), isSingleLegacyLock(), ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_16 == getEacAddressingMode());
    }

    public boolean usesReverseUid() {
        // The && short-circuits, so get(0) is reached only after usesExtendedAddressing, whose
        // conditions include the single-lock check, holds. A lock EAC address outside 0 to 15, as
        // isInRange tests it, gives true: for example, 20 gives true and 5 gives false.
        return usesExtendedAddressing() && !this.pairedLocks.get(0).getEacAddress().getValue().isInRange(0L, 15L);
    }

    boolean isSingleLegacyLock() {
        // The size test comes first in the &&, so an empty list gives false without calling
        // get(0).
        return pairedLocks.size() == 1 && new DeviceNumber(0).equals(pairedLocks.get(0).getDeviceNumber());
    }

    public int getMaxLockCount() {
        // Example: firmware older than the pre-paired-MAC version gives 63; newer firmware gives
        // 15 unless extended addressing is in use, which again gives 63.
        if (getFirmwareVersion().isOlderThanVersion(FirmwareVersion.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC) || usesExtendedAddressing()) {
            return MAX_LOCKS;
        }
        return LEGACY_MAX_LOCKS;
    }

    @Override
    public DeviceRequest<CommunicationHub, ComHubService> createInfoRequest() {
        return new ComHubInfoRequest();
    }

    @Override
    public DeviceRequest<CommunicationHub, ComHubService> createStatusRequest() {
        return new ComHubStatusRequest();
    }

    @Override
    public ServiceStep<ComHubService, Void> createLogRetriever(final LogExportRequest request) {
        return new ComHubLogRetriever(request, createInfoRequest());
    }

    public ComHubService executeWithComHub(final SessionOpener<?> sessionOpener,
                                           final SecurityKeys keys, final CompositeRadioListener listener) {

        // This class answers false to isDemo, so only an overriding subclass such as
        // DemoCommunicationHub takes this branch. The demo service gets the connector, this hub,
        // the keys and two durations of 10.0, but not the listener.
        if (isDemo()) {
            return new DemoComHubService(
                    sessionOpener.getConnector(),
                    this,
                    keys,
                    Duration.of(10.0),
                    Duration.of(10.0));
        }
        // A real hub opens its session through the opener, passing this hub, the keys and the
        // listener.
        return sessionOpener.openCommHub(this, keys, listener);
    }


    @Override
    public void dispatchResponse(final SessionOpener sessionOpener, final AbstractDeviceSession session) {
        // Real sessions are force-released once the response is dispatched, while demo sessions
        // are left alone.
        if (!isDemo()) {
            sessionOpener.forceRelease(session);
        }
    }

    @Override
    public ApCmdMessageContext getProtocolKind() {
        return ApCmdMessageContext.LEGACY;
    }

    @Override
    public String getTypeName() {
        return "comhub";
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public AbstractDeviceSession executeCommand(final SessionOpener sessionOpener,
                                                final SecurityKeys keys,
                                                final CompositeRadioListener listener) {
        // The ComHubService from executeWithComHub is returned here as the general session type.
        return executeWithComHub(sessionOpener, keys, listener);
    }

    @Override
    public Device getBase() {
        return self();
    }

    @Override
    public int compareTo(final Object o) {
        // Casts o to Device, so comparing with anything else throws ClassCastException; the order
        // then follows compareDevices.
        return compareDevices((Device) o);
    }
}
