/*
 * Models a communication hub: its radio identity (PAN id and active channel here, UHF address,
 * channel mask and security mode through the superclass setters), firmware-derived flavour,
 * configuration parameters, and the online locks paired to it. updatePairedLocks reconciles the
 * stored list against a fresh list by first dropping locks absent from it, then updating matching
 * entries in place or adding new ones linked back to this hub. setFirmwareVersion rebuilds the
 * flavour that hasFlavour and hasProtocol read. The RFIF version, the EAC addressing mode and the
 * pairing layout together decide single device mode and the highest base EAC address. Equality,
 * hashing and ordering add the PAN id to the superclass identity, and connecting or disconnecting
 * is handed to a SessionManager.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociatedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveComHubSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveComHubWizardSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents one particular {@link ComHub} and has everything to do with the communication hub.
 * The class also keeps track of all the {@link OnlineLock}s paired with ComHub.
 */
public class ComHub extends Device<ComHubSession> implements UnknownInterface {

    /**
     * Sentinel built by the private constructor, so all fields here keep their initial values;
     * isUnknown compares against it with equals, so any hub equal to it also counts as unknown.
     */
    public static final ComHub UNKNOWN = new ComHub();

    private static final Log LOGGER = LogFactory.getLog(ComHub.class);
    /**
     * Upper bound returned by highestValidBaseEacAddress for hubs that are not older than the
     * additional pre-paired MAC version and are not in single device mode.
     */
    private static final int HIGHEST_VALID_EAC_ADDRESS_15 = 15;
    private static final int HIGHEST_VALID_EAC_ADDRESS_63 = 63;

    /**
     * Owned by this hub: callers only see copies via getPairedLocks, and changes go through
     * updatePairedLocks or removePairedLock.
     */
    private final List<OnlineLock> pairedLocks = new ArrayList<>();
    private ApCmdU8 numberOfPermanentlyAssociatedDevices = ApCmdU8.UNKNOWN;
    private ApCmdChannel activeChannel = ApCmdChannel.UNKNOWN;
    private ApCmdAddr panId = ApCmdAddr.UNKNOWN;
    private FirmwareVersion firmwareVersion = FirmwareVersion.UNKNOWN;
    /**
     * Starts from an unknown flavour value and stays so until setFirmwareVersion derives it from
     * the firmware version.
     */
    private ApCmdHubFlavour flavour = new ApCmdHubFlavour(ApCmdU16.UNKNOWN);
    private ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut = ApCmdLockAccessDecisionTimeOut.DEFAULT;
    private ApCmdEacAddressingMode eacAddressingMode = ApCmdEacAddressingMode.DEFAULT_MODE;
    private ApCmdDipSwitchValue dipSwitchValue = ApCmdDipSwitchValue.UNKNOWN;
    private ComHubEacAddress eacAddress = ComHubEacAddress.UNKNOWN;
    private ApCmdRemoteOpen remoteOpen = ApCmdRemoteOpen.UNKNOWN;
    private ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTtl = ApCmdParamIdRemoteUnlockTimeToLive.UNKNOWN;
    private ApCmdWiegandKeypad wiegandKeypad = ApCmdWiegandKeypad.UNKNOWN;
    private ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder = ApCmdConfMifareUidReverseByteOrder.UNKNOWN;

    private ComHub() {
    }

    /**
     * Copies only the radio identity, link quality, associated device count, security mode, RFIF
     * version and firmware version. Paired locks and the remaining configuration fields start at
     * their initial values. The firmware version is set last so the flavour is rebuilt from it.
     */
    ComHub(ComHub comHub) {
        this(comHub.getUhfAddress(), comHub.getPanId(), comHub.getActiveChannel(), comHub.getUhfLinkStrength(),
                comHub.getChannelMask(), comHub.getNumberOfPermanentlyAssociatedDevices(), comHub.getSecurityMode(),
                comHub.getRfifVersion());
        setFirmwareVersion(comHub.getFirmwareVersion());
    }

