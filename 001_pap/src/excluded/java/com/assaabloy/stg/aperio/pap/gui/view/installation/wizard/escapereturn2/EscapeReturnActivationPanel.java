/*
 * Offers a wizard combo panel whose choices are all constants of
 * ApCmdConfEscapeAndReturnActivationIndication, passing SerializableComboPanel the translation
 * keys for panel title, information text and field title, plus the matching help topic.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn2;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SerializableComboPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;

/**
 * Escape and Return Activation configuration panel.
 */
public class EscapeReturnActivationPanel extends SerializableComboPanel<ApCmdConfEscapeAndReturnActivationIndication> {

    public EscapeReturnActivationPanel() {
        // values() returns the constants in declaration order, and that array is the item source
        // handed to the superclass.
        super(ApCmdConfEscapeAndReturnActivationIndication.values(),
                "escape-and-return-activation-indication.panel.title", "escape-and-return-activation-indication.panel.information", "escape-and-return-activation-indication.title",
                HelpIDKey.ESCAPE_RETURN_ACTIVATION_INDICATION);
    }
}
