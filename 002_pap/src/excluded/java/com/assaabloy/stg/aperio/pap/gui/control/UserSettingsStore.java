/*
 * Persists user preferences for the GUI as strings in the per-user Java Preferences store.
 * loadSettings reads each key through SettingKey, which supplies a default when nothing is stored,
 * and converts the text into a SettingsSnapshot; saveSettings writes the snapshot's fields back
 * under the same keys as text.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.domain.Language;
import com.assaabloy.stg.aperio.pap.domain.Language2;
import com.assaabloy.stg.aperio.pap.domain.RadioSetting;
import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;

import java.util.Locale;
import java.util.Objects;
import java.util.prefs.Preferences;

public class UserSettingsStore {

    /**
     * Created eagerly when the class loads, so every getInstance call returns the same store.
     */
    private static volatile UserSettingsStore INSTANCE = new UserSettingsStore();

    private final Preferences preferences;

    private UserSettingsStore() {
        // Every key below lives under this node, so renaming the node path or a key hides
        // previously saved values and their defaults apply again.
        this.preferences = Preferences.userRoot().node("programming.application.user.settings");
    }

    public static UserSettingsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Maps each setting to its preference key and to the default text that read returns when
     * nothing is stored.
     */
    private enum SettingKey {
        /**
         * Default taken from the JVM default locale when the enum is initialised, tagged through
         * Language2.
         */
        LOCALE("userLocaleLanguage", new Language2(Locale.getDefault()).getTag()),
        COM_PORT("serialPort", SerialDevice.UNKNOWN.getPortName()),
        AUTO_DETECT_COMPORT("autodetect", Boolean.toString(true)),
        SHOW_ADVANCED_SETTINGS("advancedSettings", Boolean.toString(false)),
        ENABLE_DEVICE_AWARE("deviceAware", Boolean.toString(true)),
        ADVANCED_TEST_MODE("advancedTestMode", Boolean.toString(false)),
        ENABLE_DEMO_MODE("demoMode", Boolean.toString(false)),
        DEMO_PROTOCOL_VERSION("demoProcotolVersion", ApCmdRfIfcVersion.VERSION_59.getValue().toString()),
        ENABLE_ER_MODE("clientEscapeReturnMode", Boolean.toString(false))

        ;

        private final String key;
        private final String defaultValue;


        SettingKey(String key, String defaultValue) {

            this.key = key;
            this.defaultValue = defaultValue;
        }

        private String getKey() {
            return key;
        }

        private String getDefaultValue() {
            return defaultValue;
        }
    }

    private String read(SettingKey settingKey) {
        // Returns the stored string, or the enum's default when the key is missing; no parsing
        // happens here.
        return preferences.get(settingKey.getKey(), settingKey.getDefaultValue());
    }

    private void write(SettingKey settingKey, String value) {
        preferences.put(settingKey.getKey(), value);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored text
     * loads as false instead of failing.
     */
    public SettingsSnapshot loadSettings() {
        return new SettingsSnapshot(
            Language.LanguageRegistry.forTag(read(SettingKey.LOCALE)),
            Boolean.parseBoolean(read(SettingKey.SHOW_ADVANCED_SETTINGS)),
            new RadioSetting(ComPortNumber.parse(read(SettingKey.COM_PORT)), Boolean.parseBoolean(read(SettingKey.AUTO_DETECT_COMPORT))),
            Boolean.parseBoolean(read(SettingKey.ENABLE_DEVICE_AWARE)),
            Boolean.parseBoolean(read(SettingKey.ADVANCED_TEST_MODE)),
            Boolean.parseBoolean(read(SettingKey.ENABLE_DEMO_MODE)),
            findRfIfcVersion(read(SettingKey.DEMO_PROTOCOL_VERSION)),
            Boolean.parseBoolean(read(SettingKey.ENABLE_ER_MODE))
        );
    }

    /**
     * Parses the text to an ApCmdU8 and returns the first known FirmwareVersion with that value;
     * null text or a value matching no known version loads as VERSION_59.
     */
    private FirmwareVersion findRfIfcVersion(String textValue) {
        if (Objects.nonNull(textValue)) {
            ApCmdU8 value = ApCmdU8.fromString(textValue);
            for (FirmwareVersion knownVersion : FirmwareVersion.values()) {
                if (knownVersion.isKnown() && knownVersion.getValue().equals(value)) {
                    return knownVersion;
                }
            }
        }
        return ApCmdRfIfcVersion.VERSION_59;
    }

    public void saveSettings(SettingsSnapshot model) {
        Preconditions.checkNotNull(model, () -> "UserSettings was null");
        // A null model fails in Preconditions before any key is written; after that the writes run
        // one by one, so an exception midway leaves earlier keys already updated.
        write(SettingKey.LOCALE, model.getChannel().getTag());

        RadioSetting radioSetting = model.getRadioSetting();
        write(SettingKey.AUTO_DETECT_COMPORT, Boolean.toString(radioSetting.isEnabled()));
        write(SettingKey.COM_PORT, radioSetting.getMode().toPortName());

        write(SettingKey.SHOW_ADVANCED_SETTINGS, Boolean.toString(model.isShowAdvancedSettings()));
        write(SettingKey.ENABLE_DEVICE_AWARE, Boolean.toString(model.isDeviceAware()));
        write(SettingKey.ADVANCED_TEST_MODE, Boolean.toString(model.isAdvancedTestMode()));
        write(SettingKey.ENABLE_DEMO_MODE, Boolean.toString(model.isDemoMode()));
        write(SettingKey.DEMO_PROTOCOL_VERSION, model.getDemoProtocolVersion().toString());
        write(SettingKey.ENABLE_ER_MODE, Boolean.toString(model.isEscapeReturnMode()));
    }

}
