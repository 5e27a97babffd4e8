/*
 * Online installation-settings screen that pairs the online panel with its help key and its title
 * key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

public class OnlineInstallationSettingsView extends InstallationSettingsView {

    public OnlineInstallationSettingsView() {
        super(new OnlineInstallationSettingsPanel(), HelpIDKey.ONLINE_INSTALLATION_SETTINGS);
    }

    @Override
    public String getTitleTranslationKey() {
        return "installation.settings.online";
    }

}
