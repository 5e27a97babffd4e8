/*
 * Reads and writes the user's settings as strings in a per-user node of the Java Preferences
 * store. Each setting is an entry of the private enum that pairs a stored key with a default text.
 * loadPreference falls back to that default when nothing is stored, and loadUserSettings parses
 * the texts into a domain Preferences object. saveUserSettings writes each field back as text in
 * the form the loader parses.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.domain.PapLocale;
import com.assaabloy.stg.aperio.pap.domain.SerialPortConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;

import java.util.Locale;
import java.util.prefs.Preferences;

import org.apache.commons.lang.Validate;

/**
 * Controller used for setting and getting user specific preference configuration. Utalises
 * javas {@link Preferences} to store the settings for each user.
 */
public class PreferencesController {

	public static PreferencesController getInstance() {return instance;}
	/**
	 * Created during class initialization, so getInstance never returns null.
	 */
	private static volatile PreferencesController instance = new PreferencesController();

	private PreferencesController() {
	}

	/**
	 * Preferences creates this node under the user root if it is missing; every key below is
	 * stored in it.
	 */
	private final Preferences preferences = Preferences.userRoot().node("programming.application.user.settings");

	private enum UserPreferences {

		/**
		 * The default comes from the system locale once, when the enum is initialized.
		 */
		LOCALE("userLocaleLanguage", new PapLocale(Locale.getDefault()).getSaveName()),
		COM_PORT("serialPort", ComPort.UNKNOWN.getName()),
		/**
		 * Booleans are kept as "true"/"false" text so Boolean.valueOf can read them back.
		 */
		AUTO_DETECT_COMPORT("autodetect", Boolean.toString(true)),
		SHOW_ADVANCED_SETTINGS("advancedSettings", Boolean.toString(false)),
		ENABLE_DEVICE_AWARE("deviceAware", Boolean.toString(true));

		private final String key;
		private final String defaultValue;

		UserPreferences(String key, String defaultValue) {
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

	private String loadPreference(UserPreferences preference) {
		// Returns the stored text, or the enum default when the key has never been saved.
		return preferences.get(preference.getKey(), preference.getDefaultValue());
	}

	private void savePreference(UserPreferences preference, String newValue) {
		preferences.put(preference.getKey(), newValue);
	}

	public com.assaabloy.stg.aperio.pap.domain.Preferences loadUserSettings() {
		// Boolean.valueOf yields false for any text other than "true" (ignoring case), so an
		// unreadable entry loads as false even where the default is true.
		return new com.assaabloy.stg.aperio.pap.domain.Preferences(
				PapLocale.convertStringToLocale(loadPreference(UserPreferences.LOCALE)),
				Boolean.valueOf(loadPreference(UserPreferences.SHOW_ADVANCED_SETTINGS)),
				new SerialPortConfiguration(ComPort.fromName(loadPreference(UserPreferences.COM_PORT)), Boolean.valueOf(loadPreference(UserPreferences.AUTO_DETECT_COMPORT))),
				Boolean.valueOf(loadPreference(UserPreferences.ENABLE_DEVICE_AWARE)));
	}

	/**
	 * Saves the user settings to the java {@link Preferences} store for reuse.
	 *
	 * @param userSettings Object with user preferences
	 */
	public void saveUserSettings(final com.assaabloy.stg.aperio.pap.domain.Preferences userSettings) {

		// Throws IllegalArgumentException before any put, so a null argument leaves every stored
		// setting unchanged.
		Validate.notNull(userSettings, "UserSettings was null");

		savePreference(UserPreferences.LOCALE, userSettings.getPapLocale().getSaveName());

		SerialPortConfiguration serialPortConfiguration = userSettings.getSerialPortConfiguration();

		// Each setting is written with its own put; the key names match those read by
		// loadUserSettings.
		savePreference(UserPreferences.AUTO_DETECT_COMPORT, Boolean.toString(serialPortConfiguration.isAutoDetectPort()));
		savePreference(UserPreferences.COM_PORT, serialPortConfiguration.getComPort().getName());
		savePreference(UserPreferences.SHOW_ADVANCED_SETTINGS, Boolean.toString(userSettings.isShowAdvancedSettingsEnabled()));
		savePreference(UserPreferences.ENABLE_DEVICE_AWARE, Boolean.toString(userSettings.isDeviceAwareEnabled()));
	}
}
