/*
 * Button captions for the upgrade steps, each resolved once from a text key when the enum loads.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

enum ButtonLabel {
    START(TextKeys.START_KEY),
    NEXT(TextKeys.START_KEY),
    RETRY(TextKeys.RETRY_KEY),
    DONE(TextKeys.DONE_KEY);

    private final String label;

    ButtonLabel(String text) {
        // Translation happens in the constructor, so a caption keeps the language that was active
        // when the class loaded.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(text);
    }

    String getLabel() {
        return label;
    }

    private static final class TextKeys {

        private static final String DONE_KEY = "text.done";
        private static final String START_KEY = "button.text.start";
        private static final String RETRY_KEY = "text.retry";

    }

}
