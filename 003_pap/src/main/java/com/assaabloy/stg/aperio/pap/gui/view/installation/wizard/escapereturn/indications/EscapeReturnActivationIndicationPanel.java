/*
 * Builds the installation wizard's options panel for choosing how escape and return activation is
 * indicated.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionsConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;

public class EscapeReturnActivationIndicationPanel extends OptionsConfigurationPanel<ApCmdConfEscapeAndReturnActivationIndication> {

    public EscapeReturnActivationIndicationPanel() {
        // Every value from values() becomes a selectable option. The three strings are text keys
        // for the panel title, its information text and the setting title, and the last argument
        // links the help entry.
        super (
            ApCmdConfEscapeAndReturnActivationIndication.values(),
            "escape-and-return-activation-indication.panel.title",
            "escape-and-return-activation-indication.panel.information",
            "escape-and-return-activation-indication.title",
            HelpIDKey.ESCAPE_RETURN_ACTIVATION_INDICATION
        );
    }
}