    public ComHub(UhfAddress uhfAddress, ApCmdAddr panId, ApCmdChannel activeChannel, UhfLinkQuality uhfLinkQuality,
            ApCmdChannelMask channelMask, ApCmdU8 numberOfPermanentlyAssociatedDevices,
            ApCmdSecurityMode securityMode, ApCmdRfIfcVersion rfifVersion) {
        this.panId = panId;
        this.activeChannel = activeChannel;
        setUhfLinkStrength(uhfLinkQuality);
        setUhfAddress(uhfAddress);
        setChannelMask(channelMask);
        this.numberOfPermanentlyAssociatedDevices = numberOfPermanentlyAssociatedDevices;
        setSecurityMode(securityMode);
        setRfifVersion(rfifVersion);
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the hub's own list unchanged;
     * the lock objects themselves are shared.
     */
    public List<OnlineLock> getPairedLocks() {
        return new ArrayList<>(pairedLocks);
    }

    @Override
    public ComHub getConnectionDevice() {
        return this;
    }


    /**
     * Strictly less than the maximum: with the default of 8, pairing is allowed while 0 to 7 locks
     * are paired and refused at 8.
     */
    public final boolean isAllowedToPairAnotherLock() {
        return getNumberOfPairedLocks() < getMaxAllowedNumberOfPairedDevices();
    }

    /**
     * Subclasses can override this limit; both the pairing check and the size check in
     * updatePairedLocks read it.
     */
    protected int getMaxAllowedNumberOfPairedDevices() {
        return 8;
    }

    /**
     * A list of exactly the maximum size is accepted, while one more than that makes Validate
     * throw IllegalArgumentException before the stored list is touched. Removal runs before
     * adding, so a lock dropped from the new list never counts against the stored one.
     */
    public final void updatePairedLocks(List<OnlineLock> locks) {
        Validate.isTrue(!maximumPairedDevicesHasBeenReached(locks.size()),
                "Cannot pair more locks. Maximum " + getMaxAllowedNumberOfPairedDevices() + " has been reached.");
        removeNonExistingLocks(locks);
        updateAndAddNewLocks(locks);
    }

    private void removeNonExistingLocks(List<OnlineLock> newLocks) {
        // The iterator's own remove is used because removing through the list while looping over
        // it would throw ConcurrentModificationException.
        Iterator<OnlineLock> iterator = pairedLocks.iterator();
        while (iterator.hasNext()) {
            // Membership uses OnlineLock equality, so a different instance that is equal to a
            // stored lock keeps the stored one.
            if (!newLocks.contains(iterator.next())) {
                iterator.remove();
            }
        }
    }

    private void updateAndAddNewLocks(Iterable<OnlineLock> newLocks) {
        for (OnlineLock lock : newLocks) {
            // An equal lock already stored keeps its identity and takes the new data through
            // update. A second equal entry in the input also lands here, so duplicates are merged
            // instead of added twice.
            if (pairedLocks.contains(lock)) {
                LOGGER.debug("Updating " + lock + " in paired locks list for " + this);
                pairedLocks.get(pairedLocks.indexOf(lock)).update(lock);
            } else {
                LOGGER.debug("Adding " + lock + " in paired locks list for " + this);
                // The parent link is set only for newly added locks; updated locks keep their
                // existing parent.
                lock.setParentComHub(this);
                pairedLocks.add(lock);
            }
        }
    }

    private boolean maximumPairedDevicesHasBeenReached(int pairedWithNumberOfLocks) {
        // Uses greater-than, so a size equal to the maximum is not treated as reached.
        return pairedWithNumberOfLocks > getMaxAllowedNumberOfPairedDevices();
    }

    public final int getNumberOfPairedLocks() {
        return pairedLocks.size();
    }

    public final void setNumberOfPermanentlyAssociatedDevices(ApCmdU8 numberOfPermanentlyAssociatedDevices) {
        this.numberOfPermanentlyAssociatedDevices = numberOfPermanentlyAssociatedDevices;
    }

    public final ApCmdU8 getNumberOfPermanentlyAssociatedDevices() {
        return numberOfPermanentlyAssociatedDevices;
    }

    /**
     * The GLU version check runs first, so a version compatible with both returns the reported
     * count. Example: an RFIF version compatible only with the additional pre-paired MAC version
     * yields 8, and any other version yields 1.
     */
    public final int getNumberOfAssociatedParamId() {
        if (getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER)) {
            return numberOfPermanentlyAssociatedDevices.toInt();
        }

        if (getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC)) {
            return 8;
        }

