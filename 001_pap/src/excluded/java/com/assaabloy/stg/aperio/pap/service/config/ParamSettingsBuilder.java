/*
 * Builds a device-info report for an online lock from its device session. buildResult checks once
 * whether the session reports the WDPS capability. If it does, it returns a short report holding
 * only system info. Otherwise it creates a settings report and hands it to the subclass through
 * populateSettings, which may call addAllSettings to add every parameter in a fixed order. Each
 * helper decides on its own whether its parameter applies. The checks are whether the lock has an
 * RFID reader, whether the device's RF interface version supports an AperioFeature, whether the
 * enabled application features turn a function on, and whether the report holds EAC flash
 * parameters. The cached WDPS flag is the only state the builder keeps between calls.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStatic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheState;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.online.DeviceInfoLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OnlineDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.wdps.WdpsDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.DeviceCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;

import java.util.Optional;

abstract class ParamSettingsBuilder extends DeviceInfoLoader<OnlineLock, DeviceSession> {

    static final int SENSOR_PARAM_GROUP = 5;

    static final int READER_PARAM_GROUP = 22;
    /**
     * Stays empty until isWdpsEnabled first runs. After that it keeps the session's answer for the
     * rest of this builder's life, so a later change in the session is not seen.
     */
    private Optional<Boolean> wdpsCache = Optional.empty();

    /**
     * Called only from createSettingsLog, on a new report that already holds the session's device.
     * Implementations choose which settings go in, for example by calling addAllSettings.
     */
    protected abstract void populateSettings(OnlineDeviceInfoReport report);

    @Override
    DeviceInfoReport<OnlineLock> buildResult() {
        // WDPS devices get only the system-info report. All other devices get the report that the
        // subclass fills in.
        return isWdpsEnabled() ? createInitialLog() : createSettingsLog();
    }

    /**
     * Has no conditions of its own: each helper below checks whether its parameter applies. Basic
     * settings go in first and the UID fallback goes in last.
     */
    void addAllSettings(OnlineDeviceInfoReport log) {

        addBasicSettings(log);

        addParam(log, ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn::new);
        addParam(log, ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents::new);
        addSearchOrder(log);
        addSensorEvents(log);

        // The two keypad calls share one parameter ID and one feature. The full keypad parser goes
        // through the "unless supported" helper and the simplified parser through the "if
        // supported" helper, so which form is used depends on SIMPLIFIED_KEY_PAD_CONFIGURATION.
        addParamUnlessSupported(log, ParamId.APCMD_PARAMID_CONF_KEY_PAD,
                ApCmdParamKeyPadCfg::new,
                AperioFeature.SIMPLIFIED_KEY_PAD_CONFIGURATION,
                ApCmdParamKeyPadCfg.getConfigKeyName());
        addParamIfSupported(log, ParamId.APCMD_PARAMID_CONF_KEY_PAD,
                ApCmdParamSimplifiedKeyPadCfg::new,
                AperioFeature.SIMPLIFIED_KEY_PAD_CONFIGURATION,
                ApCmdParamSimplifiedKeyPadCfg.getConfigKeyName());

        // Added with no feature or version check. The hard-power, ignore-REX and local-REX helpers
        // further down read these enabled features back from the device.
        addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures::new
                , ApCmdEnabledApplicationFeatures.getTitleKey());

        addRfidDataConversion(log);
        addCredentialCache(log);
        addPollInterval(log);
        addPrivacyMode(log);
        addEscapeAndReturnIndications(log);
        addEscapeAndReturnOnIngress(log);
        addReportDetails(log);

        addLockSettings(log);

        addCardReadDetection(log);
        addBleEnabled(log);
        addBleSettings(log);
        addBleLockService(log);
        addHardPower(log);
        addIgnoreRex(log);
        addLocalRexDecision(log);
        addDataRetention(log);
        addReaderSettings(log);
        addFixedPollInterval(log);
        addUidFallback(log);
    }

    /**
     * The double negation means the search order is added only when the log does have an RFID
     * reader.
     */
    private void addSearchOrder(OnlineDeviceInfoReport log) {
        if (!hasNoRfidReader(log)) {
            addParam(log, ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder::new);
        }
    }

    /**
     * Needs both an RFID reader and support for CARD_READ_DETECTION_SETTINGS. If either is
     * missing, nothing is added.
     */
    private void addCardReadDetection(OnlineDeviceInfoReport log) {
        if (!hasNoRfidReader(log)) {
            addParamIfSupported(log, ExtendedParamId.EXTENDED_CARD_READ_DETECTION
                    , ApCmdCardReadDetectionSettings::new
                    , AperioFeature.CARD_READ_DETECTION_SETTINGS
                    , ApCmdCardReadDetectionSettings.getTitleKey());
        }
    }

    private void addSensorEvents(OnlineDeviceInfoReport log) {
        if (supportsSensorEvents(log)) {
            addParam(log, ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS,
                    ApCmdConfSensorEvents::new);
        }
    }

    /**
     * The base class counters go in first. Then six counters are read as raw values by parameter
     * ID, with no parsing into command objects.
     */
    @Override
    void addCounters(DeviceInfoLog<OnlineLock> log) {

        super.addCounters(log);
        addRawParams(log, ParamId.APCMD_PARAMID_CNT_AUTH_READINGS, ParamId.APCMD_PARAMID_CNT_READINGS,
                ParamId.APCMD_PARAMID_CNT_OPERATIONS, ParamId.APCMD_PARAMID_CNT_OPARATIONS_THIS_BATTERY,
                ParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ, ParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT);
    }

    /**
     * Computed lazily: only the first call asks the session for the WDPS capability, and every
     * later call returns the cached value.
     */
    protected boolean isWdpsEnabled() {

        if (!wdpsCache.isPresent()) {
            wdpsCache = Optional.of(getSession().hasCapability(DeviceCapability.WDPS));
        }
        return wdpsCache.get();
    }

    private void addRfidDataConversion(OnlineDeviceInfoReport log) {
        addParamIfSupported(log, ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION,
                ApCmdRfidDataConversion::create,
                AperioFeature.CREDENTIAL_DATA_CONVERSION,
                ApCmdRfidDataConversion.getTitleKey());
    }

    /**
     * Chooses between two cache layouts. If the RF interface version supports the dynamic cache,
     * the five phase-2 entries are added with no further check. Otherwise only the single phase-1
     * entry is added, and only when SMART_CREDENTIAL_CACHE is supported.
     */
    private void addCredentialCache(OnlineDeviceInfoReport log) {

        if(AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(log.getDevice().getRfIfcVersion())) {

            addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATIC,
                    ApCmdConfCredentialCacheStatic::fromCommand,
                    ApCmdConfCredentialCacheStatic.getTitleKey());

            addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATE,
                    ApCmdConfCredentialCacheState::fromCommand,
                    ApCmdConfCredentialCacheState.getTitleKey());

            addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE,
                    ApCmdConfCredentialCacheSize::new,
                    ApCmdConfCredentialCacheSize.getTitleKey());

            addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC,
                    ApCmdConfCredentialCacheDynamic::new,
                    ApCmdConfCredentialCacheDynamic.getTitleKey());

            addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS,
                    ApCmdConfCredentialCacheStats::new,
                    ApCmdConfCredentialCacheStats.getTitleKey());

        } else {
            addParamIfSupported(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE,
                    ApCmdConfCredentialCache::new,
                    AperioFeature.SMART_CREDENTIAL_CACHE,
                    ApCmdConfCredentialCache.getTitleKey());
        }

        // Runs in both branches above and is gated only by its own feature, so it can appear with
        // either cache layout.
        addParamIfSupported(log, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID,
                ConfCredCacheRandomUidCheck::fromCommand,
                AperioFeature.CRED_CACHE_CONFIRM_RANDOM_UID,
                ConfCredCacheRandomUidCheck.getTitleKey());
    }

    private void addPollInterval(OnlineDeviceInfoReport log) {

        // Always added: the UHF poll interval has no feature gate, unlike the fixed poll interval
        // below.
        addLabeledParam(log, ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL
                , ApCmdPollingInterval::new
                , ApCmdPollingInterval.titleKey());
    }

    private void addFixedPollInterval(OnlineDeviceInfoReport log) {

        // Gated by ENABLE_FIXED_POLLING_INTERVAL and added near the end of addAllSettings, apart
        // from the plain poll interval.
        addParamIfSupported(log, ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL
                , FixedPollingConf::fromCommand
                , AperioFeature.ENABLE_FIXED_POLLING_INTERVAL
                , FixedPollingConf.getTitle());
    }

    private void addUidFallback(OnlineDeviceInfoReport log) {

        // Added last in addAllSettings, only when the device supports UID_FALLBACK.
        addParamIfSupported(log, ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED
                , UidFallbackConf::fromCommand
                , AperioFeature.UID_FALLBACK
                , UidFallbackConf.getTitle());
    }

    private void addPrivacyMode(OnlineDeviceInfoReport log) {

        // Privacy mode is parsed through a create factory rather than a constructor and is added
        // only when PRIVACY_MODE is supported.
        addParamIfSupported(log, ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE
                , ApCmdConfPrivacyMode::create
                , AperioFeature.PRIVACY_MODE
                , ApCmdConfPrivacyMode.getLabelKey());
    }

    private void addEscapeAndReturnIndications(OnlineDeviceInfoReport log) {

        // The activation and cancellation indications are both added with no feature or version
        // check.
        addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION
                , ApCmdConfEscapeAndReturnActivationIndication::create
                , ApCmdConfEscapeAndReturnActivationIndication.titleKey());

        addLabeledParam(log, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION
                , ApCmdConfEscapeAndReturnCancellationIndication::create
                , ApCmdConfEscapeAndReturnCancellationIndication.titleKey());
    }

    private void addEscapeAndReturnOnIngress(OnlineDeviceInfoReport log) {

        // Gated by command version 50 rather than by an AperioFeature flag, unlike most of the
        // other optional entries.
        addParamFromVersion(log, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS
                , ApCmdExtendedConfEscapeAndReturnOnIngress::new
                , ApCmdVersion.APCMD_VERSION_50
                , ApCmdExtendedConfEscapeAndReturnOnIngress.labelKey());
    }

    private DeviceInfoReport<OnlineLock> createInitialLog() {

        // The WDPS report takes the device straight from the session and never calls
        // populateSettings.
        WdpsDeviceInfoReport log = new WdpsDeviceInfoReport(getSession().getDevice());
        addSystemInfo(log);
        return log;
    }

    private void addSystemInfo(WdpsDeviceInfoReport log) {

        // Copies the physical location and channel mask from the session onto the device before
        // any parameters are read into the report.
        log.getDevice().setPhyLocation(getSession().getPhysicalLocation());
        log.getDevice().setChannelMask(getSession().getChannelMask());
        // Uses the array form of addRawParams with a single ID, so only the system reset counter
        // is added here.
        addRawParams(log, new ParamId[]{ParamId.APCMD_PARAMID_CNT_SYS_RESETS});
        addRawParam(log, ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
        // Only the main MCU firmware version is added, not versions for other MCUs.
        addFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, log);
        addReportDetails(log);

        // Runs last, after all the system info above has been added to the report.
        log.getDevice().resetKeys();
    }

    private DeviceInfoReport<OnlineLock> createSettingsLog() {
        // The settings report is filled entirely by the subclass's populateSettings.
        OnlineDeviceInfoReport log = new OnlineDeviceInfoReport(getSession().getDevice());
        populateSettings(log);
        return log;
    }

    private void addBleEnabled(OnlineDeviceInfoReport log) {
        // Needs only the EAC flash parameter in the report. The BLE settings and lock service code
        // below also need BLE support in the RF interface version.
        if(log.hasEacFlashParam()) {
            addLabeledParam(log, ExtendedParamId.EXTENDED_BLE_ENABLED
                    , BleStatus::fromCommand
                    ,BleStatus.getTitleKey());
        }
    }

    private void addBleSettings(OnlineDeviceInfoReport log) {
        // Both conditions must hold: the report has the EAC flash parameter and the RF interface
        // version supports BLE.
        if(log.hasEacFlashParam() && AperioFeature.BLE.isSupportedBy(log.getDevice().getRfIfcVersion())) {

            addLabeledParam(log, ExtendedParamId.EXTENDED_BLE_SETTINGS
                    , ApCmdExtendedBleSettings::new
                    , ApCmdExtendedBleSettings.getSettingsKey());
        }
    }

    private void addHardPower(OnlineDeviceInfoReport log) {
        // Two gates must both pass: the lock's enabled application features turn hard power on,
        // and the RF interface version supports HARD_POWER. The value is then added through
        // addExtendedParam, which takes no label key.
        if(supportsHardPower(log.getDevice())
                && AperioFeature.HARD_POWER.isSupportedBy((log.getDevice().getRfIfcVersion()))) {

            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_HARD_POWER
                    , ExtendedConfHardPower::fromCommand);
        }

    }

    /**
     * An empty features Optional gives false, so hard power is skipped whenever the device holds
     * no enabled-features value.
     */
    private static boolean supportsHardPower(OnlineLock lock) {

        Optional<ApCmdEnabledApplicationFeatures> optional = lock.getEnabledApplicationFeatures();
        return optional.isPresent() && optional.get().isHardPower();
    }

    private void addIgnoreRex(OnlineDeviceInfoReport log) {
        // Same two-gate pattern as hard power: the IGNORE_REX feature flag and the RF interface
        // version support must both be true.
        if(supportsIgnoreRex(log.getDevice())
                && AperioFeature.IGNORE_REX.isSupportedBy((log.getDevice().getRfIfcVersion()))) {

            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_IGNORE_REX
                    , ExtendedConfIgnoreRex::fromCommand);
        }
    }

    /**
     * An empty features Optional gives false, as in supportsHardPower.
     */
    private static boolean supportsIgnoreRex(OnlineLock lock) {

        Optional<ApCmdEnabledApplicationFeatures> optional = lock.getEnabledApplicationFeatures();
        return optional.isPresent() && optional.get().isIgnoreRex();
    }

    private void addLocalRexDecision(OnlineDeviceInfoReport log) {
        // Needs local REX enabled in the application features and LOCAL_REX_DECISION support in
        // the RF interface version.
        if(supportsLocalRexDecision(log.getDevice())
                && AperioFeature.LOCAL_REX_DECISION.isSupportedBy((log.getDevice().getRfIfcVersion()))) {

            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION
                    , LocalRexConf::fromCommand);
        }
    }

    /**
     * An empty features Optional gives false, so the local REX decision is not added.
     */
    private static boolean supportsLocalRexDecision(OnlineLock lock) {

        Optional<ApCmdEnabledApplicationFeatures> optional = lock.getEnabledApplicationFeatures();
        return optional.isPresent() && optional.get().isLocalRex();
    }

    private void addDataRetention(OnlineDeviceInfoReport log) {
        // Gated only on RF interface version support. No application feature flag is checked here.
        if(AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(log.getDevice().getRfIfcVersion())) {

            addExtendedParam(log, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD
                , ApCmdExtendedDataRetentionPeriod::new);
        }
    }

    private void addBleLockService(OnlineDeviceInfoReport log) {

        // Uses the same two conditions as addBleSettings, so the BLE lock service code and the BLE
        // settings are either both added or both skipped.
        if(log.hasEacFlashParam() && AperioFeature.BLE.isSupportedBy(log.getDevice().getRfIfcVersion())) {


            addLabeledParam(log, ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE
            , ApCmdExtendedBleLockServiceCode::new
            , ApCmdExtendedBleLockServiceCode.getServiceCodeKey());
        }
    }
}
