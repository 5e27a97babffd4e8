/*
 * Models an offline lock as a bag of per-lock radio and credential settings, each starting at a
 * default constant and replaced through setters. Factory methods build a lock from an UnknownLock,
 * from a BLE MAC address, or from an RF interface version for manufacture mode, which fills every
 * setting with fixed values and is the only path that marks the lock enabled. Classification
 * checks such as isOss, isOfflineSoaa and isV3n combine the RF interface version, protocol
 * version, compatibility mode and RFID options kept by the superclass, and they drive getTypeName,
 * getEncryptionType and checkFirmware. Session hooks pass the lock to a session's startSession,
 * supply MainFirmwareStep and ComhubStep as command and close services, and disconnect from
 * attachCallback when the lock is not enabled.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.timezone.TimeZoneCodec;
import com.assaabloy.stg.aperio.pap.integration.device.connection.DeviceConnection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations.RfidConfigurationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorGroupReadSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.service.config.ComhubStep;
import com.assaabloy.stg.aperio.pap.service.config.MainFirmwareStep;
import com.assaabloy.stg.aperio.pap.service.config.SystemInfoRetriever;
import com.assaabloy.stg.aperio.pap.service.logging.DeviceDebugLogger;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Collection;
import java.util.Optional;
import java.util.TimeZone;

/**
 * Represents Offline Aperio lock.
 */
public class OfflineLock extends AbstractMobileCredentialHandler {

    /**
     * Used only by createManufacture as the start and end of the default office times, together
     * with officeTo.
     */
    private static final ApCmdU8 officeFrom = ApCmdU8.of(1L);
    private static final ApCmdU8 officeTo = ApCmdU8.of(20L);
    /**
     * Raw value 10000, wrapped by createManufacture into an ApCmdExtendedLockOpenTime parameter.
     */
    private static final ApCmdU16 extendedLockOpenTime = ApCmdU16.of(10000L);
    /**
     * Factor that folds the superclass hash and the doorInfo hash into one value in hashCode.
     */
    private static final int hashMultiplier = 31;

    /**
     * Set to true only in createManufacture; isEnabled returns it, so every other lock counts as
     * disabled and is disconnected in attachCallback.
     */
    private boolean manufacture = false;
	/**
	 * The only field of this class that takes part in equals and hashCode; the other settings
	 * below do not affect equality.
	 */
	private AbstractApCmdDoorInfo doorInfo = AbstractApCmdDoorInfo.UNKNOWN;
    /**
     * Each setting starts from a library constant so getters return a value even before any read
     * from the device; a setter given null would replace that.
     */
    private ApCmdSiteCode siteCode = ApCmdSiteCode.DEFAULT;
    private ApCmdTimeZone timeZone = ApCmdTimeZone.DEFAULT;
    private ApCmdDaylightSaving daylightSaving = ApCmdDaylightSaving.UNKNOWN;
    private ApCmdExtendedDaylightSaving extendedDaylightSaving = ApCmdExtendedDaylightSaving.EMPTY;
    private ApCmdOfficeTimes officeTimes = ApCmdOfficeTimes.DEFAULT;
    private ApCmdScheduleNumber scheduleNumber = ApCmdScheduleNumber.DEFAULT;
    private ApCmdPermanentToggleMode permanentToggleMode = ApCmdPermanentToggleMode.ENABLED;

    /**
     * Card and credential setups for the reader technologies, one field per configuration command.
     */
    private ApCmdMifareSectors mifareSectors = ApCmdMifareSectors.EMPTY;
    private ApCmdDesFireCardSetup desFireCardSetup = ApCmdDesFireCardSetup.DEFAULT;
    private ApCmdSoaaDESFireCfg soaaDesFireCfg = ApCmdSoaaDESFireCfg.DEFAULT;
    private ApCmdSoaaMifareClassicCfg soaaMifareClassicCfg = ApCmdSoaaMifareClassicCfg.DEFAULT;
    private ApCmdSoaaLegicCfg soaaLegicCfg = ApCmdSoaaLegicCfg.EMPTY;
    private ApCmdSoaaLegicCfg2 soaaLegicCfg2 = ApCmdSoaaLegicCfg2.EMPTY;
    private ApCmdChannel channel = ApCmdChannel.UNKNOWN;

