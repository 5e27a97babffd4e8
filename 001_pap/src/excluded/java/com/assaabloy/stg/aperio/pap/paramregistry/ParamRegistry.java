/*
 * Keeps two separate lookup tables keyed by ParameterId. The first is a class-wide table, filled
 * once when the class loads, that pairs each basic and extended parameter id with the class that
 * carries its value. The second is a per-instance read-only table of values of type T, given to
 * the constructor. The static table leaves the class only as a fresh HashMap copy from
 * getParamClasses. An instance answers getValue for ids in its own map and throws for any other
 * id, and getParamIdNames passes that map's keys to TextUtils. Nothing here checks that an
 * instance's keys match the static table, so the two key sets can differ.
 */
package com.assaabloy.stg.aperio.pap.paramregistry;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU8Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GoCommitWriteCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParameterId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Maps each parameter id to the datagram class that carries its value.
class ParamRegistry<T> {

    /**
     * Class-wide table from parameter id to the class that holds that parameter's value, assigned
     * once in the static block below. Outside this class it is reachable only through
     * getParamClasses, which hands out a copy. The static final reference cannot be reassigned,
     * but the map itself is mutable, so only code in this class should put into it.
     */
    private static final Map<ParameterId, Class<?>> paramClasses;
    static {
        // LinkedHashMap keeps the order of the put calls below when this field is iterated. If the
        // same key were put twice, the later class would replace the earlier one while the key
        // kept its first position, so each id should appear only once in the block.
        paramClasses = new LinkedHashMap<>();

        // The order of these put calls is the iteration order of paramClasses within this class,
        // so an entry added at the end of the block is iterated last and leaves the existing order
        // unchanged.
        paramClasses.put(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL, ApCmdChannel.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut.class);

        paramClasses.put(ParamId.APCMD_PARAMID_SCHEDULE_NUMBER, ApCmdScheduleNumber.class);

        paramClasses.put(ParamId.APCMD_PARAMID_TIMEZONE, ApCmdTimeZone.class);

        paramClasses.put(ParamId.APCMD_PARAMID_OFFICE_TIMES, ApCmdOfficeTimes.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, ApCmdChannelMask.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ApCmdIpAddress.class);
        paramClasses.put(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, ApCmdPhyLoc.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.class);
        paramClasses.put(ParamId.APCMD_PARAMID_DAYLIGHT_SAVING, ApCmdDaylightSaving.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP, ApCmdDesFireCardSetup.class);
        paramClasses.put(ParamId.APCMD_PARAMID_UTCTIME, ApCmdUTCTime.class);

        paramClasses.put(ParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP, ApCmdSoaaDESFireCfg.class);
        paramClasses.put(ParamId.APCMD_PARAMID_SOAA_DOOR_INFO, ApCmdSoaaDoorInfo.class);
        paramClasses.put(ParamId.APCMD_PARAMID_DOOR_INFO, ApCmdDoorInfo.class);

        paramClasses.put(ParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, ApCmdSoaaMifareClassicCfg.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, ComHubEacAddress.class);
        paramClasses.put(ParamId.APCMD_PARAMID_TIME, ApCmdTimeStamp.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, ApCmdParamIdRemoteUnlockTimeToLive.class);
        paramClasses.put(ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime.class);
        // UhfMacAddress comes from the uhfapi package rather than the datagram packages, so value
        // classes in this table are not limited to one package.
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_UHF_MACADDR, UhfMacAddress.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.class);

        paramClasses.put(ParamId.APCMD_PARAMID_SITE_CODE, ApCmdSiteCode.class);

        paramClasses.put(ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE, ApCmdPermanentToggleMode.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, ApCmdEacAddressingMode.class);

        paramClasses.put(ParamId.APCMD_PARAMID_MIFARE_SET_SECTORS, ApCmdMifareSectors.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, ApCmdConfSensorEvents.class);

        // This id maps to the general single-u32 datagram class rather than to a dedicated one,
        // while EXTENDED_ENERGY_COUNTER_VALUE below has its own class. A caller holding only the
        // class cannot tell which id it came from.
        paramClasses.put(ParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE, ApCmdSingleU32Parameter.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.class);
        // This is the first extended id. From here on, ParamId and ExtendedParamId constants are
        // interleaved. Both are accepted because each is assignable to the ParameterId key type.
        paramClasses.put(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache.class);
        paramClasses.put(ExtendedParamId.EXTENDED_APERIO_MAIN_APPLICATION, ApCmdAperioMainApplication.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, ApCmdConfEscapeAndReturnActivationIndication.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, ApCmdConfEscapeAndReturnCancellationIndication.class);
        paramClasses.put(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP, ApCmdSoaaLegicCfg.class);
        paramClasses.put(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, ApCmdExtendedDaylightSaving.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic.class);

        // This uses the same class as EXTENDED_APERIO_MAIN_APPLICATION above, so two ids share one
        // value class. Code that inverts this map from class to id would lose one of the two.
        paramClasses.put(ExtendedParamId.EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION, ApCmdAperioMainApplication.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER, ApCmdConfMifareUidReverseByteOrder.class);

