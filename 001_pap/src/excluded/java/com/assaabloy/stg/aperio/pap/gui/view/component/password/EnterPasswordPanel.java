/*
 * Asks for one password in a single field, under a description built from the "password.enter"
 * title and a caller-given requirements key. Valid input here only means the field is not empty;
 * nothing checks its content. Each key release recomputes whether OK is enabled, and getPassword
 * refuses to return an empty password.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class EnterPasswordPanel extends BaseComponent
{
    private static final String ENTER_PASSWORD_KEY = "password.enter";

    /*gui components*/
    private PapPasswordField passwordField;

    /**
     * requirementsKey is translated and shown as the description body.
     */
    public EnterPasswordPanel(String requirementsKey)
    {
        layout(requirementsKey);
        updateSubmitState();
    }

    private void layout(String requirementsKey)
    {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addComponent(createRequirementsLabel(requirementsKey)).growboth();
        builder.newLine();
        builder.addLabelAndField("password", getPasswordField());
        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private static DescriptionPopup createRequirementsLabel(String requirementsKey)
    {
        return new DescriptionPopup( ResourceBundlePAP.TRANSLATOR.translate(ENTER_PASSWORD_KEY),
                                       ResourceBundlePAP.TRANSLATOR.translate(requirementsKey) );
    }

    private PapPasswordField getPasswordField()
    {
        if( passwordField == null )
        {
            // The listener rechecks the OK button after each key release, when the field already
            // holds the new text.
            passwordField = new PapPasswordField( new KeyAdapter() {
               @Override
               public void keyReleased(KeyEvent evt) {
                   updateSubmitState();
               }
            } );
        }
        return passwordField;
    }

    private void updateSubmitState()
    {
        // isInputValid is final, so this call from the constructor cannot run a subclass override
        // before that subclass is set up.
        getOkButton().setEnabled(isInputValid());
    }

    @Override
    public void reset() {
        super.reset();
        getPasswordField().clear();
        // Recomputed after clearing, so OK is disabled again.
        updateSubmitState();
    }

    @Override
    public final boolean isInputValid()
    {
        return getPasswordField().hasInput();
    }

    public String getPassword()
    {
        if(!isInputValid())
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        // Converts the field's password into a String.
        return new String(getPasswordField().getPassword());
    }

    @Override
    public String getTitleKey()
    {
        return ENTER_PASSWORD_KEY;
    }

    @Override
    public Object getValue()
    {
        // Same as getPassword, including the exception on an empty field.
        return getPassword();
    }
}
