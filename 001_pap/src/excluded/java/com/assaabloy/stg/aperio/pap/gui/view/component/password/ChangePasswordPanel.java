/*
 * Shows a form to change the main application password: an old-password field, a new and confirm
 * pair, and an OK button. A shared key listener rechecks after every key release whether OK may be
 * enabled, which only needs input in the old field and a complete new pair. The real checks run in
 * isInputValid. It verifies the old password with InstallationManager and then validates the new
 * pair against the previous passwords given to the constructor. getPassword and getValue return
 * the new password only when that validation passes, and throw otherwise.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.app.HelpTopic;
import com.assaabloy.stg.aperio.pap.app.InstallationManager;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordPair;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A panel used to change the main application password.
 */
public class ChangePasswordPanel extends BaseComponent
{
    private static final String CHANGE_PASSWORD_KEY = "password.change";

    /**
     * One listener is shared by the old field and both new fields; keyReleased fires after the
     * character is already in the field, so the check sees the current text.
     */
    private final transient KeyListener enterKeyListener = new KeyAdapter(){
        @Override
        public void keyReleased(KeyEvent evt) {
            updateSubmitState();
        }
    };
    /**
     * Used here for the wrong-old-password error and also handed to the PasswordPair for its own
     * validation messages.
     */
    private final DialogHelper validationMessenger = new DialogHelper(this);
    private final String[] previousPasswords;

    /*gui fields*/
    private PapPasswordField oldPasswordField;
    private PasswordPair newPasswordGroup;

    public ChangePasswordPanel(
                               String... previousPasswords)
    {
        super(HelpTopic.CHANGE_PASSWORD);
        // Cloned so later changes to the caller's array do not alter what new passwords are
        // checked against.
        this.previousPasswords = previousPasswords.clone();
        buildLayout();
        // Called after layout so the OK button's state matches the fields from the start.
        updateSubmitState();
    }

    private void buildLayout()
    {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addComponent(createRequirementsLabel()).growboth();
        builder.newLine();
        builder.addSpacer();
        builder.addLabelAndField("password.old", getOldPasswordField());
        // The pair adds its own new and confirm fields to the form.
        getNewPasswordGroup().register(builder);
        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private static DescriptionPopup createRequirementsLabel()
    {
        return new DescriptionPopup( Messages.INSTANCE.getMessage(CHANGE_PASSWORD_KEY),
                                       Messages.INSTANCE.getMessage("password.requirements") );
    }

    private PapPasswordField getOldPasswordField()
    {
        // Lazy getters keep a single instance used by layout, reset, the submit check and
        // validation alike.
        if(oldPasswordField == null)
            oldPasswordField = new PapPasswordField(enterKeyListener, "OldPasswordField");
        return oldPasswordField;
    }

    private PasswordPair getNewPasswordGroup()
    {
        if(newPasswordGroup == null)
            newPasswordGroup = new PasswordPair("password.new",
                                                "password.confirm.new",
                                                validationMessenger,
                                                enterKeyListener);
        return newPasswordGroup;
    }

    private void updateSubmitState()
    {
        // Only a cheap presence check; no password is verified on key presses.
        getOkButton().setEnabled( getOldPasswordField().hasInput() && getNewPasswordGroup().isComplete() );
    }

    @Override
    public void reset() {
        super.reset();
        getOldPasswordField().clear();
        getNewPasswordGroup().clear();
        // Recomputed after clearing so OK becomes disabled again.
        updateSubmitState();
    }

    public String getPassword()
    {
        // Runs the full validation again, so a call may first show an error message and then throw
        // IllegalStateException.
        if(!isInputValid())
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        return getNewPasswordGroup().getPassword();
    }

    /**
     * Validates the entered old password and the new password keyed in twice.
     *
     * @return true if the passwords are valid
     */
    @Override
    public boolean isInputValid()
    {
        // The old password is checked first; if it is wrong an error is shown and the new pair is
        // not validated at all.
        if(!InstallationManager.INSTANCE.verifyPassword( getOldPasswordField().getPassword() ))
        {
            validationMessenger.showErrorMessage("password.old.incorrect", "password.wrong");
            return false;
        }
        return getNewPasswordGroup().validate(previousPasswords);
    }

    @Override
    public String getTitleKey()
    {
        return CHANGE_PASSWORD_KEY;
    }

    @Override
    public Object getValue()
    {
        // Delegates to getPassword, so it throws the same exception for invalid input.
        return getPassword();
    }
}
