/*
 * Holds the state read from or written to an offline lock over the USB radio link: door
 * information, site code, time zone, daylight saving, office times, schedule, toggle mode, card
 * setups, device info and active channel. Most values live in this class's own fields, each
 * started at an UNKNOWN sentinel, while the extended SOAA door id and door info, the second Legic
 * setup and the extended lock open time go into the parameter store inherited from Lock, keyed by
 * parameter id. Several checks combine the RFIF firmware version with the device type or the
 * configured RFID technologies to decide whether the lock counts as OSS (SOAA). That decision then
 * drives the debug name and whether extended door info applies. Connecting and disconnecting are
 * handed to a SessionManager, and system information is read through an offline-lock retrieval
 * operation.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveOfflineLockSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.util.Collection;
import java.util.Optional;
import java.util.TimeZone;

/**
 * Class which represents an offline lock.
 *
 */
public class OfflineLock extends Lock<OfflineLockSession> {
    /**
     * Multiplier used in hashCode to combine the inherited hash with the door info hash.
     */
    private static final int HASH_PRIME = 31;
    /**
     * The only field of this class that equals compares and hashCode mixes in; every other
     * configuration field below leaves equality unaffected.
     */
    private AbstractApCmdDoorInfo doorInfo;
    private ApCmdSiteCode apCmdSiteCode;
    private ApCmdTimeZone timeZone;
    private ApCmdDaylightSaving apCmdDaylightSaving;
    private ApCmdExtendedDaylightSaving apCmdExtendedDaylightSaving;
    private ApCmdOfficeTimes apCmdOfficeTimes;
    private ApCmdScheduleNumber apCmdScheduleNumber;
    private ApCmdPermanentToggleMode apCmdPermanentToggleMode;
    private ApCmdMifareSectors apCmdMifareSectors;
    private ApCmdDesFireCardSetup apCmdDesFireCardSetup;
    private ApCmdSoaaDESFireCfg apCmdSoaaDESFireCfg;
    private ApCmdSoaaMifareClassicCfg apCmdSoaaMifareClassicCfg;
    private ApCmdSoaaLegicCfg apCmdSoaaLegicCfg;
    /**
     * Its type decides, on firmware older than V3, whether the lock counts as SOAA; until set it
     * holds UNKNOWN.
     */
    private ApCmdDeviceInfo deviceInfo;
    private ApCmdChannel activeChannel;

    /**
     * Copies the USB identifier, RFIF version and security mode from a lock found before its type
     * was known, then puts every own field at its UNKNOWN sentinel, so a fresh lock returns a
     * placeholder rather than null until values are set.
     */
    public OfflineLock(final UnknownLock p_unknownLock) {
        super(p_unknownLock.getUsbDeviceIdentifier(), p_unknownLock.getRfifVersion(), p_unknownLock.getSecurityMode());

        doorInfo = AbstractApCmdDoorInfo.UNKNOWN;
        apCmdSiteCode = ApCmdSiteCode.UNKNOWN;
        timeZone = ApCmdTimeZone.UNKNOWN;
        apCmdDaylightSaving = ApCmdDaylightSaving.UNKNOWN;
        apCmdExtendedDaylightSaving = ApCmdExtendedDaylightSaving.UNKNOWN;
        apCmdOfficeTimes = ApCmdOfficeTimes.UNKNOWN;
        apCmdScheduleNumber = ApCmdScheduleNumber.UNKNOWN;
        apCmdPermanentToggleMode = ApCmdPermanentToggleMode.UNKNOWN;
        apCmdMifareSectors = ApCmdMifareSectors.UNKNOWN;
        apCmdDesFireCardSetup = ApCmdDesFireCardSetup.UNKNOWN;
        apCmdSoaaDESFireCfg = ApCmdSoaaDESFireCfg.UNKNOWN;
        apCmdSoaaMifareClassicCfg = ApCmdSoaaMifareClassicCfg.UNKNOWN;
        apCmdSoaaLegicCfg = ApCmdSoaaLegicCfg.UNKNOWN;
        deviceInfo = ApCmdDeviceInfo.UNKNOWN;
        activeChannel = ApCmdChannel.UNKNOWN;
    }

