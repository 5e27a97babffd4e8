/*
 * Builds the table of parameter IDs a get request may read, pairing each ParamId with the one
 * ApCmd class that describes its value. It starts from the shared entries returned by
 * getAllReadableAndWritableParameters() and then adds version, production-date, calibration,
 * counter and extended-status IDs on top. The finished LinkedHashMap goes to the ParamIdToApCmdMap
 * constructor. Its iteration order is the shared entries first, then the additions in the order
 * written here.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.LinkedHashMap;

/**
 * Each key resolves to exactly one class, unlike the set mapping, whose values are sets. Several
 * IDs share one class: five firmware-version IDs (radio, secure, SDR, main, power MCU) all map to
 * ApCmdFwVersion, so only the key tells them apart.
 */
class SupportedGetParametersMapping extends ParamIdToApCmdMap<Class<?>> {

    SupportedGetParametersMapping() {
        // The copy constructor loads the shared entries first, and the anonymous subclass's
        // instance initializer then runs the puts below. If an ID is already in the shared map,
        // its class is replaced by the one given here, and LinkedHashMap keeps the ID at its
        // original position in the iteration order.
        super(new LinkedHashMap<ParamId, Class<?>>(getAllReadableAndWritableParameters()) {
            {
                // The radio, secure and SDR firmware versions decode with the same class; the
                // ParamId key is what identifies the part that answered.
                put(LegacyParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION, ApCmdFwVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION, ApCmdFwVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SDR_FW_VERSION, ApCmdFwVersion.class);
                // Bootloader versions of the radio and secure parts share ApCmdBootloaderVersion,
                // as does the main bootloader added further down.
                put(LegacyParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION, ApCmdBootloaderVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION, ApCmdBootloaderVersion.class);
                // The main, radio and secure production-date IDs all map to ApCmdTimeStamp,
                // interleaved with the hardware-version entries of the same parts.
                put(LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE, ApCmdTimeStamp.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION, ApCmdHwVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE, ApCmdTimeStamp.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION, ApCmdSecHwVersion.class);
                // Calibration values appear only for the secure part and have their own class.
                put(LegacyParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE, ApCmdCalibValues.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE, ApCmdTimeStamp.class);
                // These are sixteen send counters, channels 11 through 26 inclusive, each read as
                // an ApCmdSingleU32Parameter. Adding a channel means adding a line here and one in
                // the receive block below.
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_11, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_12, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_13, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_14, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_15, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_16, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_17, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_18, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_19, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_20, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_21, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_22, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_23, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_24, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_25, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_26, ApCmdSingleU32Parameter.class);
                // The receive counters cover the same channels 11 to 26, so with the send block
                // there are 32 per-channel counter entries, all of one class.
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_11, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_12, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_13, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_14, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_15, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_16, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_17, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_18, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_19, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_20, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_21, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_22, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_23, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_24, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_25, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_26, ApCmdSingleU32Parameter.class);
                // Reset, uptime and wakeup-without-read counters reuse the single-U32 class used
                // for the channel counters.
                put(LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_UPTIME, ApCmdSingleU32Parameter.class);
                put(LegacyParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ, ApCmdSingleU32Parameter.class);
                // Failed authorizations is the one counter here with a class of its own instead of
                // ApCmdSingleU32Parameter.
                put(LegacyParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS, ApCmdCountFailedAuthorizations.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION, ApCmdRfIfcVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO, ApCmdMainConfigInfo.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, ApCmdBootloaderVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_DEVICE, ApCmdDeviceInfo.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION, ApCmdFwVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, ApCmdHwVersion.class);
                put(LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, ApCmdSioVersion.class);
                // Extended and legacy IDs share one map because the key type is the ParamId
                // interface both are used as.
                put(ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION, ApCmdFwVersion.class);
                put(ExtendedParamId.EXTENDED_RFID_CONFIGURATIONS, ApCmdExtendedRfidConfigurations.class);
                put(ExtendedParamId.EXTENDED_STATUS_VOLTAGE, ApCmdExtendedStatusVoltage.class);
                put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS, ApCmdConfCredentialCacheStats.class);
                put(ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC, ApCmdExtendedStatusVoltageWithSource.class);
                put(ExtendedParamId.EXTENDED_LEGIC_VERSIONS, ApCmdLegicVersion.class);
                // This legacy ID sits after the extended ones; position only affects iteration
                // order, not lookup by key.
                put(LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, ApCmdUhfCurrentShortAddress.class);
            }
        });
    }
}
