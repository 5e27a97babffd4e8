/*
 * Builds the installation wizard's options panel for choosing how escape and return cancellation
 * is indicated.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionsConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;

public class EscapeReturnCancellationIndicationPanel extends OptionsConfigurationPanel<ApCmdConfEscapeAndReturnCancellationIndication> {

    public EscapeReturnCancellationIndicationPanel() {
        // Offers every value from values() as an option, with text keys for the panel title,
        // information and setting title and a help entry key, in the same layout as the activation
        // indication panel.
        super (
            ApCmdConfEscapeAndReturnCancellationIndication.values(),
            "escape-and-return-cancellation-indication.panel.title",
            "escape-and-return-cancellation-indication.panel.information",
            "escape-and-return-cancellation-indication.title",
            HelpIDKey.ESCAPE_RETURN_CANCELLATION_INDICATION
        );
    }
}