    /**
     * Extended SOAA door data; createManufacture sets the info to EMPTY rather than this UNKNOWN
     * default.
     */
    private ApCmdExtendedSoaaDoorInfo extendedSoaaDoorInfo = ApCmdExtendedSoaaDoorInfo.UNKNOWN;
    private ApCmdExtendedSoaaDoorId extendedSoaaDoorId = ApCmdExtendedSoaaDoorId.UNKNOWN;

    /**
     * Hands the connection to the superclass; createManufacture passes null, so a manufacture lock
     * gets no connection here.
     */
    private OfflineLock(DeviceConnection connection) {
        super(connection);
    }

    /**
     * Leaves the connection to the superclass default; reached through create and the BLE
     * factories.
     */
    private OfflineLock() {
        // used by the factory methods
    }

    /**
     * Returns a lock with every field at its default; the two BLE factories start from this and
     * fill in only what they know.
     */
    public static OfflineLock create() {
        return new OfflineLock();
    }

    /**
     * Reuses the UnknownLock's connection and copies its RF interface version, security state and
     * encryption type; unlike createWithBleAddress it does not copy the RF technology into the
     * compatibility mode.
     */
    public static OfflineLock createFromUnknownLock(UnknownLock cmdMsg) {
        OfflineLock offlineLock = new OfflineLock(cmdMsg.getConnection());

        offlineLock.setRfIfcVersion(cmdMsg.getRfIfcVersion());
        offlineLock.setState(cmdMsg.getState());
        offlineLock.setEncryptionType(cmdMsg.getEncryptionType());
        return offlineLock;
    }

    /**
     * Builds a lock without a connection and copies the BLE address plus the UnknownLock's
     * encryption type, RF version, state and RF technology, the last one stored as compatibility
     * mode.
     */
    public static OfflineLock createWithBleAddress(UnknownLock unknownLock, ApCmdBleMacAddress bleMacAddress) {
        OfflineLock offlineLock = create();
        offlineLock.setBleMacAddress(bleMacAddress);
        offlineLock.setEncryptionType(unknownLock.getEncryptionType());
        offlineLock.setRfIfcVersion(unknownLock.getRfIfcVersion());
        offlineLock.setState(unknownLock.getState());
        offlineLock.setCompatibilityMode(unknownLock.getRfTechnology());
        return offlineLock;
    }

    /**
     * Only the BLE address and MODE_V3N are set, so isV3n is true and getEncryptionType falls
     * through to the superclass value.
     */
    public static OfflineLock createV3nWithBleAddress(ApCmdBleMacAddress bleMacAddress) {
        OfflineLock offlineLock = create();
        offlineLock.setBleMacAddress(bleMacAddress);
        offlineLock.setCompatibilityMode(CompatibilityMode.MODE_V3N);
        return offlineLock;
    }

