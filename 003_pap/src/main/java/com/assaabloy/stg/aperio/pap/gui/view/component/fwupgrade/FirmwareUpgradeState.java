/*
 * Holds the step-dependent labels for the next button. Each label is translated once, when the
 * enum is initialised, so it keeps the locale active at that moment.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

enum FirmwareUpgradeState {
    START("button.text.start"),
    NEXT("text.next"),
    RETRY("text.retry"),
    DONE("text.done");

    private final String buttonText;

    FirmwareUpgradeState(String buttonTextTranslationKey) {
        buttonText = ResourceBundlePAP.TRANSLATOR.translate(buttonTextTranslationKey);
    }

    String getButtonText() {
        return buttonText;
    }

}
