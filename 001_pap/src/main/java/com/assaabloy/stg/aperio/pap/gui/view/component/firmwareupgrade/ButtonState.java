/*
 * Upgrade button states with their labels, which are translated once when the enum is initialised.
 * START and NEXT use the same key, so both show the same text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


enum ButtonState {

        START(TextKeys.START_TEXT),
        NEXT(TextKeys.START_TEXT),
        RETRY(TextKeys.RETRY_TEXT),
        DONE(TextKeys.DONE_TEXT);

        private final String text;

        ButtonState(String key) {
            this.text = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        String getText() {
            return text;
        }

        private static final class TextKeys {

            private static final String DONE_TEXT = "text.done";
            private static final String START_TEXT = "button.text.start";
            private static final String RETRY_TEXT = "text.retry";

        }

    }
