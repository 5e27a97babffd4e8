/*
 * Saves and loads application objects as XML through one preconfigured XStream instance, reached
 * through the eager singleton INSTANCE. The constructor builds that XStream once. It turns on
 * XStream's security framework, permits the listed classes and everything under the application's
 * base package, and registers the annotations of the listed classes so their aliases apply both
 * when writing and when reading. The file pair, serialize and deserialize, writes an XML
 * declaration ahead of the body and wraps library and I/O failures in ServiceException. The string
 * pair, transformObjectToString and transformStringToObject, passes null straight through, writes
 * no declaration and wraps library failures in TransformationException. Every method goes through
 * the same XStream, so XML written by one side of a pair is read by the other with the same
 * aliases, name coding and type permissions.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.AbstractMifareDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.ISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.picopass.PicopassCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.pin.PinCodeCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire.SoaaDesFireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic.SoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaamifareclassic.SoaaMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogCrc;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogEntry;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogResult;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.MultipleDoorGroups;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettingsBitMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrderBitMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdNullCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSearch;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassReadKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamicMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStatic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEthMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableMobileCredentialsWrapperCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateGallagherConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLegicConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareUltralightConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePicopassConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateStidConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock.UpdateRequestedMainApplicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateOfficeTimeOutCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateScheduleCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceTimeZoneCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedRfidConfigurationsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.TransformationException;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.WebServiceParameter;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.WebServiceParameterData;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The only constructor is private, so INSTANCE is the one object of this class, and every caller
 * shares its XStream configuration.
 */