        paramClasses.put(ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE, ApCmdExtendedEnergyCounterValue.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
        // All eight secure sensor ids, numbered 1 through 8, map to ApCmdConfSecureSensor. Only
        // the key tells the sensors apart, so supporting another sensor means adding another put
        // with its own id.
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_1_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_2_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_3_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_4_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_5_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_6_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_7_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_8_CONF, ApCmdConfSecureSensor.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_BATTERY, ApCmdExtendedConfBattery.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder.class);
        // Another id served by a generic single-parameter class, here the u8 variant, like the u32
        // case used for the energy counter above.
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION, ApCmdSingleU8Parameter.class);
        paramClasses.put(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2, ApCmdSoaaLegicCfg2.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, ApCmdCardReadDetectionSettings.class);
        paramClasses.put(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations.class);
        // Constant prefixes vary across both id types, for example APCMD_PARAMID_, APPAR_ID_ and
        // EXTENDED_. Only the qualifying class, ParamId or ExtendedParamId, shows which id type a
        // constant belongs to.
        paramClasses.put(ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval.class);
        paramClasses.put(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.class);
        paramClasses.put(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class);
        paramClasses.put(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class);

        paramClasses.put(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, ApCmdExtendedSoaaDoorId.class);
        paramClasses.put(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, ApCmdExtendedSoaaDoorInfo.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID, ConfCredCacheRandomUidCheck.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_IGNORE_REX, ExtendedConfIgnoreRex.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS, ApCmdExtendedOnlyOwnAuditTrails.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS, ApCmdExtendedInterventionMediaAccess.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY, ApCmdExtendedMifareSecurity.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CONF_MOBILE_SITE_ID, ApCmdParamMobileSiteId.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, BleCredentialType.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_UHF_GROUP, ApCmdAssociationGroup.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_V3N_STATE, DeviceState.class);

        paramClasses.put(ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION, LocalRexConf.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE, ApCmdEnableDhcp.class);
        paramClasses.put(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL, FixedPollingConf.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_DEVICE_COMPATIBILITY_MODE, CompatibilityMode.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, ApCmdOfflineDetection.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, ApCmdOfflineDetectionTimeout.class);
        paramClasses.put(ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED, UidFallbackConf.class);

        paramClasses.put(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE, ApCmdTlsEnable.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST, ApCmdTlsCipherList.class);
        paramClasses.put(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION, TlsMinVersion.class);

        // This is the last put in the block, so this id is the last one iterated in paramClasses.
        // New ids appended after it keep every entry above in its place.
        paramClasses.put(ExtendedParamId.EXTENDED_MIFARE2GO_WRITE_AND_COMMIT_CFG, ApCmdParamMobileMifare2GoCommitWriteCfg.class);
    }

    /**
     * Per-instance values of type T keyed by parameter id, held as the read-only view made in the
     * constructor. Its key set decides what getValue accepts and what getParamIdNames reports,
     * independent of paramClasses.
     */
    private final Map<ParameterId, T> values;

    /**
     * Takes the caller's map without checking its keys against paramClasses and without rejecting
     * null keys or null values. A null argument fails with NullPointerException inside
     * Collections.unmodifiableMap.
     */
    ParamRegistry(Map<ParameterId, T> param_values) {
        // The wrapper is a view, not a copy. Writes through values throw
        // UnsupportedOperationException, but later changes the caller makes to param_values still
        // show up here. For a fixed set of values, the caller has to stop changing its map after
        // construction.
        values = Collections.unmodifiableMap(param_values);
    }

    /**
     * Each call allocates a new HashMap holding every entry of paramClasses. Callers may add,
     * remove or replace entries in the result without affecting the static table. Because the copy
     * is a plain HashMap, it does not keep the insertion order of the static block.
     */
    static Map<ParameterId, Class<?>> getParamClasses() {
        return new HashMap<>(paramClasses);
    }

    /**
     * Looks up the value for one id after requiring that the id is a key of values. Because
     * containsKey and get are separate calls, a key whose stored value is null returns null here
     * rather than throwing.
     */
    public T getValue(final ParameterId parameterId) {
        // Validate.isTrue throws IllegalArgumentException with this message when the id is absent.
        // For example, an id listed in paramClasses but missing from the constructor's map still
        // fails here. The message string is built on every call, even when the check passes.
        Validate.isTrue(
                values.containsKey(parameterId),
                "parameterId " + parameterId + " is not supported."
        );
        // This line runs only for ids present in values, so a null result means a stored null,
        // never a missing key.
        return values.get(parameterId);
    }

    /**
     * Reports the ids this instance has values for, taken from values rather than paramClasses. An
     * id that has a class but no value is not reported.
     */
    String[] getParamIdNames() {
        // The key set of the unmodifiable view iterates in the order of the map given to the
        // constructor, so the order passed to TextUtils.toArray depends on that map's type.
        return TextUtils.toArray(values.keySet());
    }

}