        return 1;
    }

    /**
     * All three must be known: the UHF address, the channel mask and the PAN id. A hub missing any
     * one of them cannot pair to the USB radio.
     */
    public boolean isAllowedToPairToUsbRadio() {
        return Check.allTrue(
                !getUhfAddress().getAddress().isUnknown(),
                !getChannelMask().isUnknown(),
                !panId.getAddress().isUnknown()
        );
    }

    @Override
    public boolean isPaired() {
        // Paired means at least one lock is in the list; the permanently associated device count
        // is not consulted.
        return !pairedLocks.isEmpty();
    }

    public boolean isPairedWithLock(OnlineLock lock) {
        return pairedLocks.contains(lock);
    }

    boolean isPairedWithMoreThanOneLock() {
        return getNumberOfPairedLocks() > 1;
    }

    /**
     * Throws IllegalStateException instead of silently ignoring an unknown lock; otherwise it
     * removes the first entry equal to the given one.
     */
    public void removePairedLock(OnlineLock lock) {
        if (!isPairedWithLock(lock)) {
            throw new IllegalStateException("Unable to remove lock - lock not in list of paired locks");
        }
        pairedLocks.remove(lock);
    }

    public ApCmdChannel getActiveChannel() {
        return activeChannel;
    }

    public void setActiveChannel(ApCmdChannel activeChannel) {
        this.activeChannel = activeChannel;
    }

    /**
     * Marks the channel as not known.
     */
    public void setActiveChannelToUnknownState() {
        this.activeChannel = ApCmdChannel.UNKNOWN;
    }

    public ApCmdAddr getPanId() {
        return panId;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Being final, this cannot be overridden, so the copy constructor always runs this code.
     * Firmware version and flavour are kept in step only because every assignment goes through
     * here.
     */
    public final void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        this.flavour = new ApCmdHubFlavour(firmwareVersion.getApCmdFwVersion().getFlavor());
    }

    public ApCmdHubFlavour getFlavour() {
        return flavour;
    }

    /**
     * Answered from the flavour, so it reports the unknown flavour until a firmware version has
     * been set.
     */
    public boolean hasFlavour(ApCmdHubCapabilityBit capabilityBit) {
        return flavour.contains(capabilityBit);
    }

    public boolean hasProtocol(ApCmdHubProtocol protocol) {
        return flavour.getHubProtocol() == protocol;
    }

    public ApCmdLockAccessDecisionTimeOut getLockAccessDecisionTimeOut() {
        return lockAccessDecisionTimeOut;
    }

    public void setLockAccessDecisionTimeOut(
            ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut) {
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

    public ComHubEacAddress getEacAddress() {
        return eacAddress;
    }

    public void setEacAddress(ComHubEacAddress eacAddress) {
        this.eacAddress = eacAddress;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive getRemoteUnlockTtl() {
        return remoteUnlockTtl;
    }

    public void setRemoteUnlockTtl(ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTtl) {
        this.remoteUnlockTtl = remoteUnlockTtl;
    }

    public ApCmdRemoteOpen getRemoteOpen() {
        return remoteOpen;
    }

    public final void setRemoteOpen(ApCmdRemoteOpen apCmdRemoteOpen) {
        this.remoteOpen = apCmdRemoteOpen;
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

    @Override
    String getDebugName() {
        return "Communication Hub";
    }

    @Override
    public String getShortNameTranslationKey() {
        return "comhub";
    }

    @Override
    public boolean isCompatibleWithFirmwareFile(FileExtension fileExtension, Collection<ApCmdFwMcuIdentifier> supportedMcuIds) {
        // Both must hold: the file must have the firmware extension and the supported MCU ids must
        // include the ComHub MCU. Any other extension returns false whatever the ids.
        return FileExtension.FIRMWARE == fileExtension && supportedMcuIds.contains(ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB);
    }

    @Override
    public String getName() {
        String name = super.getName();
        // The PAN id is appended only when there is no MAC address and the PAN id is known. It is
        // written in hex and passed through addBrackets, so hubs without a MAC address can be told
        // apart by name.
        if (!hasMacAddress() && !panId.isUnknown()) {
            name += " " + GlobalFunctions.addBrackets(panId.getAddress().toHex());
        }
        return name;
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public int compareTo(Device<?> device) {
        // When either side has a MAC address, the superclass ordering decides. Otherwise two hubs
        // are ordered by PAN id.
        if (hasMacAddress() || device.hasMacAddress()) {
            return super.compareTo(device);
        }
        // This casts to ComHub when both sides lack a MAC address, so comparing against another
        // kind of Device in that case throws ClassCastException.
        return getPanId().compareTo(((ComHub) device).getPanId());
    }

    @Override
    public boolean equals(Object o) {
        // The PAN id must match in addition to the superclass equality; hashCode uses both.
        if (!super.equals(o)) {
            return false;
        }
        return getPanId().equals(((ComHub) o).getPanId());
    }

    @Override
    public int hashCode() {
        // Built from the superclass hash and the PAN id, the state equals compares, whether or not
        // there is a MAC address.
        return 31 * super.hashCode() + getPanId().hashCode();
    }

    /**
     * All three must hold: an RFIF version compatible with the GLU version, exactly one lock
     * paired at associated param id 0, and the offset-16 EAC addressing mode.
     */
    public boolean isSingleDeviceModeActive() {
        return Check.allTrue(
                getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER),
                isOnlyOneLockPairedAtTheFirstPosition(),
                ApCmdEacAddressingMode.APCMD_EAC_ADDR_MODE_OFFSET_16 == getEacAddressingMode());
    }

    public boolean isSingleDeviceModeActiveAndLockEacOverFifteen() {
        // Indexing the first lock is reached only after single device mode is confirmed, which
        // requires exactly one paired lock. Example: that lock's EAC address at 20 makes this
        // true, and at 3 it is false.
        return isSingleDeviceModeActive() && !pairedLocks.get(0).getEacAddress().getAddress().isBetweenValues(0L, 15L);
    }

    boolean isOnlyOneLockPairedAtTheFirstPosition() {
        // The size check runs first, so get(0) is never reached on an empty list.
        return pairedLocks.size() == 1 && new AssociatedParamId(0).equals(pairedLocks.get(0).getAssociatedParamId());
    }

    /**
     * Newer hubs outside single device mode are limited to base EAC address 15; all others allow up to 63.
     */
    public int highestValidBaseEacAddress() {
        // Example: a version older than the additional pre-paired MAC version gives 63. A newer
        // version outside single device mode gives 15, and inside single device mode it gives 63.
        if (!getRfifVersion().isOlderThan(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC)
                && !isSingleDeviceModeActive()) {
            return HIGHEST_VALID_EAC_ADDRESS_15;
        }
        return HIGHEST_VALID_EAC_ADDRESS_63;
    }

    @Override
    public RetrieveSystemInformationOperation<?, ComHubSession> createRetrieveSystemInformationOperation() {
        // Each call builds a new operation instance.
        return new RetrieveComHubSystemInformationOperation();
    }

    @Override
    public RetrieveSystemInformationOperation<?, ComHubSession> createRetrieveWizardSystemInformationOperation() {
        return new RetrieveComHubWizardSystemInformationOperation();
    }

    @Override
    public ComHubSession connect(SessionManager<?> sessionManager, AperioSecurityKeysWrapper customerKey, ListenerProxy listenerProxy)
            throws ServiceException {
        // The session manager opens the session for this hub with the given customer key and
        // listener proxy; failures surface as ServiceException.
        return sessionManager.startComHubSession(this, customerKey, listenerProxy);
    }

    @Override
    public void disconnect(SessionManager<?> sessionManager, DeviceSession<?> comHubSession) throws ServiceException {
        // Only the session passed in is stopped; this hub's own state is not changed.
        sessionManager.stopOnlineDeviceSession(comHubSession);

    }

    @Override
    public DeviceCommunicationProtocol getProtocol() {
        // ComHub always reports the legacy protocol, and this method carries no flavour check.
        return DeviceCommunicationProtocol.LEGACY;
    }

}
