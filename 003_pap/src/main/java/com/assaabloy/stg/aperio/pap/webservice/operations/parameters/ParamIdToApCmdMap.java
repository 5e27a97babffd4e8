/*
 * Holds a read-only table from parameter ids to values of a chosen type, and builds the master
 * table that pairs each readable and writable parameter id with the class that carries its data.
 * getAllReadableAndWritableParameters returns a fresh insertion-ordered map, which a caller can
 * adjust and then hand to the constructor. The constructor keeps it as an unmodifiable view. get
 * answers lookups and rejects ids the table lacks, while getAllSupportedParameters lists the keys
 * as strings.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Generic over the value type T, so the same lookup can answer with one class or with a group of
 * classes per id. The class itself is package-private, so although get is public it is reachable
 * only from this package.
 */
class ParamIdToApCmdMap<T> {
	/**
	 * Read-only view set once in the constructor; both get and getAllSupportedParameters read from
	 * it.
	 */
	private final Map<ParamId, T> map;

	/**
	 * Wraps rather than copies: Collections.unmodifiableMap returns a view, so this object cannot
	 * change the entries, but changes made later through the caller's own reference to the same
	 * map still show here. A null map fails here with a NullPointerException.
	 */
	ParamIdToApCmdMap(Map<ParamId, T> map) {
		this.map = Collections.unmodifiableMap(map);
	}

	/**
	 * Builds a new LinkedHashMap on each call through an anonymous subclass whose instance
	 * initializer runs every put below, so each caller gets its own mutable map and may add or
	 * remove entries without affecting others. LinkedHashMap keeps insertion order, so a map
	 * passed to the constructor as is iterates its keys in the order of these puts. A repeated key
	 * would silently replace the earlier class, while a repeated class is allowed, as with
	 * ApCmdAperioMainApplication under two different ids.
	 */
	static Map<ParamId, Class<?>> getAllReadableAndWritableParameters() {
		return new LinkedHashMap<ParamId, Class<?>>() {
			{
				// Each value is the class that represents that parameter's data. A class that
				// ParameterOperationsImpl instantiates for a read result must be either an enum
				// declaring a static create(ReadAperioCommand) method or a class with a public
				// constructor taking a ReadAperioCommand; anything else ends in a ServiceException
				// there.
				put(LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL, ApCmdChannel.class);

				put(LegacyParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut.class);

				put(LegacyParamId.APCMD_PARAMID_SCHEDULE_NUMBER, ApCmdScheduleNumber.class);
				put(LegacyParamId.APCMD_PARAMID_TIMEZONE, ApCmdTimeZone.class);
				put(LegacyParamId.APCMD_PARAMID_OFFICE_TIMES, ApCmdOfficeTimes.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK, ApCmdChannelMask.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ApCmdIpAddress.class);
				put(LegacyParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, ApCmdPhyLoc.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf.class);

				put(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.class);

				put(LegacyParamId.APCMD_PARAMID_DAYLIGHT_SAVING, ApCmdDaylightSaving.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP, ApCmdDesFireCardSetup.class);

				put(LegacyParamId.APCMD_PARAMID_UTCTIME, ApCmdUTCTime.class);

				put(LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP, ApCmdSoaaDESFireCfg.class);
				put(LegacyParamId.APCMD_PARAMID_SOAA_DOOR_INFO, ApCmdSoaaDoorInfo.class);
				put(LegacyParamId.APCMD_PARAMID_DOOR_INFO, ApCmdDoorInfo.class);
				put(LegacyParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, ApCmdSoaaMifareClassicCfg.class);

				// ComHubEacAddress does not follow the ApCmd naming pattern; only the class object
				// itself matters to the lookup.
				put(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, ComHubEacAddress.class);

				put(LegacyParamId.APCMD_PARAMID_TIME, ApCmdTimeStamp.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, ApCmdParamIdRemoteUnlockTimeToLive.class);
				put(LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, ApCmdExtendedLockOpenTime.class);

				// UhfMacAddress comes from the uhfapi package rather than the datagram package;
				// the map accepts any class as a value.
				put(LegacyParamId.APCMD_PARAMID_CONF_UHF_MACADDR, UhfMacAddress.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.class);

				put(LegacyParamId.APCMD_PARAMID_SITE_CODE, ApCmdSiteCode.class);

				put(LegacyParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE, ApCmdPermanentToggleMode.class);

				put(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, ApCmdEacAddressingMode.class);
				put(LegacyParamId.APCMD_PARAMID_MIFARE_SET_SECTORS, ApCmdMifareSectors.class);
				put(LegacyParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, ApCmdConfSensorEvents.class);
				// This legacy id uses the generic ApCmdSingleU32Parameter class, while the
				// extended energy counter id near the end of the table has its own
				// ApCmdExtendedEnergyCounterValue class; the two ids stay separate keys.
				put(LegacyParamId.APCMD_PARAMID_ENERGY_COUNTER_VALUE, ApCmdSingleU32Parameter.class);

				put(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen.class);
				// Entries from here on mix LegacyParamId and ExtendedParamId keys in the same map,
				// which works because the map is keyed on their shared ParamId type.
				put(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.class);


			/**
             * SOAA; RFID data conversion
             */
            put(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion.class);
            /**
             * SOAA; credential cache configuration
             */
            put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache.class);
            /**
             * Main application version
             */
            put(ExtendedParamId.EXTENDED_APERIO_MAIN_APPLICATION, ApCmdAperioMainApplication.class);
            /**
             * Parameter for Escape and Return
             */
            put(LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn.class);
            /**
             * Privacy mode
             */
            put(ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode.class);
            // Escape and return UI activation and cancellation indications
            put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, ApCmdConfEscapeAndReturnActivationIndication.class);
            // Activation and cancellation are separate ids, each paired with its own indication
            // class, so a lookup for one never returns the other's class.
            put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION, ApCmdConfEscapeAndReturnCancellationIndication.class);
            /**
             * SOAA Legic card setup
             */
            put(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP, ApCmdSoaaLegicCfg.class);
            // extended version of APCMD_PARAMID_DAYLIGHT_SAVING
            put(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, ApCmdExtendedDaylightSaving.class);
            /**
             * Credential cache size
             */
            put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize.class);
            /**
             * Dynamic credential cache
             */
            put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic.class);

            /**
             * Requested main application
             */
            put(ExtendedParamId.EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION, ApCmdAperioMainApplication.class);


            /**
             * MIFARE UID reverse byte order RFID profile
             */
            put(LegacyParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER, ApCmdConfMifareUidReverseByteOrder.class);


            /**
             * Energy counter value
             */
            put(ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE, ApCmdExtendedEnergyCounterValue.class);
			}
		};
	}

	/**
	 * Checks membership first, so an unsupported id ends in an IllegalArgumentException from
	 * Validate.isTrue naming the id, rather than in a null result. A null id is rejected the same
	 * way because no null key is stored. The message string is built on every call, before the
	 * check runs.
	 */
	public T get(ParamId paramId) {
		Validate.isTrue(map.containsKey(paramId), "parameterId " + paramId + " is not supported.");
		return map.get(paramId);
	}

	/**
	 * Passes the view's key set to GlobalFunctions.toStringArray. That key set iterates in the
	 * backing map's order, which is insertion order for a map built by
	 * getAllReadableAndWritableParameters.
	 */
	String[] getAllSupportedParameters() {
		return GlobalFunctions.toStringArray(map.keySet());
	}
}
