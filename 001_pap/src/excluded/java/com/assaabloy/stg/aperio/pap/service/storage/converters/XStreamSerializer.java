/*
 * Converts object graphs to XML and back through one shared, fully configured XStream instance,
 * reached only through INSTANCE. The constructor feeds the same class array to annotation
 * processing and to the type allow-list, so every type read back must be listed there. Two pairs
 * of methods use that instance: writeToFile and readFromFile work on files, prefix a UTF-8
 * declaration and report failures as the unchecked ServiceException. toXml, fromXml and
 * fromXmlOrDefault work on strings, pass null through as null and report failures as the declared
 * StorageException. No call order is needed beyond the static setup, since configuration happens
 * once and is never changed afterwards.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrderBitMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.VersionInfo;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialOverrides;
import com.assaabloy.stg.aperio.pap.domain.credential.PivCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.application.RequestedMainApplication;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.AbstractDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.format.BitSpecification;
import com.assaabloy.stg.aperio.pap.domain.credential.format.CharSpecification;
import com.assaabloy.stg.aperio.pap.domain.credential.format.FormatField;
import com.assaabloy.stg.aperio.pap.domain.credential.format.FormatRule;
import com.assaabloy.stg.aperio.pap.domain.credential.format.FormatSegment;
import com.assaabloy.stg.aperio.pap.domain.credential.format.SectorSpecification;
import com.assaabloy.stg.aperio.pap.domain.credential.hid.HidCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.iclass.DomainIClassCredential;
import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.keypad.KeypadCredential;
import com.assaabloy.stg.aperio.pap.domain.a.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifareplus.MifarePlusCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifareplus.MifarePlusKeySetting;
import com.assaabloy.stg.aperio.pap.domain.credential.pin.PinNumberInfo;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.ProxCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.rfidconfig.ExtendedRfidConfiguration;
import com.assaabloy.stg.aperio.pap.domain.credential.setting.CredentialSetting;
import com.assaabloy.stg.aperio.pap.domain.credential.simplifiedkeypad.SimplifiedKeypadCredential;
import com.assaabloy.stg.aperio.pap.domain.soaalegic.SoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogCrc;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogEntry;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogType;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorGroupModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.appfeatures.EnabledAppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.appfeatures.EnabledAppFeaturesModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.securelock.model.SecureLockBodyInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.securelock.model.SecureLockInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.securelock.model.SecureLockModel;
import com.assaabloy.stg.aperio.pap.paramregistry.ConfigMessage;
import com.assaabloy.stg.aperio.pap.paramregistry.ParameterPairCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractEacOemFlashParam;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamA;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamB;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBinaryName;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleModuleVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedGenericInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInfoFlashParamVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdFwUpgradeResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidHfFrontEndVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociationGroupType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleEnableConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CardReadDetectionMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EacOemFlashParamType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.MifareAadpMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.MifareMasterKeyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU16Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU8Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdNullCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamBleDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.GallagherCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdParamISO14443BCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSearch;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.LegicSearchMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassKeyConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.AbstractApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv.ApCmdPivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdParamStidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.AbstractApCmdParamMobileIdentification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GoCommitWriteCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfirmRandomUidConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.CredentialCacheDynamicMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.CredentialCacheStatsEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.CredentialCacheStatsType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.SecureHwVersionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.AbstractApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEthMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.OfflineDetectionDiagnosticLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.SecureSensorConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.SecureSensorInput;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.SecureSensorMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorGroupReadSetup;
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
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.HidConfigurationWrapperCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateAppleWalletEcpConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateDesfireConfigurationWithKeyDiversificationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateGallagherConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateISO14443BConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLegicConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLowFrequencyConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareUltralightConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialAppleWalletConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialWithExtendedMifare2GoCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePicopassConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePivConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateStidConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock.UpdateRequestedMainApplicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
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
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand2;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceTimeZoneCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateAssociationGroupCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceStateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.ResetToFactoryDefaultCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateHubPcbIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareAADPSelectionMessageCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionFeatureCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionTimeoutCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsGen5Command;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateTlsSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfSecureSensorCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.OSSParameterRetrieverCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.RestartCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledAppFeaturesCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledApplFeatures;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor1Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor2Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor3Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor4Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor5Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor6Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor7Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor8Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEnableSensorEventsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleLockServiceCodeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfBatteryCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfHardPowerCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfIgnoreRexCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedDataRetentionPeriodCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedEnergyCounterValueCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedInterventionMediaAccessCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareMasterKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareSecurityCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedOnlyOwnAuditTrailsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedRfidConfigurationsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedUidFallbackCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateFixedPollingIntervalEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateLockBodyTypeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationWithKeyDiversificationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;
import com.assaabloy.stg.aperio.pap.service.settings.model.UserSettings;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ConfigurationResult;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorAdd;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorChange;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorResult;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Doorgroup;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Site;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.NoSuchFileException;
import java.util.Objects;

import org.tinylog.Logger;

/**
 * This class is responsible for the generation of and deserialization of XML formatted data using the XStream API
 */