    /**
     * Builds a fixed manufacture-mode profile from an RF interface version: no encryption, default
     * UHF short address, broadcast UHF MAC, default channel mask on channel 11, all supported RFID
     * configurations and a set of default parameters.
     */
    public static OfflineLock createManufacture(ApCmdRfIfcVersion cmdMsg) {
        OfflineLock lock = new OfflineLock(null);

        // Written directly because the field has no setter; this is what makes isEnabled true for
        // the result.
        lock.manufacture = true;

        // Site code 1 replaces the DEFAULT constant used by other locks.
        lock.siteCode = new ApCmdSiteCode(ApCmdU32.of(1L));

        lock.setRfIfcVersion(cmdMsg);
        lock.setState(SecurityMode.APCMD_SECMODE_MANUFACTURE);
        // The stored NONE may still be reported differently, because getEncryptionType returns
        // AES128 ECB when the RF version is satisfied and the lock is not V3N.
        lock.setEncryptionType(EncryptionType.APCMD_ENCTYPE_NONE);
        lock.setUhfLink(new UhfShortAddress(ApCmdU16.DEFAULT));
        lock.setUhfMacAddress(UhfMacAddress.broadcast());
        lock.setPhyLocation(ApCmdPhyLoc.EMPTY);
        lock.setChannelMask(ApCmdChannelMask.defaultMask());
        lock.setChannel(ApCmdChannel.CH_11);
        lock.setTimeZone(ApCmdTimeZone.DEFAULT);
        lock.setTimeZone(ApCmdTimeZone.DEFAULT);
        lock.setPermanentToggleMode(ApCmdPermanentToggleMode.DISABLED);
        lock.setDoorInfo(AbstractApCmdDoorInfo.UNKNOWN);
        lock.setRfidConfigurations(ApCmdExtendedRfidConfigurations.createAllSupported());
        // Office times built from the fixed officeFrom and officeTo constants, that is 1 and 20.
        lock.setOfficeTimes(new ApCmdOfficeTimes(officeFrom, officeTo));
        lock.setParam(ParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.DEFAULT);
        // Stored as a parameter rather than a field, so getExtendedLockOpenTime reads it back
        // through getTypedParam.
        lock.setParam(ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, new ApCmdExtendedLockOpenTime(extendedLockOpenTime));
        lock.setParam(ParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.DEFAULT);
        lock.setParam(ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.APCMD_READIND_LED);
        // The SIO device info is parsed from a fixed byte payload through ReadAperioCommand and
        // ApCmdSioVersion, the same path a device reply takes.
        lock.setParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, new ApCmdSioVersion(
            new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray("040601050403000009080706000000000000000001")))));

        lock.extendedSoaaDoorId = ApCmdExtendedSoaaDoorId.UNKNOWN;
        lock.extendedSoaaDoorInfo = ApCmdExtendedSoaaDoorInfo.EMPTY;
        // Door group read setup with both values zero.
        lock.setParam(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_GROUP_READ_SETUP, new ApCmdSoaaDoorGroupReadSetup(
            ApCmdU16.of(0L),
            ApCmdU16.of(0L)));

        return lock;
    }

    /**
     * True when either the older-than-V3 lock reports a SOAA offline protocol type, or its RFID
     * options include any offline SOAA configuration.
     */
    public boolean isOss() {
        return isOssCompatible() || isOfflineSoaa();
    }

    /**
     * Needs no sensor WDPS type and at least one GLU type; an empty collection gives false because
     * anyMatch finds nothing.
     */
    private static boolean hasCompatibleFirmware(Collection<McuFirmwareType> usbRadioFwTypes) {
        return usbRadioFwTypes.stream().noneMatch(type -> type == McuFirmwareType.APCMD_FW_MCU_SENSOR_WDPS)
                && usbRadioFwTypes.stream().anyMatch(McuFirmwareType::isGluFirmware);
    }

    /**
     * Compared with ==, so a null file type simply gives false.
     */
    private static boolean isFirmwareType(FileType fileType) {
        return FileType.FIRMWARE == fileType;
    }

    /**
     * Reads the compatibility mode, which createV3nWithBleAddress sets and createWithBleAddress
     * copies from the unknown lock.
     */
    public boolean isV3n() {
        return getRfTechnology() == CompatibilityMode.MODE_V3N;
    }

    /**
     * Each check requires supportsRfidTechnologies first; any one of the three SOAA options is
     * enough.
     */
    public boolean isOfflineSoaa() {
        return supportsRfidTechnologies() && (hasAnyOption(RfidConfigurationType.OFFLINE_LEGIC_SOAA)
                || hasAnyOption(RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA)
                || hasAnyOption(RfidConfigurationType.OFFLINE_MIFARE_DESFIRE_SOAA));
    }

    /**
     * MIFARE Classic SOAA counts here as well as in isOfflineSoaa, so a lock can be both classic
     * and SOAA.
     */
    public boolean isOfflineClassic() {
        return supportsRfidTechnologies() && (hasAnyOption(RfidConfigurationType.OFFLINE_STD_CLASSIC)
                || hasAnyOption(RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA));
    }

    /**
     * Narrower than isOfflineClassic: only the standard classic option, checked with hasOption
     * instead of hasAnyOption.
     */
    public boolean isOfflineStdClassic() {
        return supportsRfidTechnologies() && hasOption(RfidConfigurationType.OFFLINE_STD_CLASSIC);
    }

    public AbstractApCmdDoorInfo getDoorInfo() {
        return doorInfo;
    }

    public void setDoorInfo(AbstractApCmdDoorInfo doorInfo) {
        this.doorInfo = doorInfo;
    }

    public ApCmdExtendedSoaaDoorInfo getExtendedSoaaDoorInfo() {
        return extendedSoaaDoorInfo;
    }

    public void setExtendedSoaaDoorInfo(ApCmdExtendedSoaaDoorInfo extendedSoaaDoorInfo) {
        this.extendedSoaaDoorInfo = extendedSoaaDoorInfo;
    }

    public ApCmdExtendedSoaaDoorId getExtendedSoaaDoorId() {
        return extendedSoaaDoorId;
    }

    public void setExtendedSoaaDoorId(ApCmdExtendedSoaaDoorId extendedSoaaDoorId) {
        this.extendedSoaaDoorId = extendedSoaaDoorId;
    }

    /**
     * Returns the raw time zone command; getTimeZone converts the same field into a Java TimeZone.
     */
    public ApCmdTimeZone getApCmdTimeZone() {
        return timeZone;
    }

    public void setTimeZone(ApCmdTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public TimeZone getTimeZone() {
        // Decodes through the time zone id key, so it reflects whatever setTimeZone last stored.
        return TimeZoneCodec.toTimeZone(timeZone.getTimeZoneIdKey());
    }

    public ApCmdDaylightSaving getDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(ApCmdDaylightSaving daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public ApCmdExtendedDaylightSaving getExtendedDaylightSaving() {
        return extendedDaylightSaving;
    }

    public void setExtendedDaylightSaving(ApCmdExtendedDaylightSaving extendedDaylightSaving) {
        this.extendedDaylightSaving = extendedDaylightSaving;
    }

    public ApCmdMifareSectors getMifareSectors() {
        return mifareSectors;
    }

    public void setMifareSectors(ApCmdMifareSectors mifareSectors) {
        this.mifareSectors = mifareSectors;
    }

    public ApCmdSiteCode getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(ApCmdSiteCode siteCode) {
        this.siteCode = siteCode;
    }

    public ApCmdOfficeTimes getOfficeTimes() {
        return officeTimes;
    }

    public void setOfficeTimes(ApCmdOfficeTimes officeTimes) {
        this.officeTimes = officeTimes;
    }

    public ApCmdScheduleNumber getScheduleNumber() {
        return scheduleNumber;
    }

    public void setScheduleNumber(ApCmdScheduleNumber scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    public ApCmdDesFireCardSetup getDesFireCardSetup() {
        return desFireCardSetup;
    }

    public void setDesFireCardSetup(ApCmdDesFireCardSetup desFireCardSetup) {
        this.desFireCardSetup = desFireCardSetup;
    }

    public ApCmdSoaaDESFireCfg getSoaaDesFireCfg() {
        return soaaDesFireCfg;
    }

    public void setSoaaDesFireCfg(ApCmdSoaaDESFireCfg soaaDesFireCfg) {
        this.soaaDesFireCfg = soaaDesFireCfg;
    }

    public ApCmdSoaaLegicCfg getSoaaLegicCfg() {
        return soaaLegicCfg;
    }

    public void setSoaaLegicCfg(ApCmdSoaaLegicCfg soaaLegicCfg) {
        this.soaaLegicCfg = soaaLegicCfg;
    }

    public void setSoaaLegicCfg2(ApCmdSoaaLegicCfg2 soaaLegicCfg2) {
        this.soaaLegicCfg2 = soaaLegicCfg2;
    }

    public ApCmdSoaaLegicCfg2 getSoaaLegicCfg2() {
        return soaaLegicCfg2;
    }

    public void setSoaaMifareClassicCfg(ApCmdSoaaMifareClassicCfg soaaMifareClassicCfg) {
        this.soaaMifareClassicCfg = soaaMifareClassicCfg;
    }

    public ApCmdSoaaMifareClassicCfg getSoaaMifareClassicCfg() {
        return soaaMifareClassicCfg;
    }

    public ApCmdPermanentToggleMode getPermanentToggleMode() {
        return permanentToggleMode;
    }

    public void setPermanentToggleMode(ApCmdPermanentToggleMode permanentToggleMode) {
        this.permanentToggleMode = permanentToggleMode;
    }

    public void setChannel(ApCmdChannel channel) {
        this.channel = channel;
    }

    public ApCmdChannel getChannel() {
        return channel;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals an OfflineLock; beyond
     * superclass equality only doorInfo is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        if (!doorInfo.equals(((OfflineLock) o).doorInfo)) {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses the same parts as equals; for a superclass hash of 5 and a doorInfo hash of 2 the
        // result is 5 * 31 + 2 = 157.
        return super.hashCode() * hashMultiplier + doorInfo.hashCode();
    }

    @Override
    String getTypeName() {
        // Yields "OSS Lock" or "Aperio Offline Lock" depending on isOss.
        return (isOss() ? "OSS" : "Aperio Offline") + " Lock";
    }

    @Override
    public boolean hasPendingUpdate() {
        return false;
    }

    /**
     * Returns this same object, so snapshot hands out the live lock rather than a copy.
     */
    public OfflineLock asOfflineLock() {
        return this;
    }

    @Override
    public String getLabel() {
        return "lock";
    }

    /**
     * Only FIRMWARE files qualify. Older-than-V3 locks accept a radio with any of the three GLU
     * types; newer locks go through hasCompatibleFirmware. A radio reporting GLU_MAIN plus
     * SENSOR_WDPS passes for an older lock but fails for a newer one, because only the newer
     * branch rejects WDPS.
     */
    @Override
    public boolean checkFirmware(FileType fileType, Collection usbRadioFwTypes) {
        if (getRfIfcVersion().isOlderThanAperioV3Lock()) {
            return isFirmwareType(fileType) && (
                usbRadioFwTypes.contains(McuFirmwareType.APCMD_FW_MCU_GLU_MAIN)
                    || usbRadioFwTypes.contains(McuFirmwareType.APCMD_FW_MCU_GLU_UHF)
                    || usbRadioFwTypes.contains(McuFirmwareType.APCMD_FW_MCU_GLU_SEC)
            );
        }
        return isFirmwareType(fileType) && hasCompatibleFirmware(usbRadioFwTypes);
    }

    @Override
    public SystemInfoRetriever<OfflineLock, LockSession> getCommandService() {
        // A new step object is created on each call, so callers share no step state.
        return new MainFirmwareStep();
    }

    @Override
    public SystemInfoRetriever<OfflineLock, LockSession> getCloseService() {
        return new ComhubStep();
    }

    /**
     * The logger gets its own fresh MainFirmwareStep from getCommandService; createLogTask reaches
     * here.
     */
    public DeviceDebugLogger createLogger(ExportRequest exportRequest) {
        return new DeviceDebugLogger(exportRequest, getCommandService());
    }

    public LockSession execute(AbstractSession<?> session, LockSettings lockSettings, RadioListenerHub radioListenerHub) {
        // Control passes to the session, which receives this lock with the settings and radio hub
        // and returns the resulting LockSession.
        return session.startSession(this, lockSettings, radioListenerHub);
    }

    private boolean isOssCompatible() {
        // Both conditions must hold: an RF interface older than a V3 lock and a protocol code
        // listed among the SOAA offline device types.
        return getRfIfcVersion().isOlderThanAperioV3Lock() && DeviceType.soaaOfflineTypes.contains(
                getProtocolVersion().getCode());
    }

    @Override
    public void attachCallback(AbstractSession deviceSession, AbstractDeviceSession onlineSession) {
        // Because isEnabled returns the manufacture flag, only locks from createManufacture skip
        // the disconnect.
        if (!isEnabled()) {
            deviceSession.disconnectIfNeeded(onlineSession);
        }
    }

    public Optional<ApCmdExtendedLockOpenTime> getExtendedLockOpenTime() {
        // Empty when no such parameter is stored; createManufacture stores one built from the
        // 10000 value.
        return getTypedParam(ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime.class);
    }

    @Override
    public EncryptionType getEncryptionType() {
        // A satisfied RF version on a non-V3N lock forces AES128 ECB whatever was stored, so the
        // setEncryptionType calls in the factories only matter for V3N or unsatisfied versions.
        if (getRfIfcVersion().isSatisfied() && !isV3n()) {
            return EncryptionType.APCMD_ENCTYPE_AES128_ECB;
        }
        return super.getEncryptionType();
    }

    @Override
    public String getDescription() {
        return "offlinelock";
    }

    @Override
    public boolean isEnabled() {
        // Tied to manufacture mode, not to any device-reported state.
        return manufacture;
    }

    @Override
    public DeviceInfo snapshot() {
        return asOfflineLock();
    }

    @Override
    public AbstractDeviceSession createSession(AbstractSession synchronizationSession, LockSettings settings, RadioListenerHub hub) {
        // Delegates to execute, so the synchronization session's startSession decides which
        // session is built.
        return execute(synchronizationSession, settings, hub);
    }

    @Override
    public CommandStep createLogTask(ExportRequest request) {
        // Returns the DeviceDebugLogger from createLogger as the log export step.
        return createLogger(request);
    }
}
