/*
 * Offers a wizard combo panel whose choices are all constants of
 * ApCmdConfEscapeAndReturnCancellationIndication, passing SerializableComboPanel the translation
 * keys for panel title, information text and field title, plus the matching help topic.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn2;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SerializableComboPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;

/**
 * Escape and Return cancellation panel.
 */
public class EscapeReturnCancellationPanel extends SerializableComboPanel<ApCmdConfEscapeAndReturnCancellationIndication> {

    public EscapeReturnCancellationPanel() {
        // values() returns the constants in declaration order, and that array is the item source
        // handed to the superclass.
        super(ApCmdConfEscapeAndReturnCancellationIndication.values(),
                "escape-and-return-cancellation-indication.panel.title", "escape-and-return-cancellation-indication.panel.information", "escape-and-return-cancellation-indication.title",
                HelpIDKey.ESCAPE_RETURN_CANCELLATION_INDICATION);
    }
}