public class XStreamSerializer {

    // Types whose annotations are processed and which are allowed for deserialization
    private static final Class<?>[] ALLOWED_TYPES = {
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
            SiteConfiguration.class,
            UpdateDayLightSavingDataCommand.class,
            UpdateDeviceTimeZoneCommand.class,
            UpdateDoorInfoCommand.class,
            UpdateEscapeAndReturnCommand.class,
            UpdateEnableSensorEventsCommand.class,
            UpdateOfficeTimeOutCommand.class,
            UpdateMifarePlusConfigurationCommand.class,
            ApCmdMifareClassicReadKey.class,
            ApCmdMifarePlusSL3ReadKey.class,
            MifarePlusCredential.class,
            CredentialSetting.class,
            UpdateLowFrequencyConfigurationCommand.class,
            FormatField.class,
            MifarePlusKeySetting.class,
            MifareCredential.class,
            DesfireCredential.class,
            DomainUidCredential.class,
            CredentialData.class,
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
            AbstractDesfireCredential.class,
            ApCmdMifareDesfireUidLengthCred.class,
            ApCmdMifareCred.class,
            ApCmdISO14443BUidCred.class,
            ApCmdFwUpgradeData.class,
            ApCmdFwUpgradeResult.class,
            ApCmdChallengeReq.class,
            ApCmdBitsLengthCred.class,
            RfidProtocol.class,
            AbstractMifareReadKey.class,
            UhfMacAddress.class,
            ApCmdDESFireReadKeyCfg.class,
            UpdateDesfireConfigurationCommand.class,
            UpdateParamLockingCommand.class,
            UpdateExtendedLockOpenTimeCommand.class,
            UpdateSoaaDoorInfoCommand.class,
            InstallationSettings.class,
            UserSettings.class,
            DeviceConfiguration.class,
            UpdateBatteryPowerAlarmCommand.class,
            UpdateRfidSearchOrderCommand.class,
            DoorGroupModel.class,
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
            CharSpecification.class,
            BitSpecification.class,
            FormatSegment.class,
            FormatRule.class,
            AbstractApCmdMifareReadKey.class,
            UpdateKeypadConfigurationCommand.class,
            ProxCredential.class,
            LegicCredential.class,
            PinNumberInfo.class,
            KeypadCredential.class,
            UpdateSecurityModeInLockCommand.class,
            ApCmdBoolean.class,
            ApCmdChannel.class,
            ApCmdEthMacAddress.class,
            ApCmdIpAddress.class,
            ApCmdLegicCred.class,
            ApCmdParamKeyPadCfg.class,
            LegicSearchMode.class,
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
            DesfireKeyType.class,
            SectorSpecification.class,
            MifarePlusReadKey.class,
            ScheduleCommandWrapper.class,
            U8ArrayCredentialData.class,
            FirmwareVersionInfo.class,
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
            ConfigMessage.class,
            ParameterPairCache.class,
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
            EventLog.class,
            AuditLog.class,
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
            CredentialOverrides.class,
            ApCmdSioVersion.class,
            UpdateRfidDataConversionCommand.class,
            ApCmdRfidDataConversion.class,
            UpdateConfCredentialCacheCommand.class,
            ApCmdConfCredentialCache.class,
            ApCmdParamLegicCfg.class,
            ApCmdAperioMainApplication.class,
            ApCmdMifareUltralightCfg.class,
            UpdateMifareUltralightConfigurationCommand.class,
            DeviceDebugLogType.class,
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
            UpdateSoaaLegicCardSetupCommand.class,
            ApCmdExtendedRfidConfigurations.class,
            ApCmdCountFailedAuthorizations.class,
            ApCmdExtendedStatusVoltage.class,
            SoaaLegicCredential.class,
            ApCmdSoaaLegicCred.class,
            ApCmdExtendedDaylightSaving.class,
            UpdateExtendedDayLightSavingDataCommand.class,
            ApCmdConfCredentialCacheDynamic.class,
            CredentialCacheDynamicMode.class,
            ApCmdConfCredentialCacheSize.class,
            UpdateConfCredentialCacheDynamicCommand.class,
            UpdateConfCredentialCacheSizeCommand.class,
            CredentialCacheStatsEntry.class,
            CredentialCacheStatsType.class,
            ApCmdConfCredentialCacheStats.class,
            UpdateRequestedMainApplicationCommand.class,
            RequestedMainApplication.class,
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
            PicopassCredentialType.class,
            PicopassKeyConf.class,
            UpdatePicopassConfigurationCommand.class,
            ApCmdPicopassCred.class,
            DomainIClassCredential.class,
            ApCmdPicopassCfg.class,
            UpdateDesfireConfigurationWithKeyDiversificationCommand.class,
            UpdateCardReadDetectionConfigurationCommand.class,
            CardReadDetectionMode.class,
            ApCmdCardReadDetectionSettings.class,
            ApCmdDesfireKeyDiversification.class,
            ApCmdExtendedGenericInfo.class,
            SecureLockInfo.class,
            SecureHwVersionInfo.class,
            SecureLockBodyInfo.class,
            SecureLockModel.class,
            ApCmdConfSecureLockBodyType.class,
            UpdateLockBodyTypeCommand.class,
            ApCmdConfSecureSensor.class,
            SecureSensorInput.class,
            SecureSensorConf.class,
            SecureSensorMode.class,
            AbstractUpdateConfSecureSensorCommand.class,
            UpdateConfSecureSensor1Command.class,
            UpdateConfSecureSensor2Command.class,
            UpdateConfSecureSensor3Command.class,
            UpdateConfSecureSensor4Command.class,
            UpdateConfSecureSensor5Command.class,
            UpdateConfSecureSensor6Command.class,
            UpdateConfSecureSensor7Command.class,
            UpdateConfSecureSensor8Command.class,
            UpdateConfEnabledApplFeatures.class,
            ApCmdExtendedConfBattery.class,
            UpdateExtendedConfBatteryCommand.class,
            ApCmdExtendedSecureHwVersion.class,
            ApCmdS16.class,
            ApCmdExtendedHwVersion.class,
            AbstractApCmdLegicVersion.class,
            ApCmdLegicVersion2.class,
            ApCmdSoaaLegicCfg2.class,
            UpdateSoaaLegicCardSetupCommand2.class,
            ApCmdSingleU8Parameter.class,
            ApCmdSingleU16Parameter.class,
            ApCmdDipSwitchValue.class,
            ApCmdRfidHfFrontEndVersion.class,
            RestartCommand.class,
            ApCmdPanId.class,
            FirmwareUpgradeConfiguration.class,
            AbstractApCmdParamKeyPadCfg.class,
            ApCmdParamSimplifiedKeyPadCfg.class,
            UpdateSimplifiedKeypadConfigurationCommand.class,
            UpdateExtendedRfidConfigurationsCommand.class,
            ExtendedRfidConfiguration.class,
            SimplifiedKeypadCredential.class,
            UpdateSoaaDesFireCommand.class,
            UpdateOfflineDesfireCommand.class,
            UpdateOfflineMifareCommand.class,
            UpdateSoaaMifareClassicCommand.class,
            ApCmdExtendedBinaryName.class,
            UpdateBleEnableCommand.class,
            BleEnableConf.class,
            ApCmdExtendedBleSettings.class,
            ApCmdExtendedBleLockServiceCode.class,
            UpdateExtendedBleSettingsCommand.class,
            UpdateExtendedBleLockServiceCodeCommand.class,
            ApCmdS8.class,
            ApCmdBleMacAddress.class,
            ApCmdParamISO14443BCfg.class,
            UpdateISO14443BConfigurationCommand.class,
            Iso14443bCredential.class,
            ApCmdExtendedInfoFlashParamVersion.class,
            UpdateExtendedEnergyCounterValueCommand.class,
            ApCmdExtendedSoaaDoorInfo.class,
            UpdateExtendedSoaaDoorInfoCommand.class,
            ApCmdExtendedSoaaDoorId.class,
            UpdateExtendedSoaaDoorIdCommand.class,
            ApCmdSoaaDoorGroupReadSetup.class,
            ResetToFactoryDefaultCommand.class,
            ApCmdParamMifarePlusSL3CfgWithKeyDiversification.class,
            ApCmdExtendedParamMifarePlusDiversificationCfg.class,
            UpdateMifarePlusConfigurationWithKeyDiversificationCommand.class,
            ApCmdParamAppleWalletEcpCfg.class,
            UpdateAppleWalletEcpConfigurationCommand.class,
            UpdateMultipleRfidCommand.class,
            ApCmdMultiRfidActiveIndex.class,
            DisableRfidCommand.class,
            UpdateHubPcbIdCommand.class,
            ApCmdExtendedSioAssemblyVersion.class,
            UpdateMifareAADPSelectionMessageCommand.class,
            MifareAadpMessageSelection.class,
            ApCmdConfMifareAADPMessageSelection.class,
            UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class,
            ConfirmRandomUidConf.class,
            ApCmdExtendedConfEscapeAndReturnOnIngress.class,
            UpdateEscapeAndReturnOnIngressCommand.class,
            PivCredential.class,
            ApCmdPivCfg.class,
            UpdatePivConfigurationCommand.class,
            EnabledAppFeaturesModel.class,
            EnabledAppFeature.class,
            UpdateConfEnabledAppFeaturesCommand.class,
            UpdateExtendedConfIgnoreRexCommand.class,
            ExtendedConfIgnoreRex.class,
            UpdateExtendedConfHardPowerCommand.class,
            ExtendedConfHardPower.class,
            OSSParameterRetrieverCommand.class,
            Configuration.class,
            ConfigurationResult.class,
            Door.class,
            DoorAdd.class,
            DoorChange.class,
            DoorResult.class,
            Doorgroup.class,
            com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error.class,
            ManufacturerData.class,
            Site.class,
            UpdateMobileCredentialCommand.class,
            ApCmdParamAppleWalletPrivCfg.class,
            ApCmdParamAppleWalletDesfireCfg.class,
            ApCmdParamMobileMifare2GODesfireCfg.class,
            AbstractApCmdParamMobileIdentification.class,
            UpdateMobileCredentialAppleWalletConfigurationCommand.class,
            ApCmdExtendedDataRetentionPeriod.class,
            ApCmdExtendedOnlyOwnAuditTrails.class,
            UpdateExtendedDataRetentionPeriodCommand.class,
            UpdateExtendedOnlyOwnAuditTrailsCommand.class,
            UpdateExtendedInterventionMediaAccessCommand.class,
            ApCmdExtendedInterventionMediaAccess.class,
            ApCmdExtendedMifareSecurity.class,
            UpdateExtendedMifareSecurityCommand.class,
            ApCmdExtendedMifareMasterKey.class,
            UpdateExtendedMifareMasterKeyCommand.class,
            MifareMasterKeyMode.class,
            ApCmdParamBleDesfireCfg.class,
            GallagherCredentialType.class,
            ApCmdParamMobileSiteId.class,
            UpdateGallagherConfigurationCommand.class,
            ApCmdAssociationGroup.class,
            UpdateAssociationGroupCommand.class,
            AssociationGroupType.class,
            UpdateDeviceStateCommand.class,
            DeviceState.class,
            UpdateExtendedConfLocalRexIndicationCommand.class,
            ApCmdEnableDhcp.class,
            UpdateIpHubAddressSettingsCommand.class,
            UpdateStidConfigurationCommand.class,
            ApCmdParamStidCfg.class,
            DisableMobileCredentialsWrapperCommand.class,
            StidCredential.class,
            ApCmdStidCredential.class,
            ApCmdStidCredentialData.class,
            HidCredential.class,
            HidConfigurationWrapperCommand.class,
            StidCredentialFormatter.class,
            AbstractEacOemFlashParam.class,
            ApCmdEacOemFlashParamA.class,
            ApCmdEacOemFlashParamB.class,
            EacOemFlashParamType.class,
            UpdateFixedPollingIntervalEnableCommand.class,
            FixedPollingConf.class,
            UpdateOfflineDetectionFeatureCommand.class,
            ApCmdOfflineDetection.class,
            ApCmdOfflineDetectionDiagnostic.class,
            OfflineDetectionDiagnosticLog.class,
            ApCmdOfflineDetectionTimeout.class,
            UpdateOfflineDetectionTimeoutCommand.class,
            UpdateExtendedUidFallbackCommand.class,
            UidFallbackConf.class,
            ApCmdTlsCipherList.class,
            TlsCipherList.class,
            UpdateTlsSettingsCommand.class,
            UpdateIpHubAcuSettingsGen5Command.class,
            ApCmdParamMobileMifare2GoCommitWriteCfg.class,
            UpdateMobileCredentialWithExtendedMifare2GoCommand.class,
            ApCmdExtendedBleModuleVersion.class
    };
    /**
     * The constructor is private, so this field is the only instance. Java runs static
     * initializers in textual order, so ALLOWED_TYPES, declared above, is already built when this
     * constructor reads it. If this field were moved above the array, the constructor would pass
     * null to processAnnotations and allowTypes. XML_HEADER is a compile-time constant string, so
     * its position relative to this field does not matter.
     */
    public static final XStreamSerializer INSTANCE = new XStreamSerializer();
    /**
     * Only writeToFile writes this, because XStream's toXML output starts at the root element with
     * no XML declaration. Strings from toXml therefore lack this line while files from writeToFile
     * have it. Both forms parse, because the declaration is optional in XML. The trailing newline
     * puts the root element on its own line. The encoding it declares matches the UTF-8 encoding
     * given to the DomDriver in the constructor.
     */
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

