/*
 * Builds the window title from the localized full system name. When an installation name is given,
 * it appends " - " and the formatted installation name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.common.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.common.Messages;

class WindowTitle {

    private String title = Messages.LocaleHolder.getMessage("system.full.name");

    WindowTitle() {
    }

    WindowTitle(final String installationName) {
        title += " - " + EacAddressingModeFormatter.toDisplayText((Object) installationName);
    }

    @Override
    public String toString() {
        return title;
    }
}
