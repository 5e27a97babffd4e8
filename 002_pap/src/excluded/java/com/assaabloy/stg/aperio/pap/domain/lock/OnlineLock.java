/*
 * Models a lock reached through a communication hub. On top of the state it inherits, it holds the
 * lock's EAC address, device number, hub pairing, link quality and a demo flag. Each static
 * factory builds an instance from one source and copies only the fields that source carries: a USB
 * connection to an UnknownLock, an associated-device report, an ADL entry, a BLE MAC address, or a
 * firmware version for a demo lock. Pairing lives in the comHub field, which starts as
 * CommunicationHub.DEFAULT; getComHub and getHub throw until another hub is set. Commands run
 * through status sessions, which are force-released after each response except in demo mode. The
 * remaining getters read typed configuration parameters from the inherited getParameter by ParamId
 * or ExtendedParamId key.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.integration.usb.cable.UsbDeviceKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAdlOptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleEnabled;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConnQualityData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdFixedPollInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ApCmdConfCredentialCacheConfirmRandomUid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddressValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.session.StatusSession;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.service.step.logs.LogRetriever;
import com.assaabloy.stg.aperio.pap.service.step.request.InfoRequest;
import com.assaabloy.stg.aperio.pap.service.step.request.StatusRequest;
import com.assaabloy.stg.aperio.pap.service.step.request.SystemRequest;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

public class OnlineLock extends BaseLock {

    /**
     * Two zero elements that must open a UHF MAC from an ADL entry before the rest is read as a
     * BLE MAC; macFromUhfAddress compares with Arrays.equals, so both the length and each element
     * must match.
     */
    private static final ApCmdU8[] macPrefix = {ApCmdU8.ZERO, ApCmdU8.ZERO}; // Device seen as UUID 00 00 XX XX YY YY YY YY

    /**
     * Starts as the DEFAULT hub, which isPaired treats as unpaired; only setComHub replaces it.
     */
    private CommunicationHub comHub = CommunicationHub.DEFAULT;
    /**
     * Stays null unless fromAssociatedDevice, fromFirmwareVersion or copyFrom sets it.
     */
    private DeviceNumber deviceNumber;
    /**
     * Starts EMPTY and is replaced by the associated-device, ADL and demo factories, by copyFrom
     * or by setEacAddress.
     */
    private LockEacAddress eacAddress = LockEacAddress.EMPTY;
    /**
     * Set only by fromFirmwareVersion; when true, dispatchResponse keeps the session instead of
     * force-releasing it.
     */
    private boolean demoMode = false;
    /**
     * Starts EMPTY until setConnQuality stores a reading.
     */
    private ApCmdConnQualityData connQuality = ApCmdConnQualityData.EMPTY;

    /**
     * Used by fromConnection so the new lock keeps the USB device key of the UnknownLock it
     * replaces.
     */
    private OnlineLock(UsbDeviceKey key) {
        super(key);
    }

    /**
     * Only the device number and the EAC address are set here; fromAssociatedDevice fills the
     * remaining fields from the same report.
     */
    private OnlineLock(ApCmdAssociatedDeviceInfo adi, DeviceNumber deviceNumber) {
        this.deviceNumber = deviceNumber;
        this.eacAddress = new LockEacAddress(adi.getEacAddress());
    }

    private OnlineLock() {
    }

    /**
     * Promotes an UnknownLock found on a USB connection. It keeps the device key and copies the
     * firmware version, security mode and encryption type; addresses, device number and hub stay
     * unset.
     */
    public static OnlineLock fromConnection(UnknownLock lock) {
        OnlineLock ol = new OnlineLock(lock.getDeviceKey());
        ol.set(lock.getRfIfcVersion());
        ol.set(lock.getSecurityMode());
        ol.set(lock.getEncType());
        return ol;
    }

    /**
     * Adds the radio address, UHF MAC, firmware version and physical location from the
     * associated-device report to the device number and EAC address the constructor already set.
     */
    public static OnlineLock fromAssociatedDevice(ApCmdAssociatedDeviceInfo adi, DeviceNumber deviceNumber) {
        OnlineLock ol = new OnlineLock(adi, deviceNumber);
        ol.set(adi.getAddress());
        ol.set(adi.getUhfMacAddress());
        ol.set(adi.getRfIfcVersion());
        ol.set(adi.getPhysicalLocation());
        return ol;
    }

    /**
     * When the ADL options say BLE MAC addresses are in use, the BLE MAC is derived from the
     * entry's UHF MAC first, and creation throws if the two zero prefix elements are missing. The
     * UHF MAC itself is stored in either case, followed by the encryption type, security mode and
     * EAC address.
     */
    public static OnlineLock fromAdlEntry(ApCmdAdlEntry adlEntry, ApCmdAdlOptions adlOptions) {
        OnlineLock ol = new OnlineLock();
        ol.set(adlEntry.getAddress());
        if (adlOptions.usesBleMacAddress()) {
            ol.set(macFromUhfAddress(adlEntry.getUhfMacAddress()));
        }
        ol.set(adlEntry.getUhfMacAddress());
        ol.set(adlEntry.getEncType());
        ol.set(adlEntry.getSecurityMode());
        ol.setEacAddress(new LockEacAddress(adlEntry.getEacAddress()));
        return ol;
    }

    /**
     * Splits a UHF MAC laid out as 00 00 XX XX YY YY YY YY. If the first two elements differ from
     * macPrefix, Validate.isTrue throws IllegalArgumentException naming the address; otherwise the
     * slice taken by slice(2, 6, ...) becomes the BLE MAC.
     */
    private static ApCmdBleMacAddress macFromUhfAddress(UhfMacAddress u) {
        ApCmdU8[] uMac = u.toArray();
        Validate.isTrue(Arrays.equals(macPrefix, ApCmdHelper.slice(0, 2, uMac)), "Invalid macAddress received " + u);
        return new ApCmdBleMacAddress(ApCmdHelper.slice(2, 6, uMac));
    }

    /**
     * Copies the same firmware version, security mode and encryption type as fromConnection, but
     * stores the given BLE MAC instead of the USB device key.
     */
    public static OnlineLock fromConnectionWithMac(UnknownLock lock, ApCmdBleMacAddress macAddress) {
        OnlineLock ol = new OnlineLock();
        ol.set(lock.getRfIfcVersion());
        ol.set(lock.getSecurityMode());
        ol.set(lock.getEncType());
        ol.set(macAddress);
        return ol;
    }

    /**
     * Only the BLE MAC is set; every field declared in this class keeps its initial value.
     */
    public static OnlineLock fromMacAddress(ApCmdBleMacAddress macAddress) {
        OnlineLock ol = new OnlineLock();
        ol.set(macAddress);
        return ol;
    }

    /**
     * Builds a demo lock in which the number serves as both the device number and the one-element
     * EAC address: no = 3 gives device number 3 and an EAC address built from ApCmdU8(3). It then
     * fills in radio address 0001, no encryption, manufacture security mode, a default channel
     * mask, a default UHF MAC and a fixed location, and sets demoMode.
     */
    public static OnlineLock fromFirmwareVersion(ApCmdRfIfcVersion fwVersion, int no) {
        OnlineLock ol = new OnlineLock();
        ol.set(fwVersion);
        ol.deviceNumber = new DeviceNumber(no);
        ol.eacAddress = new LockEacAddress(new ApCmdU8(no));
        ol.set(new UhfAddressValue(new ApCmdU16(1L))); // Use address 0001 in demo mode
        ol.set(EncType.APCMD_ENCTYPE_NONE);
        ol.set(new ApCmdPhyLoc("DEMO Location"));
        ol.set(ApCmdChannelMask.createDefault());
        ol.set(UhfMacAddress.createDefault());
        ol.set(SecurityMode.APCMD_SECMODE_MANUFACTURE);
        ol.demoMode = true;
        return ol;
    }

    /**
     * Wraps the datagram address's value in a UhfAddressValue and passes it to that overload, so
     * factories and copyFrom can hand ApCmdAddr values straight to set.
     */
    private void set(ApCmdAddr address){
        set(new UhfAddressValue(address.getValue()));
    }

    /**
     * Takes over the device number, EAC address, address, physical location, UHF MAC and firmware
     * version from another lock. The hub pairing, demo flag and connection quality of this
     * instance stay as they are. The device number and EAC address objects are shared with the
     * source rather than copied.
     */
    public void copyFrom(OnlineLock lock) {
        this.deviceNumber = lock.getDeviceNumber();
        this.eacAddress = lock.getEacAddress();
        set(lock.getAddress());
        set(lock.getPhysicalLocation());
        set(lock.getUhfMacAddress());
        set(lock.getRfIfcVersion());
    }

    public DeviceNumber getDeviceNumber() {
        return this.deviceNumber;
    }

    /**
     * Accepts any value with no checks, unlike setComHub.
     */
    public void setEacAddress(LockEacAddress address) {
        this.eacAddress = address;
    }

    public LockEacAddress getEacAddress() {
        return this.eacAddress;
    }

    /**
     * Validate throws IllegalArgumentException for a null hub, and also when the lock is already
     * paired and the new hub is not equal to the current one. While the lock is unpaired, any hub
     * is accepted. Once it is paired, this method cannot move it to another hub or back to
     * DEFAULT.
     */
    public void setComHub(CommunicationHub comHub) {
        Validate.notNull(comHub, "Parameter ComHub is null!?");
        Validate.isTrue(!isPaired() || comHub.equals(this.comHub), this + " already paired to " + comHub);
        this.comHub = comHub;
    }

    /**
     * Throws IllegalStateException while the hub is still the default one, so check isPaired
     * first.
     */
    public CommunicationHub getComHub() {
        if (!isPaired()) {
            throw new IllegalStateException(this + " is not paired");
        }
        return comHub;
    }

    /**
     * Pairing comes only from the hub field: any hub whose isDefault is false counts as paired.
     */
    @Override
    public boolean isPaired() {
        return !comHub.isDefault();
    }

    @Override
    String getDisplayName() {
        return "Aperio Online Lock";
    }

    @Override
    public String getTypeCode() {
        return "onlinelock";
    }

    /**
     * True only for the FIRMWARE file format when at least one file type passes
     * McuFirmwareType.isOnlineLockFirmware; an empty collection gives false.
     */
    @Override
    public boolean supportsFirmware(FileExtension fileFormat, Collection fileTypes) {
        return FileExtension.FIRMWARE == fileFormat && fileTypes.stream().anyMatch(McuFirmwareType::isOnlineLockFirmware);
    }

    @Override
    public SystemRequest<OnlineLock, StatusSession> createInfoRequest() {
        return new InfoRequest();
    }

    @Override
    public SystemRequest<OnlineLock, StatusSession> createStatusRequest() {
        return new StatusRequest();
    }

    /**
     * Each log retriever is built on a fresh request from createInfoRequest.
     */
    @Override
    public LogRetriever createLogRetriever(LogExportRequest logExportRequest) {
        return new LogRetriever(logExportRequest, createInfoRequest());
    }

    /**
     * Opens a status session for this lock, whereas UnknownLock opens a main-application session.
     */
    @Override
    public StatusSession executeCommand(SessionOpener<?> sh, SecurityKeys keys, CompositeRadioListener listener) {
        return sh.openStatus(this, keys, listener);
    }

    /**
     * Outside demo mode the session is force-released once the response is handled; a demo lock
     * keeps its session.
     */
    @Override
    public void dispatchResponse(SessionOpener sh, AbstractDeviceSession abstractDeviceSession) {
        // We shall keep the connection when in demo mode
        if(!isDemoMode()) {
            sh.forceRelease(abstractDeviceSession);
        }
    }

    /**
     * Caps the encryption type when the firmware is older than
     * APCMD_VERSION_24_DESFIRE_UID_LENGTH: a stored type above AES128 is overwritten with AES128.
     * Because the value is written back, the capped type persists in the lock's state. For newer
     * firmware, or for types at or below AES128, the stored value is returned unchanged.
     */
    @Override
    public EncType getEncType() {
        if(getRfIfcVersion().isBefore(FirmwareVersion.APCMD_VERSION_24_DESFIRE_UID_LENGTH) && super.getEncType().isHigherThan(EncType.APCMD_ENCTYPE_AES128)){
            set(EncType.APCMD_ENCTYPE_AES128); // This should only be done for lock with firmware < 24
        }
        return super.getEncType();
    }

    /**
     * This getter and those that follow look up the inherited parameter store by key and expected
     * class and return the result as an Optional; some keys are base ParamId values, others
     * ExtendedParamId values.
     */
    public Optional<ApCmdRfidDataConversion> getRfidDataConversion() {
        return getParameter(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion.class);
    }

    public Optional<ApCmdConfCredentialCache> getConfCredentialCache() {
        return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache.class);
    }

    public Optional<ApCmdCardReadDetectionSettings> getCardReadDetection(){
        return getParameter(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, ApCmdCardReadDetectionSettings.class);
    }

    public Optional<ApCmdConfCredentialCacheDynamic> getConfCredentialCacheDynamic() {
        return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic.class);
    }

    public Optional<ApCmdConfCredentialCacheSize> getConfCredentialCacheSize() {
        return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize.class);
    }

    public Optional<ApCmdBleEnabled> getBleEnabled(){
        return getParameter(ExtendedParamId.EXTENDED_BLE_ENABLED, ApCmdBleEnabled.class);
    }

    public Optional<ApCmdExtendedBleSettings> getBleSettings(){
        return getParameter(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class);
    }

    public Optional<ApCmdExtendedBleLockServiceCode> getBleLockServiceCode(){
        return getParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class);
    }

    /**
     * Checks only whether the key is present, without reading its value; getRfidSearchOrder reads
     * the value under the same key.
     */
    public boolean hasRfidSearchOrder() {
        return hasParameter(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER);
    }

    public Optional<ApCmdRfidSearchOrder> getRfidSearchOrder() {
        return getParameter(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder.class);
    }

    /**
     * Presence check for the key that getCredentialCacheConfirmRandomUid reads.
     */
    public boolean hasCredentialCacheConfirmRandomUid() {
        return hasParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID);
    }

    public Optional<ApCmdConfCredentialCacheConfirmRandomUid> getCredentialCacheConfirmRandomUid() {
        return getParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID, ApCmdConfCredentialCacheConfirmRandomUid.class);
    }

    public Optional<ApCmdConfEscapeReturn> getEscapeReturn(){
        return getParameter(ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.class);
    }

    public Optional<ApCmdExtendedConfEscapeAndReturnOnIngress> getEscapeAndReturnOnIngress(){
        return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.class);
    }

    public Optional<ApCmdConfPrivacyMode> getPrivacyMode(){
        return getParameter(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode.class);
    }

    public Optional<ApCmdConfEnableSensorEvents> getEnableSensorEvents(){
        return getParameter(ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents.class);
    }

    public Optional<ApCmdConfSensorEvents> getSensorEvents(){
        return getParameter(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, ApCmdConfSensorEvents.class);
    }

    public Optional<ApCmdEnabledApplicationFeatures> getEnabledApplicationFeatures(){
        return getParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
    }

    public Optional<ApCmdConfEscapeAndReturnActivationIndication> getEscapeAndReturnActivation(){
        return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, ApCmdConfEscapeAndReturnActivationIndication.class);
    }

    public Optional<ApCmdConfEscapeAndReturnCancellationIndication> getEscapeAndReturnCancellation(){
        return getParameter(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, ApCmdConfEscapeAndReturnCancellationIndication.class);
    }

    /**
     * The polling interval uses a base ParamId key, whereas the fixed poll interval below uses an
     * ExtendedParamId key.
     */
    public Optional<ApCmdPollingInterval> getPollingInterval(){
        return getParameter(ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval.class);
    }

    public Optional<ApCmdFixedPollInterval> getFixedPollInterval(){
        return getParameter(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL, ApCmdFixedPollInterval.class);
    }

    public Optional<ApCmdExtendedRfidConfigurations> getRfidConfigurations(){
        return getParameter(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations.class);
    }

    public Optional<ApCmdPanId> getPanId(){
        return getParameter(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId.class);
    }

    /**
     * True only for locks built by fromFirmwareVersion; copyFrom never changes it.
     */
    @Override
    public boolean isDemoMode() {
        return this.demoMode;
    }

    /**
     * Returns the same string as getTypeCode.
     */
    @Override
    public String getTypeKey() {
        return "onlinelock";
    }

    public ApCmdConnQualityData getConnQuality() {
        return connQuality;
    }

    /**
     * Stores the reading as given, with no null check.
     */
    public void setConnQuality(ApCmdConnQualityData connQuality) {
        this.connQuality = connQuality;
    }

    /**
     * Delegates to getComHub, so it throws IllegalStateException for an unpaired lock.
     */
    @Override
    public Device getHub() {
        return getComHub();
    }
}
