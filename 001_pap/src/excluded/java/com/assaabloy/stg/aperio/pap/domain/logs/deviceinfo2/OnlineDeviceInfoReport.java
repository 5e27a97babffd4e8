/*
 * Renders the device information of an online lock as translated plain text and builds the name of
 * the file it is saved to. build appends each section to one PapStringBuilder in a fixed order,
 * writing most entries through inherited writeParam calls keyed by parameter id. Several entries
 * are gated. BLE entries depend on BLE support. Escape-and-return and privacy mode depend on
 * legacy firmware or the matching enabled application feature. REX and fixed polling entries need
 * both a feature flag and firmware support. Device time is read from the lock's own time
 * parameter, not set from outside.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.time.LocalDateTime;
import java.util.Optional;

public class OnlineDeviceInfoReport extends DeviceInfoLog<OnlineLock> {

    public OnlineDeviceInfoReport(OnlineLock lock) {
        super(lock);
    }

    @Override
    public String build() {
        // The call order below is the order of sections in the output file.
        PapStringBuilder builder = new PapStringBuilder();
        addParameters(builder);
        addEnabledApplFeatures(builder);
        addBleEnabled(builder);
        addBleSettings(builder);
        addBleLockServiceCode(builder);
        addExtendedDeviceStatus(builder);
        addPollingInterval(builder);
        addSensorEvents(builder);
        writeParam(builder, ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER);
        addCredentialCache(builder);
        writeParam(builder, ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION);
        writeParam(builder, ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED);
        addEscapeAndReturn(builder);
        writeParam(builder, ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS);
        addPrivacyMode(builder);
        addIgnoreRex(builder);
        addLocalRexDecision(builder);
        addVersions(builder);
        addBootloaderInfo(builder);
        addDeviceId(builder);
        writeParam(builder, ParamId.APCMD_PARAMID_CONF_KEY_PAD);
        addCardReadDetection(builder);
        addAntiCollision(builder);
        addCounterParameters(builder);
        addTimestamps(builder);
        return builder.toString();
    }

    /**
     * Writes the main cache setting, then its five sub-settings in one writeParam call, then the
     * cache statistics.
     */
    public void addCredentialCache(PapStringBuilder builder) {
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE);
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC,
          ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE,
          ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATIC,
          ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATE,
          ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID);
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS);
    }

    private void addEscapeAndReturn(PapStringBuilder builder) {
        OnlineLock lock = getDevice();
        // Legacy firmware always shows escape and return with its UI and ingress entries. Newer
        // firmware shows them only when the enabled application features were read and have escape
        // and return on, so a missing features parameter hides the whole group.
        if (lock.getFirmwareVersion().isLegacy() || isEscapeReturnEnabled(lock)) {
            writeParam(builder, ParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN);
            addEscapeAndReturnUi(builder);
            addEscapeAndReturnOnIngress(lock, builder);
        }
    }

    private static boolean isEscapeReturnEnabled(OnlineLock lock) {
        Optional<ApCmdEnabledApplicationFeatures> features = lock.getEnabledApplicationFeatures();
        return features.isPresent() && features.get().isEscapeReturnEnabled();
    }

    private void addEscapeAndReturnOnIngress(DeviceInfo device, PapStringBuilder builder) {
        // The ingress entry needs its own firmware feature on top of the check already made in
        // addEscapeAndReturn.
        if (AperioFeature.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS.isSupportedBy(device.getFirmwareVersion())) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS);
        }
    }

    private void addPrivacyMode(PapStringBuilder builder) {
        OnlineLock lock = getDevice();
        // Same rule as escape and return: always on legacy firmware, otherwise only when the read
        // features report privacy mode.
        if (lock.getFirmwareVersion().isLegacy() || isPrivacyModeEnabled(lock)) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE);
        }
    }

    private static boolean isPrivacyModeEnabled(OnlineLock lock) {
        Optional<ApCmdEnabledApplicationFeatures> features = lock.getEnabledApplicationFeatures();
        return features.isPresent() && features.get().isPrivacyMode();
    }

    private void addEscapeAndReturnUi(PapStringBuilder builder) {
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION);
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION);
    }

    /**
     * Both the ignore-REX flag and firmware support for IGNORE_REX must hold; the cast assumes the
     * online lock is also an ExtendedDeviceInfo and throws ClassCastException otherwise.
     */
    void addIgnoreRex(PapStringBuilder builder) {
        // Enabled Appl features
        if (isIgnoreRexEnabled((ExtendedDeviceInfo) getDevice())
                && AperioFeature.IGNORE_REX.isSupportedBy(getDevice().getFirmwareVersion())) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_IGNORE_REX);
        }
    }

    private boolean isIgnoreRexEnabled(ExtendedDeviceInfo deviceInfo) {
        // Reads the features straight from the parameter store instead of through
        // getEnabledApplicationFeatures; a missing parameter counts as not enabled.
        if (deviceInfo.containsParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES)) {
            ApCmdEnabledApplicationFeatures enabledApplicationFeatures = (ApCmdEnabledApplicationFeatures) deviceInfo
                    .getParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES);
            return enabledApplicationFeatures.isIgnoreRex();
        }
        return false;
    }

    /**
     * Needs the local-REX flag from the enabled features and firmware support for
     * LOCAL_REX_DECISION; if either is missing, the entry is left out.
     */
    void addLocalRexDecision(PapStringBuilder builder) {
        // Enabled Appl features
        if (isLocalRexEnabled(getDevice())
                && AperioFeature.LOCAL_REX_DECISION.isSupportedBy(getDevice().getFirmwareVersion())) {
            writeParam(builder, ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION);
        }
    }

    private static boolean isLocalRexEnabled(OnlineLock lock) {
        Optional<ApCmdEnabledApplicationFeatures> features = lock.getEnabledApplicationFeatures();
        return features.isPresent() && features.get().isLocalRex();
    }

    @Override
    void addDeviceTime(PapStringBuilder builder) {
        // An error takes precedence over a value; when the time parameter has neither, no device
        // time line is written at all.
        if (hasParamError(ParamId.APCMD_PARAMID_TIME)) {
            writeUnavailable(builder, "device-info.text.devicetime.title");
        } else if (hasParamValue(ParamId.APCMD_PARAMID_TIME)) {
            writeDeviceTime(builder, ((ApCmdTimeStamp) getParamValue(ParamId.APCMD_PARAMID_TIME)).getTimestamp());
        }
    }

    @Override
    public String defaultFileName() {
        // Uses the current local time, so two calls can give different names.
        return buildFileName(LocalDateTime.now());
    }

    @Override
    public String buildFileName(LocalDateTime timestamp) {
        // Builds names like Device_info_<type>_<pan>_<address>_<timestamp>.txt. The PAN id and its
        // underscore are left out when the lock reports none, and the serial number in hex
        // replaces the address when the address is empty.
        final StringBuilder fileName = new StringBuilder();
        final OnlineLock lock = getDevice();
        fileName.append("Device_info_").append(lock.getTypeName()).append('_');
        lock.getUhfCurrentPanId().ifPresent(s -> fileName.append(s).append('_'));
        if (lock.getAddress().isEmpty()) {
            fileName.append(lock.getSerialNumber().toHex());
        } else {
            fileName.append(lock.getAddress().getText());
        }
        fileName.append('_').append(PapDateFormatter.formatTimestamp(timestamp));
        fileName.append(".txt");
        return fileName.toString();
    }

    @Override
    protected void writeExtra(PapStringBuilder builder) {
        builder.append2(ResourceBundlePAP.TRANSLATOR.translate("device-info.text-online-version"));
        builder.addBlankLine();
    }

    @Override
    protected void addDeviceSpecificInfo(PapStringBuilder builder, OnlineLock lock) {
        // Only hub-connected locks get the hub MAC address line; other online locks add nothing
        // here.
        if (lock.isHubConnected()) {
            builder.appendTranslate("hub-mac-address")
                   .appendColonAndSpace()
                   .append2(lock.getComHub()
                                .getMacAddressText())
                   .addBlankLine();
        }
    }

    private void addSensorEvents(PapStringBuilder builder) {
        writeParam(builder, ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS);
    }

    private void addPollingInterval(PapStringBuilder builder) {
        // With fixed polling supported and its parameter present, the application poll interval is
        // written without a line break and the fixed polling groups are appended right after it,
        // closed by one blank line; otherwise only the plain poll interval parameter is written.
        if (AperioFeature.ENABLE_FIXED_POLLING_INTERVAL.isSupportedBy(getDevice().getFirmwareVersion())
            && hasParamValue(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL)) {
            FixedPollingConf fixedPollingConf =
                (FixedPollingConf) getParamValue(ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL);
            ApCmdPollingInterval applicationPollingInterval =
                (ApCmdPollingInterval) getParamValue(ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL);
            writeValueWithoutBreak(builder, applicationPollingInterval, ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL,
              ApCmdPollingInterval.titleKey());
            appendGroups(builder, true, fixedPollingConf);
            builder.addBlankLine();
        } else {
            writeParam(builder, ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL);
        }
    }

    private void addEnabledApplFeatures(PapStringBuilder builder) {
        writeParam(builder, ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES);
    }

    private void addCardReadDetection(PapStringBuilder builder) {
        writeParam(builder, ExtendedParamId.EXTENDED_CARD_READ_DETECTION);
    }

    /**
     * Each of the three BLE entries checks isBleSupported on its own, so none of them appears on a
     * lock without BLE support.
     */
    private void addBleEnabled(PapStringBuilder builder) {
        if (isBleSupported()) {
            writeParam(builder, ExtendedParamId.EXTENDED_BLE_ENABLED);
        }
    }

    private void addBleSettings(PapStringBuilder builder) {
        if (isBleSupported()) {
            writeParam(builder, ExtendedParamId.EXTENDED_BLE_SETTINGS);
        }
    }

    private void addBleLockServiceCode(PapStringBuilder builder) {
        if (isBleSupported()) {
            writeParam(builder, ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE);
        }
    }
}