    /**
     * Instantiates an empty object.
     */
    public OfflineLock() {
        // Same sentinel setup as the converting constructor, but identifier, version and security
        // mode stay at whatever the no-argument Lock constructor leaves.
        doorInfo = AbstractApCmdDoorInfo.UNKNOWN;
        apCmdSiteCode = ApCmdSiteCode.UNKNOWN;
        timeZone = ApCmdTimeZone.UNKNOWN;
        apCmdDaylightSaving = ApCmdDaylightSaving.UNKNOWN;
        apCmdExtendedDaylightSaving = ApCmdExtendedDaylightSaving.UNKNOWN;
        apCmdOfficeTimes = ApCmdOfficeTimes.UNKNOWN;
        apCmdScheduleNumber = ApCmdScheduleNumber.UNKNOWN;
        apCmdPermanentToggleMode = ApCmdPermanentToggleMode.UNKNOWN;
        apCmdMifareSectors = ApCmdMifareSectors.UNKNOWN;
        apCmdDesFireCardSetup = ApCmdDesFireCardSetup.UNKNOWN;
        apCmdSoaaDESFireCfg = ApCmdSoaaDESFireCfg.UNKNOWN;
        apCmdSoaaMifareClassicCfg = ApCmdSoaaMifareClassicCfg.UNKNOWN;
        apCmdSoaaLegicCfg = ApCmdSoaaLegicCfg.UNKNOWN;
        deviceInfo = ApCmdDeviceInfo.UNKNOWN;
        activeChannel = ApCmdChannel.UNKNOWN;
    }

    /**
     * A lock keeps only its own audit trails when offline SODA is enabled on it.
     */
    public boolean supportsOnlyOwnAuditTrails() {
        return isOfflineSodaEnabled();
    }

    /**
     * True when either test holds: the first applies only to firmware older than V3, the second
     * only where the firmware supports reporting configured RFID technologies.
     */
    public boolean isSoaaLock() {
        return isV2SoaaLock() || isV3SoaaLock();
    }

    /**
     * Example: an RFIF version older than V3 with a deviceInfo type in SOAA_TYPES gives true; on
     * V3 or later this gives false whatever the type is.
     */
    private boolean isV2SoaaLock() {
        return getRfifVersion().isOlderThanV3() &&
                ApCmdDeviceType.SOAA_TYPES.contains(deviceInfo.getType());
    }

    private boolean isV3SoaaLock() {
        // Needs firmware support for configured RFID technologies plus at least one of the three
        // offline SOAA configurations (Legic, MIFARE Classic, DESFire); a single match is enough.
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(getRfifVersion()) &&
                (isRfidConfigurationSupported(ApCmdExtendedRfidConfigurations.Type.OFFLINE_LEGIC_SOAA) ||
                        isRfidConfigurationSupported(ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_CLASSIC_SOAA) ||
                        isRfidConfigurationSupported(ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_DESFIRE_SOAA));
    }

    /**
     * A lock that reads MIFARE Classic offline (SOAA), from firmware that reports its RFID
     * technologies.
     */
    public boolean isOfflineClassic() {
        // Unlike isSoaaLock, only MIFARE Classic counts and the pre-V3 device-type test is not
        // consulted, so an older SOAA lock gives false here.
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(getRfifVersion()) &&
                isRfidConfigurationSupported(ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_CLASSIC_SOAA);
    }

    public AbstractApCmdDoorInfo getDoorInfo() {
        return doorInfo;
    }

    /**
     * Changing the door info changes equals and hashCode, so a lock held as a key in a hash-based
     * collection should not be given new door info while it is there.
     */
    public void setDoorInfo(final AbstractApCmdDoorInfo doorInfo) {
        this.doorInfo = doorInfo;
    }

    /**
     * An OSS lock whose firmware keeps the extended door id and door groups, read in place of the
     * door information.
     */
    public boolean hasExtendedSoaaDoorInfo() {
        // Both conditions must hold, so a non-SOAA lock on firmware that supports the feature
        // still gives false.
        return isSoaaLock() && AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(getRfifVersion());
    }

