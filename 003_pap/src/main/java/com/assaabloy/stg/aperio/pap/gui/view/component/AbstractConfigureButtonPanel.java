/*
 * Base for dialog panels that hand back a typed result and a row of help, OK and cancel buttons.
 * It records whether the window was closed through OK. OK closes the window and sets the flag only
 * when isResultValid returns true, while cancel clears the flag and closes. Callers check
 * userPressedOk before reading getResult, and reset clears the flag before the panel is shown
 * again. Subclasses put getButtonPanel into their own layout and may override isResultValid.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class AbstractConfigureButtonPanel<Result> extends DialogPanel {
    private final HelpIDKey helpIDKey;
    private final String okButtonTextTranslationKey;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private boolean userPressedOk;

    /**
     * HelpIDKey.UNKNOWN makes getButtonPanel leave out the help button.
     */
    protected AbstractConfigureButtonPanel() {
        this(HelpIDKey.UNKNOWN);
    }

    protected AbstractConfigureButtonPanel(HelpIDKey helpIDKey) {
        this(helpIDKey, "button.text.ok");
    }

    protected AbstractConfigureButtonPanel(final HelpIDKey helpIDKey, final String okButtonTextTranslationKey) {
        super();
        this.helpIDKey = helpIDKey;
        this.okButtonTextTranslationKey = okButtonTextTranslationKey;
    }

    /**
     * Built once and cached; every later call returns the same panel with the same buttons.
     */
    protected final JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();

            PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);
            builder.addVerticalSpacing();

            // With an unknown key no help button is added, so the row holds only OK and cancel
            // after the filler.
            if (!helpIDKey.isUnknown()) {
                builder.add(new HelpButton(this, helpIDKey));
            }

            builder.fillX();
            builder.add(getOkButton());
            builder.add(getCancelButton());
            builder.finish();
        }

        return buttonPanel;
    }

    /**
     * OK doubles as the dialog's default button, and it is the same cached instance used in the
     * button row.
     */
    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    public final JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton(okButtonTextTranslationKey);
            okButton.setName("OkButton");
            // When isResultValid is false the click does nothing: the window stays open and
            // userPressedOk keeps its previous value.
            okButton.addActionListener(e -> {
                if (isResultValid()) {
                    userPressedOk = true;
                    disposeWindowAncestor();
                }
            });
        }

        return okButton;
    }

    public boolean userPressedOk() {
        return userPressedOk;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("CancelButton");
            // Cancel always clears the flag, even if OK had set it before.
            cancelButton.addActionListener(e -> {
                userPressedOk = false;
                disposeWindowAncestor();
            });
        }

        return cancelButton;
    }

    /**
     * Clears the OK flag so a reused panel does not report an earlier confirmation.
     */
    public void reset() {
        userPressedOk = false;
    }

    public abstract Result getResult();

    /**
     * By default every result counts as valid, so OK always closes the window.
     */
    protected boolean isResultValid() {
        return true;
    }

}
