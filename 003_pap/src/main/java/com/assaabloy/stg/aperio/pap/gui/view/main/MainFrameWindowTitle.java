/*
 * Builds the main window title from the translated "system.full.name" text, optionally followed by
 * an installation name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

class MainFrameWindowTitle {
    private String windowTitle = ResourceBundlePAP.TRANSLATOR.translate("system.full.name");

    MainFrameWindowTitle() {
    }

    MainFrameWindowTitle(String installationName) {
        // For installation name N, the title becomes the base text, then " - ", then N as returned
        // by GlobalFunctions.addBrackets.
        windowTitle += " - " + GlobalFunctions.addBrackets(installationName);
    }

    @Override
    public String toString() {
        return windowTitle;
    }
}
