/*
 * Base class for the wizard's lock settings pages. It holds the title and description resource
 * keys that the subclasses choose between. It passes every constructor argument unchanged to
 * CompositeWizardPanel and adds no behaviour of its own.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
public abstract class AbstractLockSettingsPage extends CompositeWizardPanel {

    // Constants used by subclasses
    final static String LOCK_SETTINGS_TITLE_KEY = "wizard.page.lock-settings";
    /**
     * The keys have no access modifier, so they are package-private and only classes in this
     * package can use them.
     */
    final static String ONLINE_LOCK_SETTINGS_TITLE_KEY = "wizard.page.online-lock-settings";
    final static String DEVICE_SETTINGS_TITLE_KEY = "wizard.page.device-settings";
    final static String DEVICE_SETTINGS_DESCRIPTION_KEY = "wizard.page.device-settings.description";
    /**
     * Subclasses choose this description when isSupported() is true and
     * DEVICE_SETTINGS_DESCRIPTION_KEY otherwise.
     */
    final static String DEVICE_AWARE_DESCRIPTION_KEY = "wizard.page.device-settings-for-device-aware.description";

    /**
     * Protected, so a page can only be created through a subclass that has already built its panel
     * list.
     */
    protected AbstractLockSettingsPage(String panelName, Iterable<ConfigurationPageItem> panels,
            ConfigurationWizardController<?> context, String titleKey, String descriptionKey) {
        super(panelName, panels, context, titleKey, descriptionKey);
    }

}