public class XStreamWrapper {
	/**
	 * Classes whose XStream annotations are registered in the constructor and which are also
	 * explicitly permitted for deserialization. Annotations are only read for classes passed to
	 * processAnnotations, because annotation auto-detection is not switched on here. A new
	 * annotated domain class, command or payload type therefore has to be added to this array, or
	 * its aliases and other annotated mappings are ignored when writing and reading. An entry
	 * listed twice does no harm, because registering the same class again changes nothing.
	 */
	private static final Class<?>[] XSTREAM_ANNOTATED_CLASSES = new Class<?>[] {
			UpdateLegicConfigurationCommand.class,
			UpdateIpHubAddressCommand.class,
			UpdateIPHubNetworkSettingsCommand.class,
			UpdateIpHubAcuSettingsCommand.class,
			UpdateRemoteOpenCommand.class,
			UpdateEnableDipSwitchCommand.class,
			UpdateDeviceUtcTimeCommand.class,
			UpdateOfflineMifareKeyCommand.class,
			UpdateOfflineDesfireKeyCommand.class,
			UpdateLockAccessDecisionTimeOutCommand.class,
			UpdateRemoteUnlockTimeToLiveCommand.class,
			ApCmdParamIdRemoteUnlockTimeToLive.class,
			ApCmdParamMifarePlusSL3Cfg.class,
			UpdateDeviceChannelMaskInLockCommand.class,
			UpdateEACAddressingModeCommand.class,
			UpdateOfflineMifareCardSetupCommand.class,
			UpdateOfflineDesfireCardSetupCommand.class,
			ApCmdSoaaMifareClassicCfg.class,
			ApCmdSoaaDESFireCfg.class,
			ApCmdSoaaDESFireKey.class,
			UpdateSoaaDesFireCardSetupCommand.class,
			UpdateSoaaDesFireKeyCommand.class,
			UpdateSoaaMifareClassicCardSetupCommand.class,
			UpdateSoaaMifareClassicKeyCommand.class,
			UpdateScheduleCommand.class,
			UpdateSiteCodeCommand.class,
			UpdateToggleModeCommand.class,
			MultipleDoorGroups.class,
			UpdateDayLightSavingDataCommand.class,
			UpdateDeviceTimeZoneCommand.class,
			UpdateDoorInfoCommand.class,
			UpdateEscapeAndReturnCommand.class,
			UpdateEnableSensorEventsCommand.class,
			UpdateOfficeTimeOutCommand.class,
			UpdateMifarePlusConfigurationCommand.class,
			ApCmdMifareClassicReadKey.class,
			ApCmdMifarePlusSL3ReadKey.class,
			LowFrequencyCredential.class,
			SeosCredential.class,
			UpdateLowFrequencyConfigurationCommand.class,
			MifareCredential.class,
			ISO14443BUidCredential.class,
			IClassCredential.class,
			MifareDesfireCredential.class,
			MifareDesfireUidLengthCredential.class,
			BitsLengthCredential.class,
			ApCmdStatusConf.class,
			ApCmdStatusBits.class,
			ApCmdScheduleData.class,
			ApCmdResponseToken.class,
			ApCmdPinNumber.class,
			ApCmdPhyLoc.class,
			ApCmdNullCredentialData.class,
			ApCmdMifareSectors.class,
			ApCmdMifareKey.class,
			ApCmdMifareDesfireCred.class,
			AbstractMifareDesfireCredential.class,
			ApCmdMifareDesfireUidLengthCred.class,
			ApCmdMifareCred.class,
			ApCmdISO14443BUidCred.class,
			ApCmdFwUpgradeData.class,
			ApCmdChallengeReq.class,
			ApCmdBitsLengthCred.class,
			ApCmdRfidProtocol.class,
			AbstractMifareReadKey.class,
			UhfMacAddress.class,
			ApCmdDESFireReadKeyCfg.class,
			UpdateDesfireConfigurationCommand.class,
			UpdateParamLockingCommand.class,
			UpdateExtendedLockOpenTimeCommand.class,
			UpdateSoaaDoorInfoCommand.class,
			InstallationSettings.class,
			AperioSecurityKeysWrapper.class,
			DeviceConfiguration.class,
			FirmwareUpgradeConfiguration.class,
			UpdateBatteryPowerAlarmCommand.class,
			UpdateRfidSearchOrderCommand.class,
			DoorIdentificationData.class,
			DoorIdentificationModel.class,
			UpdateCardReadIndicationCommand.class,
			UpdateCredentialsCommand.class,
			UpdateDeviceChannelMaskCommand.class,
			UpdateDeviceTimeCommand.class,
			UpdateEACAddressCommand.class,
			UpdatePhysicalLocationCommand.class,
			UpdateMifareClassicConfigurationCommand.class,
			UpdateSecurityModeCommand.class,
			UpdateStatusConfCommand.class,
			UpdateConfSensorEventsCommand.class,
			UpdateWiegandKeypadCommand.class,
			CredentialFormatter.class,
			MifareCredentialUidDecimalStringFormatter.class,
			MifareCredentialUidHexStringFormatter.class,
			MifareCredentialUidReverseDecimalStringFormatter.class,
			MifareCredentialUidReverseHexStringFormatter.class,
			AbstractApCmdMifareReadKey.class,
			UpdateKeypadConfigurationCommand.class,
			LegicCredential.class,
			PinCodeCredential.class,
			SoaaDesFireCredential.class,
			SoaaMifareClassicCredential.class,
			UpdateSecurityModeInLockCommand.class,
			ApCmdBoolean.class,
			ApCmdChannel.class,
			ApCmdEthMacAddress.class,
			ApCmdIpAddress.class,
			ApCmdLegicCred.class,
			ApCmdParamKeyPadCfg.class,
			ApCmdParamLegicAllowedCardType.class,
			ApCmdParamLegicSearch.class,
			ApCmdParamLocking.class,
			ApCmdParamMifareCfg.class,
			ApCmdParamMifareClassicCfg.class,
			ApCmdPermanentToggleMode.class,
			ApCmdPowerAlarm.class,
			ApCmdSoaaDoorInfo.class,
			ApCmdU16.class,
			ApCmdU32.class,
			ApCmdU8.class,
			DataStoreType.class,
			MifareCredentialFormatter.class,
			MifarePlusReadKey.class,
			ScheduleCommandWrapper.class,
			U8ArrayCredentialData.class,
			ApCmdFwVersion.class,
			UpdatePollingIntervalCommand.class,
			ApCmdChannelMask.class,
			ApCmdEacAddressingMode.class,
			ApCmdSingleU32Parameter.class,
			ApCmdCardReadInd.class,
			ApCmdHwVersion.class,
			ApCmdBootloaderVersion.class,
			ApCmdTimeStamp.class,
			ApCmdMainConfigInfo.class,
			ApCmdRfIfcVersion.class,
			ApCmdCalibValues.class,
			ApCmdDeviceInfo.class,
			WebServiceParameterData.class,
			WebServiceParameter.class,
			ApCmdSiteCode.class,
			ApCmdPollingInterval.class,
			ApCmdConfSensorEvents.class,
			ApCmdDaylightSaving.class,
			ApCmdDesFireCardSetup.class,
			ApCmdDoorInfo.class,
			ApCmdExtendedLockOpenTime.class,
			ApCmdLockAccessDecisionTimeOut.class,
			ApCmdOfficeTimes.class,
			ApCmdRemoteOpen.class,
			ApCmdScheduleNumber.class,
			ApCmdSecHwVersion.class,
			ApCmdTimeZone.class,
			ApCmdUTCTime.class,
			AuditLog.class,
			DeviceEventLog.class,
			ApCmdConfEnableSensorEvents.class,
			ApCmdConfEscapeReturn.class,
			ApCmdDefaultGateway.class,
			ApCmdACUIPAddress.class,
			ApCmdEacAddress.class,
			ApCmdEncKey.class,
			ApCmdNetworkMask.class,
			ApCmdParamMifareDesfireCfg.class,
			ApCmdReadKeyCfg.class,
			ApCmdRfidSearchOrder.class,
			ApCmdSid.class,
			ApCmdTlsEnable.class,
			ComHubEacAddress.class,
			OverrideCredentials.class,
			ApCmdSioVersion.class,
			UpdateRfidDataConversionCommand.class,
			ApCmdRfidDataConversion.class,
			UpdateConfCredentialCacheCommand.class,
			ApCmdConfCredentialCache.class,
			ApCmdParamLegicCfg.class,
			ApCmdAperioMainApplication.class,
			ApCmdMifareUltralightCfg.class,
			UpdateMifareUltralightConfigurationCommand.class,
			DeviceDebugLogResult.class,
			DeviceDebugLogEntry.class,
			DeviceDebugLogCrc.class,
			DeviceDebugLog.class,
			ApCmdConfPrivacyMode.class,
			UpdatePrivacyModeCommand.class,
			ApCmdConfEscapeAndReturnActivationIndication.class,
			UpdateEscapeAndReturnActivationIndicationCommand.class,
			ApCmdConfEscapeAndReturnCancellationIndication.class,
			UpdateEscapeAndReturnCancellationIndicationCommand.class,
			ApCmdSoaaLegicCfg.class,
			ApCmdSoaaLegicCfg2.class,
			UpdateSoaaLegicCardSetupCommand.class,
			ApCmdExtendedRfidConfigurations.class,
			ApCmdCountFailedAuthorizations.class,
			ApCmdExtendedStatusVoltage.class,
			SoaaLegicCredential.class,
			ApCmdSoaaLegicCred.class,
			ApCmdExtendedDaylightSaving.class,
			UpdateExtendedDayLightSavingDataCommand.class,
			ApCmdConfCredentialCacheDynamic.class,
			ApCmdConfCredentialCacheDynamicMode.class,
			ApCmdConfCredentialCacheSize.class,
			UpdateConfCredentialCacheDynamicCommand.class,
			UpdateConfCredentialCacheSizeCommand.class,
			ApCmdConfCredentialCacheState.class,
			ApCmdConfCredentialCacheStatic.class,
			ApCmdConfCredentialCacheStats.class,
			UpdateRequestedMainApplicationCommand.class,
			SioCredential.class,
			ApCmdExtendedEnergyCounterValue.class,
			ApCmdExtendedStatusVoltageWithSource.class,
			ApCmdExtendedStatusVoltageSource.class,
			UpdateMifareUidReverseByteOrderCommand.class,
			ApCmdConfMifareUidReverseByteOrderBitMask.class,
			ApCmdConfMifareUidReverseByteOrder.class,
			ApCmdParamLowFrequencyCfg.class,
			ApCmdLegicVersion.class,
	        ApCmdEnabledApplicationFeatures.class,
	        ApCmdUhfCurrentShortAddress.class,
	        ApCmdPicopassCardType.class,
	        ApCmdPicopassReadKeyType.class,
	        UpdatePicopassConfigurationCommand.class,
	        ApCmdPicopassCred.class,
	        PicopassCredential.class,
	        ApCmdPicopassCfg.class,
	        UpdateCardReadDetectionConfigurationCommand.class,
	        ApCmdCardReadDetectionSettingsBitMask.class,
	        ApCmdCardReadDetectionSettings.class,
	        UpdateExtendedRfidConfigurationsCommand.class,
	        UpdateMultipleRfidCommand.class,
	        UpdateMobileCredentialCommand.class,
	        UpdateGallagherConfigurationCommand.class,
	        UpdateStidConfigurationCommand.class,
	        DisableMobileCredentialsWrapperCommand.class,
	        UpdateOfflineMifareCommand.class,
	        UpdateOfflineDesfireCommand.class,
	        UpdateSoaaMifareClassicCommand.class,
	        UpdateSoaaDesFireCommand.class

	};
	/**
	 * XML declaration that serialize writes to the file before the XStream body. Both fromXML
	 * overloads accept a document that starts with it. transformObjectToString does not add it, so
	 * strings from that method have no declaration.
	 */
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
	/**
	 * Used only by transformStringToObject to log parse failures before they are rethrown.
	 */
	private static final Log LOGGER = LogFactory.getLog(XStreamWrapper.class);
	/**
	 * Wildcard type permission passed to allowTypesByWildcard. In XStream's pattern syntax "**"
	 * matches the package itself and every subpackage below it, while a single "*" would cover
	 * only classes directly in that package.
	 */
	private static final String[] ALLOWED_TYPE_PATTERNS = new String[] { "com.assaabloy.stg.aperio.pap.**" };
	/**
	 * Eager singleton. The XStream instance is configured once in the constructor and only used
	 * through the methods below. Declared after the patterns, which the constructor reads.
	 */
	public static final XStreamWrapper INSTANCE = new XStreamWrapper();
	/**
	 * Final and assigned only in the constructor. After construction, no method of this class
	 * changes the aliases, name coding or permissions, so every call serializes and deserializes
	 * with the same mapping.
	 */
	private final XStream xStream;