    public ApCmdExtendedSoaaDoorId getExtendedSoaaDoorId() {
        // Read from the inherited parameter store under the extended door id key; when nothing is
        // stored, the UNKNOWN sentinel is returned instead of an empty result.
        return getParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, ApCmdExtendedSoaaDoorId.class).orElse(ApCmdExtendedSoaaDoorId.UNKNOWN);
    }

    public ApCmdExtendedSoaaDoorInfo getExtendedSoaaDoorInfo() {
        return getParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, ApCmdExtendedSoaaDoorInfo.class).orElse(ApCmdExtendedSoaaDoorInfo.UNKNOWN);
    }

    /**
     * Stored in the parameter store rather than a field, so getExtendedSoaaDoorId reads it back
     * under the same key.
     */
    public void setExtendedSoaaDoorId(final ApCmdExtendedSoaaDoorId extendedSoaaDoorId) {
        addParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, extendedSoaaDoorId);
    }

    public void setExtendedSoaaDoorInfo(final ApCmdExtendedSoaaDoorInfo extendedSoaaDoorInfo) {
        addParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, extendedSoaaDoorInfo);
    }

    public ApCmdTimeZone getApCmdTimeZone() {
        return timeZone;
    }

    public void setApCmdTimeZone(final ApCmdTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public TimeZone getTimeZone() {
        // Derives a java.util.TimeZone from the stored id key on every call through
        // TimeZoneHelper; the ApCmdTimeZone itself is what setApCmdTimeZone and getApCmdTimeZone
        // exchange.
        return TimeZoneHelper.convertFromIdKeyToJavaTimeZone(timeZone.getTimeZoneIdKey());
    }

    public ApCmdDaylightSaving getApCmdDaylightSaving() {
        return apCmdDaylightSaving;
    }

    public void setApCmdDaylightSaving(final ApCmdDaylightSaving p_daylightSaving) {
        apCmdDaylightSaving = p_daylightSaving;
    }

    public ApCmdExtendedDaylightSaving getApCmdExtendedDaylightSaving() {
        return apCmdExtendedDaylightSaving;
    }

    public void setApCmdExtendedDaylightSaving(final ApCmdExtendedDaylightSaving p_extendedDaylightSaving) {
        apCmdExtendedDaylightSaving = p_extendedDaylightSaving;
    }

    public ApCmdMifareSectors getApCmdMifareSectors() {
        return apCmdMifareSectors;
    }

    public void setApCmdMifareSectors(final ApCmdMifareSectors p_apCmdMifareSectors) {
        apCmdMifareSectors = p_apCmdMifareSectors;
    }

    public ApCmdSiteCode getApCmdSiteCode() {
        return apCmdSiteCode;
    }

    public void setApCmdSiteCode(final ApCmdSiteCode p_apCmdSiteCode) {
        apCmdSiteCode = p_apCmdSiteCode;
    }

    public ApCmdOfficeTimes getApCmdOfficeTimes() {
        return apCmdOfficeTimes;
    }

    public void setApCmdOfficeTimes(final ApCmdOfficeTimes p_apCmdOfficeTimes) {
        apCmdOfficeTimes = p_apCmdOfficeTimes;
    }

    public ApCmdScheduleNumber getApCmdScheduleNumber() {
        return apCmdScheduleNumber;
    }

    public void setApCmdScheduleNumber(final ApCmdScheduleNumber p_apCmdScheduleNumber) {
        apCmdScheduleNumber = p_apCmdScheduleNumber;
    }

    public ApCmdDesFireCardSetup getApCmdDesFireCardSetup() {
        return apCmdDesFireCardSetup;
    }

    public void setApCmdDesFireCardSetup(final ApCmdDesFireCardSetup p_apCmdDesFireCardSetup) {
        apCmdDesFireCardSetup = p_apCmdDesFireCardSetup;
    }

    public ApCmdSoaaDESFireCfg getApCmdSoaaDESFireCfg() {
        return apCmdSoaaDESFireCfg;
    }

    public void setApCmdSoaaDESFireCfg(final ApCmdSoaaDESFireCfg p_apCmdSoaaDESFireCfg) {
        apCmdSoaaDESFireCfg = p_apCmdSoaaDESFireCfg;
    }

    public ApCmdSoaaLegicCfg getApCmdSoaaLegicCfg() {
        return apCmdSoaaLegicCfg;
    }

    public void setApCmdSoaaLegicCfg(final ApCmdSoaaLegicCfg p_apCmdSoaaLegicCfg) {
        apCmdSoaaLegicCfg = p_apCmdSoaaLegicCfg;
    }

    public ApCmdSoaaLegicCfg2 getApCmdSoaaLegicCfg2() {
        // Falls back to the UNKNOWN sentinel when the parameter store holds no second Legic setup,
        // as the extended door getters do.
        return getParameter(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2, ApCmdSoaaLegicCfg2.class).orElse(ApCmdSoaaLegicCfg2.UNKNOWN);
    }

    public void setApCmdSoaaLegicCfg2(final ApCmdSoaaLegicCfg2 p_apCmdSoaaLegicCfg2) {
        addParameter(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2, p_apCmdSoaaLegicCfg2);
    }

    public ApCmdSoaaMifareClassicCfg getApCmdSoaaMifareClassicCfg() {
        return apCmdSoaaMifareClassicCfg;
    }

    public void setApCmdSoaaMifareClassicCfg(final ApCmdSoaaMifareClassicCfg p_apCmdSoaaMifareClassicCfg) {
        apCmdSoaaMifareClassicCfg = p_apCmdSoaaMifareClassicCfg;
    }

    public ApCmdPermanentToggleMode getApCmdPermanentToggleMode() {
        return apCmdPermanentToggleMode;
    }

    /**
     * On firmware older than V3 this changes the result of isSoaaLock, and with it the debug name
     * and hasExtendedSoaaDoorInfo.
     */
    public void setDeviceInfo(final ApCmdDeviceInfo p_deviceInfo) {
        deviceInfo = p_deviceInfo;
    }

    public ApCmdDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setApCmdPermanentToggleMode(final ApCmdPermanentToggleMode p_apCmdPermanentToggleMode) {
        apCmdPermanentToggleMode = p_apCmdPermanentToggleMode;
    }

    public Optional<ApCmdExtendedLockOpenTime> getApCmdExtendedLockOpenTime() {
        // Unlike the other parameter-store getters, this returns the Optional as it is, so callers
        // must handle absence; it is keyed by a legacy parameter id rather than an extended one.
        return getParameter(LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime.class);
    }

    public void setActiveChannel(final ApCmdChannel p_activeChannel) {
        activeChannel = p_activeChannel;
    }

    public ApCmdChannel getActiveChannel() {
        return activeChannel;
    }

    @Override
    public boolean equals(final Object p_obj) {
        // An identity match returns true at once; the getClass comparison below means an instance
        // of a subclass never equals a plain OfflineLock.
        if (this == p_obj) {
            return true;
        }
        if (p_obj == null || getClass() != p_obj.getClass()) {
            return false;
        }
        // The inherited state must match before door info is compared; the other configuration
        // fields of this class take no part.
        if (!super.equals(p_obj)) {
            return false;
        }
        final OfflineLock that = (OfflineLock) p_obj;

        if (!doorInfo.equals(that.doorInfo)) {
            return false;
        }

        return super.equals(p_obj);
    }

    @Override
    public int hashCode() {
        // Combines the same two parts that equals compares; e.g. an inherited hash of 2 and a door
        // hash of 5 give 31 * 2 + 5 = 67, and int overflow wraps silently.
        return (HASH_PRIME * super.hashCode()) + doorInfo.hashCode();
    }

    @Override
    String getDebugName() {
        // Gives "OSS Lock" when isSoaaLock holds, otherwise "Aperio Offline Lock".
        return (isSoaaLock() ? "OSS" : "Aperio Offline") + " Lock";
    }

    @Override
    public boolean isPaired() {
        // An offline lock always reports itself as unpaired.
        return false;
    }

    @Override
    public OfflineLock getConnectionDevice() {
        // The lock itself is the device to connect to, with no separate device in between.
        return this;
    }

    @Override
    public String getShortNameTranslationKey() {
        return "lock";
    }

    @Override
    public boolean isCompatibleWithFirmwareFile(final FileExtension p_fileType,
                                                final Collection<ApCmdFwMcuIdentifier> p_supportedMcus) {
        // Needs a FIRMWARE file and at least one of the three MCU identifiers among the supported
        // ones; an empty collection gives false, and because && short-circuits, the collection is
        // not read for other file types.
        return FileExtension.FIRMWARE == p_fileType &&
                (p_supportedMcus.contains(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN) ||
                        p_supportedMcus.contains(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_UHF) ||
                        p_supportedMcus.contains(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_SEC));
    }

    @Override
    public RetrieveSystemInformationOperation<?, OfflineLockSession> createRetrieveSystemInformationOperation() {
        // The normal and the wizard retrieval both build a fresh instance of the same operation,
        // so each call gets its own.
        return new RetrieveOfflineLockSystemInformationOperation();
    }

    @Override
    public RetrieveSystemInformationOperation<?, OfflineLockSession> createRetrieveWizardSystemInformationOperation() {
        return new RetrieveOfflineLockSystemInformationOperation();
    }

    @Override
    public OfflineLockSession connect(final SessionManager<?> p_sessionManager,
                                      final AperioSecurityKeysWrapper p_customerKey,
                                      final ListenerProxy p_listenerProxy) throws ServiceException {
        // Opens an offline lock session for this lock through the session manager with the given
        // customer key and listener proxy; a ServiceException from the manager passes straight
        // through.
        return p_sessionManager.startOfflineLockSession(this, p_customerKey, p_listenerProxy);
    }

    @Override
    public void disconnect(final SessionManager<?> p_sessionManager,
                           final DeviceSession<?> p_session) throws ServiceException {
        // Hands the given session to the manager to stop; this method does not check that the
        // session belongs to this lock.
        p_sessionManager.stopOfflineLockSession(p_session);
    }
}
