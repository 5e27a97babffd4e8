/*
 * Lets the user type a new password twice, with a caller-given title key and description key. OK
 * is enabled as soon as the PasswordPair reports both entries complete. Fuller checks happen in
 * isInputValid, which validates the pair against the requirement strings given to the constructor.
 * getPassword and getValue return the password only when that validation passes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordPair;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A panel for entering a new password into two fields for verification.
 */
public class NewPasswordPanel extends BaseComponent
{

    /**
     * Width handed to the description popup.
     */
    private static final int MESSAGE_WIDTH = 500;

    private final String titleKey;
    private final String[] requirements;

    /**
     * Transient, so it is left out when the panel is serialized; it is created lazily by
     * getPasswordGroup.
     */
    private transient PasswordPair passwordGroup;

    /**
     * Creates a new password panel.
     *
     * @param titleKey Title message key.
     * @param descriptionKey Description message key.
     * @param requirements Strings the new password is validated against.
     */
    public NewPasswordPanel(String titleKey,
                            String descriptionKey,
                            String... requirements)
    {
        this.titleKey = titleKey;
        // Cloned so later changes to the caller's array cannot change the validation rules.
        this.requirements = requirements.clone();
        layout(descriptionKey);
        // Called after layout so the OK button starts in line with the pair's state.
        updateSubmitState();
    }

    private void layout(String descriptionKey)
    {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addComponent(createRequirementsLabel(descriptionKey)).growboth();
        builder.newLine();
        getPasswordGroup().register(builder);
        // Placed at the east edge of the south area rather than stretched across it.
        builder.addComponent(getButtonPanel()).south().east();
        builder.finish();
    }

    private DescriptionPopup createRequirementsLabel(String descriptionKey)
    {
        // The description key is translated with the translated "password.requirements" text as
        // its argument, so that message can embed the requirements.
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(titleKey),
                                       ResourceBundlePAP.TRANSLATOR.translate(
                                               descriptionKey,
                                               ResourceBundlePAP.TRANSLATOR.translate("password.requirements")),
                                       MESSAGE_WIDTH);
    }

    private PasswordPair getPasswordGroup()
    {
        // The pair gets its own DialogHelper for this panel and a listener that rechecks OK on
        // each key release.
        if(passwordGroup == null)
            passwordGroup = new PasswordPair(new DialogHelper(this), new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent evt) {
                    updateSubmitState();
                }
            });
        return passwordGroup;
    }

    private void updateSubmitState()
    {
        // Only completeness is checked here; the requirement checks wait for isInputValid.
        getOkButton().setEnabled(getPasswordGroup().isComplete());
    }

    @Override
    public void reset() {
        super.reset();
        getPasswordGroup().clear();
        updateSubmitState();
    }

    public String getPassword()
    {
        // Runs the full validation again, so a call may show the pair's messages and then throw
        // IllegalStateException.
        if(!isInputValid())
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        return getPasswordGroup().getPassword();
    }

    @Override
    public String getTitleKey()
    {
        return titleKey;
    }

    @Override
    public Object getValue()
    {
        return getPassword();
    }

    @Override
    public boolean isInputValid()
    {
        // Each call validates again and may show messages through the pair's DialogHelper.
        return getPasswordGroup().validate(requirements);
    }

}
