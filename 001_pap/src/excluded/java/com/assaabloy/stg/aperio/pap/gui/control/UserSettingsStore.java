/*
 * Reads and writes the current user's GUI settings through java.util.prefs under one node of the
 * user root. Each setting is an enum constant that pairs a stored key with a default string.
 * getUserSettings reads every key, falling back to the default when it is absent, and parses the
 * strings into a Session. saveUserSettings writes each field of a Session back as a string.
 * Booleans are stored as "true" or "false" and read with parseBoolean, so any other stored text
 * reads as false.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.ComPortSettings;
import com.assaabloy.stg.aperio.pap.domain.Language;
import com.assaabloy.stg.aperio.pap.domain.LanguageRegistry;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ProtocolVersion;

import java.util.Locale;
import java.util.prefs.Preferences;

import static java.lang.Boolean.parseBoolean;
import static java.util.Objects.nonNull;

public class UserSettingsStore {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one Preferences
     * node.
     */
    private volatile static UserSettingsStore INSTANCE = new UserSettingsStore();

    private final Preferences preferences;

    private enum UserSettingKey {
        /**
         * The locale default is taken from the JVM default locale once, when the enum is
         * initialised.
         */
        LOCALE("userLocaleLanguage", new Language(Locale.getDefault()).getCode()),
        COM_PORT("serialPort", SerialDevice.UNKNOWN.getComName()),
        AUTO_DETECT_COMPORT("autodetect", Boolean.toString(true)),
        SHOW_ADVANCED_SETTINGS("advancedSettings", Boolean.toString(false)),
        ENABLE_DEVICE_AWARE("deviceAware", Boolean.toString(true)),
        ADVANCED_TEST_MODE("advancedTestMode", Boolean.toString(false)),
        ENABLE_DEMO_MODE("demoMode", Boolean.toString(false)),
        /**
         * The stored key text is used exactly as written; changing it would leave values saved
         * under the old key unread.
         */
        DEMO_PROTOCOL_VERSION("demoProcotolVersion", ApCmdRfIfcVersion.NEWEST_KNOWN.getVersion().toString()),
        ENABLE_ER_MODE("clientEscapeReturnMode", Boolean.toString(false));

        private final String key;
        private final String defaultValue;

        UserSettingKey(String key, String initialValue) {
            this.key = key;
            this.defaultValue = initialValue;
        }

        private String getKey() {
            return key;
        }

        private String getDefaultValue() {
            return defaultValue;
        }
    }

    private UserSettingsStore() {
        // A user-root node, so each operating-system user has separate settings.
        preferences = Preferences.userRoot().node("programming.application.user.settings");
    }

    public static UserSettingsStore getInstance() {
        return INSTANCE;
    }

    private String getSetting(UserSettingKey setting) {
        // A key that was never saved yields the enum's default value.
        return preferences.get(setting.getKey(), setting.getDefaultValue());
    }

    private void putSetting(UserSettingKey setting, String value) {
        preferences.put(setting.getKey(), value);
    }

    public Session getUserSettings() {
        return new Session(
                LanguageRegistry.INSTANCE.forCode(getSetting(UserSettingKey.LOCALE)),
                parseBoolean(getSetting(UserSettingKey.SHOW_ADVANCED_SETTINGS)),
                new ComPortSettings(ComPortNumber.parse(getSetting(UserSettingKey.COM_PORT)), parseBoolean(getSetting(UserSettingKey.AUTO_DETECT_COMPORT))),
                parseBoolean(getSetting(UserSettingKey.ENABLE_DEVICE_AWARE)),
                parseBoolean(getSetting(UserSettingKey.ADVANCED_TEST_MODE)),
                parseBoolean(getSetting(UserSettingKey.ENABLE_DEMO_MODE)),
                parseProtocolVersion(getSetting(UserSettingKey.DEMO_PROTOCOL_VERSION)),
                parseBoolean(getSetting(UserSettingKey.ENABLE_ER_MODE))
        );
    }

    /**
     * Scans ProtocolVersion.values() in order and returns the first selectable entry whose version
     * equals the parsed value; a null string, or one matching no selectable entry, falls back to
     * NEWEST_KNOWN.
     */
    private ProtocolVersion parseProtocolVersion(String v) {
        if (nonNull(v)) {
            ApCmdU8 apCmdU8 = ApCmdU8.parse(v);
            for (ProtocolVersion f : ProtocolVersion.values()) {
                if (f.isSelectable() && f.getVersion().equals(apCmdU8)) {
                    return f;
                }
            }
        }

        return ApCmdRfIfcVersion.NEWEST_KNOWN;
    }

    public void saveUserSettings(Session model) {
        // Commons Lang Validate.notNull throws IllegalArgumentException with this message when the
        // model is null.
        Validate.notNull(model, "UserSettings was null");

        putSetting(UserSettingKey.LOCALE, model.getLanguage().getCode());
        ComPortSettings comPortSettings = model.getComPortSettings();
        putSetting(UserSettingKey.AUTO_DETECT_COMPORT, Boolean.toString(comPortSettings.isAutoDetect()));
        // Stores the port name, which getUserSettings later reads back through
        // ComPortNumber.parse.
        putSetting(UserSettingKey.COM_PORT, comPortSettings.getComPort().getName());
        putSetting(UserSettingKey.SHOW_ADVANCED_SETTINGS, Boolean.toString(model.isShowAdvancedSettings()));
        putSetting(UserSettingKey.ENABLE_DEVICE_AWARE, Boolean.toString(model.isDeviceAware()));
        putSetting(UserSettingKey.ADVANCED_TEST_MODE, Boolean.toString(model.isAdvancedTestMode()));
        putSetting(UserSettingKey.ENABLE_DEMO_MODE, Boolean.toString(model.isDemoMode()));
        // Read back through parseProtocolVersion, which only accepts a value matching a selectable
        // version.
        putSetting(UserSettingKey.DEMO_PROTOCOL_VERSION, model.getDemoProtocolVersion().toString());
        putSetting(UserSettingKey.ENABLE_ER_MODE, Boolean.toString(model.isEscapeReturnMode()));
    }
}
