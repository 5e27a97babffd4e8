/*
 * Shared base for the lock settings wizard pages. It passes a fixed title key and a description
 * key, chosen once at construction, to the parent descriptor. Each subclass supplies the item
 * controllers, the wizard controller and the device type label that go with them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;

import java.util.List;

public abstract class LockSettingsWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

	private static final String TITLE_TRANSLATION_KEY = "wizard.page.device-settings";
	private static final String DESCRIPTION_TRANSLATION_KEY = "wizard.page.device-settings.description";
	private static final String DEVICE_AWARE_DESCRIPTION_TRANSLATION_KEY = "wizard.page.device-settings-for-device-aware.description";

	protected LockSettingsWizardPanelDescriptor(final String identifier, final List<ConfigurationItemController> handlerList, final ConfigurationWizardController<?> controller,
			final String deviceTypeString) {
		super(identifier, handlerList, controller, TITLE_TRANSLATION_KEY, getDescriptionTranslationKey(), deviceTypeString);
	}

	/**
	 * This has to be static because it runs inside the super() call, before the object exists. The
	 * key is therefore fixed when the page is built, and a later change of the device-aware flag
	 * does not alter an existing page.
	 */
	private static String getDescriptionTranslationKey() {
		return isDeviceAwareEnabled() ? DEVICE_AWARE_DESCRIPTION_TRANSLATION_KEY : DESCRIPTION_TRANSLATION_KEY;
	}

}
