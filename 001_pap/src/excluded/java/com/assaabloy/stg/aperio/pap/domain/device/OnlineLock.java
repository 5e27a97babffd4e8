/*
 * Models an online lock on top of ExtendedDevice, built only through static factories fed by
 * different sources: an unknown lock found on a connection, an associated-device record, an ADL
 * entry, a BLE MAC address, or a fixed demo setup. The factories copy addresses, flags, firmware
 * version and state through inherited setters. When a radio firmware version is supported but not
 * satisfied, they derive the encryption type from its version code. The lock also keeps an
 * association slot, an EAC address, an offline detection diagnostic and a ComHub whose
 * satisfaction drives hasPendingUpdate, which in turn gates pairing and snapshot. The typed
 * getters read parameters stored by the parent, and session and log work is handed to the pairing
 * and config step classes.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.device.connection.DeviceConnection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociationSlot;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.logging.PanIdLogger;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.config.BleStep;
import com.assaabloy.stg.aperio.pap.service.config.MainStep;
import com.assaabloy.stg.aperio.pap.service.config.SystemInfoRetriever;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Collection;
import java.util.Optional;

import org.tinylog.Logger;

public class OnlineLock extends ExtendedDevice {
    /**
     * Association slot; stays null unless set by the associated-device constructor,
     * fromDemoVersion or setRadioConfig, so locks from the other factories have no slot.
     */
    private AssociationSlot slot;
    /**
     * Starts as NONE and is replaced only by the associated-device constructor, setEacAddress
     * (used by fromAdlEntry), fromDemoVersion and setRadioConfig.
     */
    private LockEacAddress eacAddress = LockEacAddress.NONE;
    private ApCmdOfflineDetectionDiagnostic offlineDetectionDiagnostic = ApCmdOfflineDetectionDiagnostic.NONE;

    /**
     * Paired hub; its isSatisfied() result is negated by hasPendingUpdate, which decides whether
     * setComHub accepts a different hub and whether getComHub and snapshot return or throw.
     */
    private ComHub comHub = ComHub.DEFAULT_INSTANCE;

    /**
     * Set only for locks created by {@link #fromDemoVersion}; reported by {@link #isEnabled()}.
     */
    private boolean manufactureMode = false;

    /**
     * Used only by fromUnknownLock, the one factory that keeps the device connection.
     */
    private OnlineLock(final DeviceConnection connection) { super(connection); }

    /**
     * Used by fromAssociatedDeviceInfo; wraps the record's raw EAC address here, and the factory
     * then sets the remaining radio fields.
     */
    private OnlineLock(final ApCmdAssociatedDeviceInfo assocDevice, final AssociationSlot slot) {
        this.slot = slot;
        this.eacAddress = new LockEacAddress(assocDevice.getEacAddress());
    }

    /**
     * Leaves every field at its default; the factories other than fromUnknownLock and
     * fromAssociatedDeviceInfo start from here and set only what their source provides.
     */
    private OnlineLock() {
        // Deliberately left blank
    }

    /**
     * Carries over connection, firmware version and state, and takes the unknown lock's power info
     * as this lock's encryption type; slot and EAC address stay at their defaults.
     */
    public static OnlineLock fromUnknownLock(UnknownLock unknownLock) {
        OnlineLock result = new OnlineLock(unknownLock.getConnection());
        result.setRfIfcVersion(unknownLock.getRfIfcVersion());
        result.setState(unknownLock.getState());
        result.setEncryptionType(unknownLock.getPowerInfo());
        return result;
    }

    public static OnlineLock fromAssociatedDeviceInfo(ApCmdAssociatedDeviceInfo info, AssociationSlot slot) {
        OnlineLock associatedDevice = new OnlineLock(info, slot);
        associatedDevice.applyAddress(info.getShortAddr());
        associatedDevice.setUhfMacAddress(info.getMacAddress());
        associatedDevice.setFlags(info.getStatusBits());
        associatedDevice.setRfIfcVersion(info.getRfifVersion());

        // Encryption is derived only when the version is present, supported and not yet satisfied;
        // in every other case the encryption type is left as the parent sets it.
        if (info.getRfifVersion() != null
                && info.getRfifVersion().isSupported()
                && !info.getRfifVersion().isSatisfied()) {
            // The raw version value itself is used as the encryption code, so the chosen
            // encryption follows the firmware level reported by the lock.
            final EncryptionType encryptionType = EncryptionType.fromCode(info.getRfifVersion().getRfifVersion());
            Logger.debug("*** Setting encryption mode for online lock " + info.getMacAddress() + " to encryption mode " + encryptionType);
            associatedDevice.setEncryptionType(encryptionType);
        }
        return associatedDevice;
    }

    /**
     * Builds a lock from an ADL entry with the same fields and the same encryption rule as
     * fromAssociatedDeviceInfo, but without a slot, since the entry supplies none.
     */
    public static OnlineLock fromAdlEntry(ApCmdAdlEntry entry) {
        OnlineLock result = new OnlineLock();
        result.applyAddress(entry.getShortAddress());
        result.setUhfMacAddress(entry.getMacAddress());
        result.setFlags(entry.getStatusBits());
        result.setRfIfcVersion(entry.getRfifVersion());
        result.setEacAddress(new LockEacAddress(entry.getEacAddress()));

        if (entry.getRfifVersion() != null
                && entry.getRfifVersion().isSupported()
                && !entry.getRfifVersion().isSatisfied()) {
            final EncryptionType encryptionType = EncryptionType.fromCode(entry.getRfifVersion().getRfifVersion());
            Logger.debug("*** Setting encryption mode for online lock " + entry.getMacAddress() + " to encryption mode " + encryptionType);
            result.setEncryptionType(encryptionType);
        }

        return result;
    }

    /**
     * Combines a BLE MAC address with the unknown lock's encryption, firmware version and state;
     * unlike fromUnknownLock it does not keep the connection.
     */
    public static OnlineLock fromBleMacAddress(final UnknownLock unknownLock, final ApCmdBleMacAddress bleMacAddress) {
        final OnlineLock onlineLock = new OnlineLock();
        onlineLock.setBleMacAddress(bleMacAddress);
        onlineLock.setEncryptionType(unknownLock.getPowerInfo());
        onlineLock.setRfIfcVersion(unknownLock.getRfIfcVersion());
        onlineLock.setState(unknownLock.getState());
        return onlineLock;
    }

    /**
     * Only the BLE MAC address is set; version, state, encryption and radio addresses all remain
     * at their defaults.
     */
    public static OnlineLock forBleMacAddress(final ApCmdBleMacAddress bleMacAddress) {
        final OnlineLock result = new OnlineLock();
        result.setBleMacAddress(bleMacAddress);
        return result;
    }

    /**
     * Slot and EAC address both come from localSlot, so localSlot 3 gives slot 3 and EAC byte 3.
     * The short address is fixed at 1, the MAC address is broadcast, there is no encryption and
     * the state is manufacture mode.
     */
    public static OnlineLock fromDemoVersion(final ApCmdRfIfcVersion version, final int localSlot) {
        // Create fixed values for slot, addresses, versions and state.
        OnlineLock result = new OnlineLock();
        result.setRfIfcVersion(version);
        result.slot = new AssociationSlot(localSlot);
        result.eacAddress = new LockEacAddress(ApCmdU8.of(localSlot));
        result.setUhfLink(new UhfShortAddress(ApCmdU16.of(1L)));
        result.setEncryptionType(EncryptionType.APCMD_ENCTYPE_NONE);
        result.setPhyLocation(new ApCmdPhyLoc("DEMO Location"));
        result.setChannelMask(ApCmdChannelMask.defaultMask());
        result.setUhfMacAddress(UhfMacAddress.broadcast());
        result.setState(SecurityMode.APCMD_SECMODE_MANUFACTURE);
        // Stores a fixed SIO device-info parameter from the given hex payload, so readers of that
        // parameter get a value for the demo lock.
        result.setParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, new ApCmdSioVersion(new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("040601050403000009080706000000000000000001")))));

        // This is the only place the flag is set, which makes demo locks the only ones isEnabled
        // reports as true.
        result.manufactureMode = true;

        return result;
    }

    /**
     * Converts the association or ADL short address into the UHF link used by the parent.
     */
    private void applyAddress(ApCmdAddr addr) {
        setUhfLink(new UhfShortAddress(addr.getAddress()));
    }

    /**
     * Copies only the radio identity (slot, EAC, UHF link, MAC, flags, firmware version) from
     * another lock; ComHub, encryption, BLE address, stored parameters and the diagnostic are left
     * as they were.
     */
    public void setRadioConfig(OnlineLock other) {
        this.slot = other.getSlot();
        this.eacAddress = other.getEacAddress();

        setUhfLink(other.getUhfLink());
        setUhfMacAddress(other.getUhfMacAddress());
        setFlags(other.getFlags());
        setRfIfcVersion(other.getRfIfcVersion());
    }

    public AssociationSlot getSlot() {
        return slot;
    }

    public void setEacAddress(LockEacAddress eacAddress) {
        this.eacAddress = eacAddress;
    }

    public LockEacAddress getEacAddress() {
        return eacAddress;
    }

    public void setComHub(final ComHub comHub) {
        Preconditions.requireNonNull(comHub, () -> "Parameter ComHub is null!?");
        // While an update is pending (the current hub is not satisfied), only an equal hub is
        // accepted and any other fails the condition; otherwise any non-null hub replaces the
        // current one.
        Preconditions.requireCondition(!hasPendingUpdate() || comHub.equals(this.comHub), () -> this + " already paired to " + comHub);
        this.comHub = comHub;
    }

    public ComHub getComHub() {
        // Returns the hub only while hasPendingUpdate is true, otherwise throws
        // IllegalStateException; snapshot goes through this too.
        if (!hasPendingUpdate()) {
            throw new IllegalStateException(this + " is not paired");
        }
        return comHub;
    }

    @Override
    public boolean hasPendingUpdate() {
        return !comHub.isSatisfied();
    }

    @Override
    String getTypeName() {
        return "Aperio Online Lock";
    }

    @Override
    public String getLabel() {
        return "onlinelock";
    }

    @Override
    public boolean checkFirmware(final FileType type, final Collection updates) {
        // True only for a FIRMWARE file type when at least one update is GLU firmware; an empty
        // collection gives false. Every element reached is cast to McuFirmwareType, so the
        // collection must hold only that type.
        return FileType.FIRMWARE == type && updates.stream()
                .anyMatch(firmwareType -> ((McuFirmwareType)firmwareType).isGluFirmware());
    }

    @Override
    public SystemInfoRetriever<OnlineLock, DeviceSession> getCommandService() {
        // Returns a new BleStep on each call; createLogHandler also builds its logger from this.
        return new BleStep();
    }


    @Override
    public SystemInfoRetriever<OnlineLock, DeviceSession> getCloseService() {
        // Returns a new MainStep on each call.
        return new MainStep();
    }

    public PanIdLogger createLogHandler(final ExportRequest exportRequest) {
        return new PanIdLogger(exportRequest, getCommandService());
    }

    /**
     * The session decides how to start for an online lock, passing this lock with the settings and
     * listener hub.
     */
    public DeviceSession dispatch(final AbstractSession<?> session, final LockSettings settings, final RadioListenerHub listenerHub) {
        return session.startSession(this, settings, listenerHub);
    }

    @Override
    public void attachCallback(final AbstractSession session, final AbstractDeviceSession deviceSession) {
        // Finishes the session at once for every lock with isEnabled false, which is every lock
        // not built by fromDemoVersion; demo locks keep the session open.
        if (!isEnabled()) {
            session.finish(deviceSession);
        }
    }

    // Caps the encryption type at AES128 ECB for firmware older than the DESFire UID length version.
    @Override
    public EncryptionType getPowerInfo() {
        // Has a side effect: the capped value is written back. For example, a lock on older
        // firmware holding a type above AES128_ECB gets AES128_ECB stored and returned, and later
        // calls and any reader of the parent value see AES128_ECB. Needs a firmware version to be
        // set.
        if (getRfIfcVersion().isOlderThan(FirmwareFeature2.APCMD_VERSION_24_DESFIRE_UID_LENGTH) && super.getPowerInfo().isAbove(EncryptionType.APCMD_ENCTYPE_AES128_ECB)) {
            setEncryptionType(EncryptionType.APCMD_ENCTYPE_AES128_ECB);
        }
        return super.getPowerInfo();
    }

    public Optional<UidFallbackConf> getDesfireUidFallback() {
        // Each typed getter looks up one stored parameter through the inherited getTypedParam,
        // keyed by a ParamId or ExtendedParamId together with the class the value is expected to
        // have.
        return getTypedParam(ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED, UidFallbackConf.class);
    }

    public Optional<ApCmdRfidDataConversion> getRfidDataConversion() {
        return getTypedParam(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion.class);
    }

    public Optional<ApCmdConfCredentialCache> getCredentialCacheConf() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache.class);
    }

    public Optional<ApCmdCardReadDetectionSettings> getCardReadDetection() {
        return getTypedParam(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, ApCmdCardReadDetectionSettings.class);
    }

    public Optional<ApCmdConfCredentialCacheDynamic> getCredentialCacheDynamic() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic.class);
    }

    public Optional<ApCmdConfCredentialCacheSize> getCredentialCacheSize() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize.class);
    }

    public Optional<BleStatus> getBleEnabled() {
        return getTypedParam(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.class);
    }

    public Optional<ApCmdExtendedBleSettings> getBleSettings() {
        return getTypedParam(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class);
    }

    public Optional<ApCmdExtendedBleLockServiceCode> getBleLockServiceCode() {
        return getTypedParam(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class);
    }

    /**
     * Presence check for the RFID search order parameter, paired with getRfidSearchOrder below.
     */
    public boolean hasRfidSearchOrder() {
        return hasParam(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER);
    }

    public Optional<ApCmdRfidSearchOrder> getRfidSearchOrder() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder.class);
    }

    /**
     * Presence check for the random-UID confirmation parameter, paired with the getter below.
     */
    public boolean hasCredentialCacheConfirmRandomUid() {
        return hasParam(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID);
    }

    public Optional<ConfCredCacheRandomUidCheck> getCredentialCacheConfirmRandomUid() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID, ConfCredCacheRandomUidCheck.class);
    }

    public Optional<ApCmdConfEscapeReturn> getEscapeReturn() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.class);
    }

    public Optional<ApCmdExtendedConfEscapeAndReturnOnIngress> getEscapeAndReturnOnIngress() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.class);
    }

    public Optional<ApCmdConfPrivacyMode> getPrivacyMode() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode.class);
    }

    public Optional<ApCmdConfEnableSensorEvents> getEnableSensorEvents() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents.class);
    }

    public Optional<ApCmdConfSensorEvents> getSensorEvents() {
        return getTypedParam(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, ApCmdConfSensorEvents.class);
    }

    public Optional<ApCmdEnabledApplicationFeatures> getEnabledApplicationFeatures() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
    }

    public Optional<ApCmdConfEscapeAndReturnActivationIndication> getEscapeAndReturnActivationIndication() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, ApCmdConfEscapeAndReturnActivationIndication.class);
    }

    public Optional<ApCmdConfEscapeAndReturnCancellationIndication> getEscapeAndReturnCancellationIndication() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, ApCmdConfEscapeAndReturnCancellationIndication.class);
    }

    public Optional<ApCmdPollingInterval> getUhfPollingInterval() {
        return getTypedParam(ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval.class);
    }

    public Optional<FixedPollingConf> getUhfFixedPollInterval() {
        return getTypedParam(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL, FixedPollingConf.class);
    }

    /**
     * Kept as a plain field rather than a stored parameter; defaults to NONE until
     * setOfflineDetectionDiagnostic is called.
     */
    public ApCmdOfflineDetectionDiagnostic getOfflineDetectionDiagnostic() {
        return offlineDetectionDiagnostic;
    }

    public void setOfflineDetectionDiagnostic(final ApCmdOfflineDetectionDiagnostic offlineDetectionDiagnostic) {
        this.offlineDetectionDiagnostic = offlineDetectionDiagnostic;
    }

    public Optional<ApCmdExtendedRfidConfigurations> getRfidConfigurations2() {
        return getTypedParam(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations.class);
    }

    public Optional<ApCmdPanId> getUhfCurrentPanId() {
        return this.getTypedParam(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId.class);
    }

    @Override
    public boolean isEnabled() {
        // Reports manufactureMode, so only demo locks count as enabled; attachCallback depends on
        // this.
        return this.manufactureMode;
    }

    @Override
    public String getDescription() {
        return "onlinelock";
    }

    @Override
    public DeviceInfo snapshot() {
        // Gives the paired hub as the snapshot, so it throws under the same condition as
        // getComHub.
        return getComHub();
    }

    @Override
    public AbstractDeviceSession createSession(final AbstractSession session, final LockSettings settings, final RadioListenerHub listenerHub) {
        // Creates the session through dispatch, so the session's startSession picks the behaviour.
        return dispatch(session, settings, listenerHub);
    }

    @Override
    public CommandStep createLogTask(final ExportRequest exportRequest) {
        // Exposes the PanIdLogger from createLogHandler as a generic command step.
        return createLogHandler(exportRequest);
    }
}