    /**
     * Set up once in the constructor and used by all five public methods. Nothing reconfigures it
     * later, so every read and write in the process shares the same aliases, name coding and type
     * permissions. Any change to the constructor's setup therefore affects every stored file and
     * string at once.
     */
    private final XStream xStream;

    /**
     * Private, so no second serializer with a different configuration can exist. Every caller goes
     * through INSTANCE and sees the same aliases and allow-list.
     */
    private XStreamSerializer() {
        // DomDriver parses each document into a complete DOM tree before XStream walks it, so
        // memory use grows with document size. The XmlFriendlyNameCoder writes '$' in names as
        // "ddd" and leaves '_' as a single "_", where the default would double it. Example: a
        // nested class Outer$Inner becomes the element name OuterdddInner, and on reading "ddd" is
        // mapped back to '$'. A field named door_id stays door_id. Changing either argument
        // changes the element names written, so XML produced under the old names would no longer
        // map to the same classes.
        xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("ddd", "_")));
        // Registers the XStream annotations, such as aliases and converters, declared on the
        // listed classes, before any reading or writing happens. XStream does not detect
        // annotations on its own by default, so an alias on a class that was never processed is
        // unknown to it. An element written under such an alias could not be mapped back to its
        // class. Using the same array here and in allowTypes keeps the annotated types and the
        // permitted types the same list.
        xStream.processAnnotations(ALLOWED_TYPES);
        // Only the types listed in ALLOWED_TYPES may be built while reading XML. If a new
        // persisted type is not added to that array, reading fails with an XStreamException. This
        // applies even when the type is only a nested field of an allowed type. fromXml reports
        // that failure as a StorageException, and readFromFile reports it as a ServiceException.
        xStream.allowTypes(ALLOWED_TYPES);
    }

    /**
     * Reads an object graph from an XML file and casts it to returnType. The file must not be
     * null. A returnType that does not match the root object causes a ClassCastException, not a
     * ServiceException.
     */
    public <T extends Serializable> T readFromFile(File file, Class<T> returnType) {
        // Runs before the try, so a null file fails here with the project's precondition error and
        // not inside XStream. The message is passed as a lambda, not as a built string.
        // writeToFile has no such check on its file argument.
        Preconditions.checkNotNull(file, () -> "The xml file to deserialize was null");

        // Only XStreamException is turned into a ServiceException here. A ClassCastException from
        // the cast, or any other runtime exception, leaves the method unchanged.
        try {
            // fromXML(File) parses the whole file with the DomDriver and rebuilds the object graph
            // under the type permissions. Class.cast then checks that the root has the requested
            // type. Example: a file whose root is of type A, read with B.class where A is not a B,
            // throws ClassCastException after the full parse. Class.cast lets null through, so a
            // null root is returned as null.
            return returnType.cast(xStream.fromXML(file));
        } catch (XStreamException e) {
            // The file's path goes into the message, and the XStream exception is kept as the
            // cause. The method declares no checked exceptions, so ServiceException is unchecked
            // and callers are not forced to handle it. Unlike fromXml, nothing is logged here, so
            // the caller decides whether the failure is recorded.
            throw new ServiceException("Failed to deserialize the xml in the file " + file, e);
        }
    }

    /**
     * Writes XML_HEADER and then the XML of the whole object graph to the file. XStream's type
     * permissions apply only when reading. A graph holding a type missing from ALLOWED_TYPES is
     * therefore written without error, but readFromFile later fails on that file. Neither argument
     * is checked for null before use.
     */
    public <T extends Serializable> void writeToFile(T object, File file) {

        // Try-with-resources closes the stream when the block ends, which flushes the buffered
        // bytes to the file. An IOException thrown while closing also lands in the IOException
        // catch below. This method does not decide whether an existing file is truncated or
        // appended to; that is up to IoUtils.openOutput.
        try (BufferedOutputStream out = IoUtils.openOutput(file)) {
            // getBytes() with no charset uses the platform default charset. The header holds only
            // ASCII characters, so its bytes are the same as in UTF-8 under any ASCII-compatible
            // default. It must be written before toXML so that the declaration is the first line
            // of the file.
            out.write(XML_HEADER.getBytes());
            // Serializes into the same buffered stream right after the header. If serialization
            // fails partway, the header and any XML already written stay in the output. This
            // method does not delete or roll back the file.
            xStream.toXML(object, out);
        } catch (final FileNotFoundException | NoSuchFileException e) {
            // This catch must stay before the IOException catch. Both exception types are
            // subclasses of IOException, and Java rejects a catch for a subclass placed after a
            // catch for its superclass. Missing-path failures are built through the
            // ServiceException.fileNotFound factory, so callers get a different message from the
            // general failure case below.
            throw ServiceException.fileNotFound(file, e);
        } catch (final XStreamException | IOException e) {
            // Covers failures while marshalling the object and I/O failures while writing or
            // closing. The message includes the object's toString, so a large graph can put a long
            // text into the exception. A null object prints as "null".
            throw new ServiceException("Failed to serialize " + object + " to the file " + file, e);
        }
    }

    /**
     * String counterpart of readFromFile. It accepts any T, not only Serializable types. It
     * reports failures as the declared StorageException instead of ServiceException, and it logs
     * them before throwing.
     */
    public <T> T fromXml(final String xmlString, final Class<T> returnType) throws StorageException {

        // Only null skips parsing. Any other string, blank ones included, goes to the XML parser,
        // and if it cannot be parsed the method throws.
        if (Objects.isNull(xmlString)) {
            // Returned without logging and without touching XStream. Example: fromXml(null,
            // X.class) returns null, which mirrors toXml(null) returning null, so a null value
            // survives a round trip through these two methods.
            return null;
        }

        // As in readFromFile, only XStreamException is caught. A ClassCastException from a root of
        // the wrong type passes through without logging and without being wrapped in
        // StorageException.
        try {
            // Same parse-then-cast path as readFromFile, but reading from the string. The XML
            // declaration is optional in XML, so input with or without the header that writeToFile
            // adds both parse.
            return returnType.cast(xStream.fromXML(xmlString));
        } catch (final XStreamException xse) {
            // Logged before throwing, so the failure and its cause appear in the log even if a
            // caller catches and ignores the StorageException. The message includes
            // VersionInfo.configurationVersion, which lets the log show which configuration
            // version could not read the XML. The message is passed as a lambda, not as a built
            // string.
            Logger.error(xse, () -> "Selected XML configuration is not compatible with current PAP configuration version:"
                    + VersionInfo.configurationVersion + ". If you make any changes to the upgrade scripts to fix xml import problems " +
                    "'DON'T FORGET TO INCREMENT THE pap.configuration.version.number'");
            // The whole input string is placed in the message after a newline, so a large XML
            // document makes the exception message just as large. The XStream exception is kept as
            // the cause.
            throw new StorageException("Failed to transform xmlString:\n" + xmlString, xse);
        }
    }

    /**
     * Falls back to defaultValue only when the result is null. It does not fall back when parsing
     * fails, so callers still have to handle StorageException.
     */
    public <T> T fromXmlOrDefault(String xmlString, Class<T> returnType, T defaultValue) throws StorageException {

        // Delegates to fromXml, so null input, logging and exception wrapping behave exactly as
        // there. A malformed string therefore throws and never reaches the default.
        final T value = fromXml(xmlString, returnType);

        // Example: fromXmlOrDefault(null, UserSettings.class, d) makes fromXml return null without
        // parsing, so d is returned. A non-null string whose root decodes to null also gives d. If
        // defaultValue is itself null, the result is null in both cases.
        return value == null ? defaultValue : value;
    }

    /**
     * Reverse of fromXml. The returned string has no XML declaration, unlike the files from
     * writeToFile. The type allow-list does not apply to writing, so the string can hold types
     * that fromXml later refuses to read.
     */
    public String toXml(Object object) throws StorageException {

        // Null input skips XStream entirely, to match fromXml, which returns null for a null
        // string.
        if (Objects.isNull(object)) {
            // No exception and no logging for a null object. Callers storing the result must
            // expect null, not an empty string.
            return null;
        }

        // Any failure XStream reports while walking the object graph is wrapped below. Other
        // runtime exceptions pass through unchanged.
        try {
            // Builds the whole document in memory and returns it as one String, so memory use
            // grows with the size of the object graph.
            return xStream.toXML(object);
        } catch (final XStreamException e) {
            // The object's toString goes into the message and the XStream exception is kept as the
            // cause. Unlike fromXml, nothing is logged here before throwing.
            throw new StorageException("Failed to transform object " + object + " to string", e);
        }
    }
}