	/**
	 * Runs once, during static initialisation of the class, when INSTANCE is created. The order of
	 * the configuration steps matters: the security setup has to run before the allowTypes calls,
	 * or the default permissions it installs would not be combined with the application's
	 * permissions.
	 */
	private XStreamWrapper() {
		// DomDriver parses each whole document into a DOM before unmarshalling, using UTF-8 as its
		// encoding. The XmlFriendlyNameCoder replaces each "$" in a class or field name, as in
		// nested class names, with "ddd" and writes "_" as a plain "_" instead of doubling it.
		// Changing either argument changes the element names in files that are already stored, and
		// those files would then no longer map back to their classes.
		this.xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("ddd", "_")));
		// Installs XStream's default security setup. From then on, deserialization only creates
		// types that are explicitly permitted: the basic types from the default setup and the
		// permissions added below. Any other type in the input makes fromXML throw a
		// ForbiddenClassException, which is an XStreamException, so the callers below wrap it like
		// any other parse failure.
		XStream.setupDefaultSecurity(this.xStream);
		// Permits every class in XSTREAM_ANNOTATED_CLASSES by exact type, in addition to the
		// defaults from the previous step.
		this.xStream.allowTypes(XSTREAM_ANNOTATED_CLASSES);
		// Permits every class under the application's base package, including classes that are not
		// in the array, such as nested types of listed classes. Library types other than XStream's
		// defaults are not covered by this pattern.
		this.xStream.allowTypesByWildcard(ALLOWED_TYPE_PATTERNS);
		// Reads the XStream annotations, such as aliases and field settings, of each listed class
		// into this instance's mappings. Both toXML and fromXML then use those aliases in place of
		// fully qualified class names.
		this.xStream.processAnnotations(XSTREAM_ANNOTATED_CLASSES);
	}

	/**
	 * Reads the whole file as one XStream document and returns the root object, cast to the
	 * requested type. The type bound only checks the parameter at compile time: the XML decides
	 * which class is actually created, and the cast afterwards checks it.
	 */
	public <T extends Serializable> T deserialize(final File xmlFile, final Class<T> serializableClass)
			throws ServiceException {
		// A null file fails here with IllegalArgumentException from commons-lang Validate, before
		// XStream is called. That exception is not a ServiceException, so callers see it
		// unwrapped.
		Validate.notNull(xmlFile, "The xml file to deserialize was null");
		try {
			// The file's own root element, resolved through the registered aliases, decides the
			// type of the object. A missing or unreadable file also appears here as an
			// XStreamException from the parser, not as an IOException.
			Object object = this.xStream.fromXML(xmlFile);
			// Class.cast returns null unchanged when the document holds a null root. If the root
			// has a different type, it throws ClassCastException, which is outside the catch below
			// and reaches the caller unwrapped.
			return serializableClass.cast(object);
		} catch (XStreamException exception) {
			// The file's path appears in the message, and the original XStreamException is kept as
			// the cause for diagnosis.
			throw new ServiceException("Failed to deserialize the xml in the file " + xmlFile, exception);
		}
	}

	/**
	 * Writes the object to targetFile as the XML declaration followed by the XStream body.
	 * FileOutputStream truncates an existing file when it opens it. If serialization fails
	 * partway, the file is left holding the header and whatever had already been flushed.
	 */
	public <T extends Serializable> void serialize(final T object, final File targetFile) throws ServiceException {
		// try-with-resources closes the buffered stream on every path, and closing flushes any
		// bytes still held in the buffer into the file. An IOException thrown by that close is
		// caught by the IOException branch below.
		try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile))) {
			// getBytes() uses the platform default charset. The header contains only ASCII
			// characters, so its bytes are the same under any ASCII-compatible charset. It has to
			// be written before toXML, because an XML declaration must come first in the document.
			outputStream.write(XML_HEADER.getBytes());
			// XStream writes the body through the DomDriver writer onto the same buffered stream,
			// so the body follows the header bytes directly. The closing of the stream is left to
			// the try-with-resources block.
			this.xStream.toXML(object, outputStream);
		} catch (FileNotFoundException e) {
			// FileOutputStream throws FileNotFoundException when the file cannot be opened for
			// writing, for example when the parent directory does not exist or the path names a
			// directory. This branch has to come before the IOException branch below:
			// FileNotFoundException is a subclass of IOException, and Java rejects a catch clause
			// that an earlier clause already covers. The object's toString is part of the message.
			throw new ServiceException("Failed to serialize " + object + " to the file. Unable to find file -"
					+ targetFile, e);
		} catch (XStreamException | IOException exception) {
			// Covers XStream failures during marshalling and I/O failures on write or close. Both
			// are reported the same way, with the object and the target path in the message.
			throw new ServiceException("Failed to serialize " + object + " to the file " + targetFile, exception);
		}
	}

	/**
	 * Parses an XML string produced by transformObjectToString, or any other document that uses
	 * the same aliases, and casts the result to the requested type. Unlike deserialize, it does
	 * not reject null input. A null string simply yields null.
	 */
	public <T> T transformStringToObject(final String fromString, final Class<T> serializableClass)
			throws TransformationException {
		// Null is passed through instead of failing, so a missing stored value reads back as null.
		// The three-argument overload relies on this to substitute its default.
		if (fromString == null) {
			return null;
		}

		try {
			// A type mismatch between the parsed root and serializableClass throws
			// ClassCastException from the cast, and that exception is not caught here. Only
			// XStream failures are logged and wrapped.
			return serializableClass.cast(this.xStream.fromXML(fromString));
		} catch (XStreamException e) {
			// Parse failures are logged with PAP_CONFIGURATION_VERSION, because a stored XML
			// configuration that no longer matches the current classes typically fails at this
			// point. The exception is logged as well as carried in the rethrow, so the stack trace
			// reaches the log even if the caller only shows the message.
			LOGGER.error(
				"Selected XML configuration is not compatible with current PAP configuration version:"
					+ ApplicationVersion.PAP_CONFIGURATION_VERSION
					+ ". If you make any changes to the upgrade scripts to fix xml import problems '"
					+ "DON'T FORGET TO INCREMENT THE pap.configuration.version.number'", e
				);

			// The whole input string goes into the exception message. For a large configuration
			// the message is as long as the document.
			throw new TransformationException("Failed to transform xmlString:\n" + fromString, e);
		}
	}

	/**
	 * Same parsing and the same exceptions as the two-argument overload, but a null result is
	 * replaced by defaultValue. For example, a null fromString returns defaultValue. A string that
	 * parses to a null root also returns defaultValue. An unparsable string still throws
	 * TransformationException and does not fall back to the default.
	 */
	public <T> T transformStringToObject(final String fromString, final Class<T> serializableClass,
			final T defaultValue) throws TransformationException {
		// Delegates so that the null check, logging and exception wrapping stay in one place. Only
		// the substitution of the default is added here.
		T transformed = transformStringToObject(fromString, serializableClass);
		// A null here means either that the input was null or that the document deserialized to a
		// null root. The two cases cannot be told apart after this point, and both get the
		// default.
		if (transformed == null) {
			return defaultValue;
		} else {
			return transformed;
		}
	}

	/**
	 * Converts an object to an XML string with the shared aliases and name coding, and without the
	 * XML declaration that serialize writes. The result is meant to be read back with
	 * transformStringToObject.
	 */
	public String transformObjectToString(final Object object) throws TransformationException {
		// Null gives null instead of XStream's null element, which matches transformStringToObject
		// returning null for null input. A null stored value therefore round-trips as null.
		if (object == null) {
			return null;
		}

		try {
			// toXML(Object) builds the entire document in memory and returns it as a String.
			// Output types are not limited by the security permissions, because those permissions
			// only apply when reading XML back.
			return this.xStream.toXML(object);
		} catch (XStreamException e) {
			// Marshalling failures, such as a field type XStream cannot convert, are wrapped
			// together with the object's toString. Unlike the parse path, nothing is logged here.
			throw new TransformationException("Failed to transform object " + object + " to string", e);
		}
	}
}
