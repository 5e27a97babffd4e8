/*
 * Offline installation-settings screen that pairs the offline panel with its help key and its
 * title key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

public class OfflineInstallationSettingsView extends InstallationSettingsView {

    public OfflineInstallationSettingsView() {
        super(new OfflineInstallationSettingsPanel(), HelpIDKey.OFFLINE_INSTALLATION_SETTINGS);
    }

    @Override
    public String getTitleTranslationKey() {
        return "installation.settings.offline";
    }

}
