/*
 * Collects the current password and a new password, enabling OK only when both are typed in. The
 * full check runs only in isResultValid. It first compares the old password with the loaded
 * installation's password, then checks the new one against the disallowed list. Either step can
 * show an error dialog. getResult runs that check again before returning the new password.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordCreationFields;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A panel that lets user enter a new password, together with validation of the entered password.
 *
 */
public class ChangePasswordPanel extends AbstractConfigureButtonPanel<String> {

    private static final String TITLE_TRANSLATION_KEY = "password.change";

    /**
     * Used to update the state of the OK button depending on whether or not the relevant fields are filled in.
     */
    private final transient KeyListener okButtonUpdater = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        };
    };

    /**
     * Used for the wrong-old-password error here, and also handed to the creation fields so they
     * can show their own errors.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private final String[] disallowedPasswords;
    private transient PapPasswordField oldPasswordField;
    private transient PasswordCreationFields passwordCreationFields;

    public ChangePasswordPanel(String... disallowedPasswords) {
        super(HelpIDKey.CHANGE_PASSWORD);
        // The array is cloned so that later changes to the caller's array cannot change which
        // passwords are rejected.
        this.disallowedPasswords = disallowedPasswords.clone();
        buildPanel();
        // Runs after buildPanel so OK starts out disabled while the fields are empty.
        updateOkButton();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addVerticalSpacing();
        builder.addField("password.old", getOldPasswordField());
        getPasswordCreationFields().addToBuilder(builder);
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private InformationBanner createInformationBanner() {
        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate(TITLE_TRANSLATION_KEY),
            ResourceBundlePAP.TRANSLATOR.translate("password.requirements")
        );
    }

    private PapPasswordField getOldPasswordField() {
        // Lazy creation means buildPanel, updateOkButton and reset all get the same field
        // instance, whichever of them calls first.
        if (oldPasswordField == null) {
            oldPasswordField = new PapPasswordField(okButtonUpdater, "OldPasswordField");
        }
        return oldPasswordField;
    }

    private PasswordCreationFields getPasswordCreationFields() {
        if (passwordCreationFields == null) {
            passwordCreationFields = new PasswordCreationFields(
                "password.new", "password.confirm.new", usefulWindowUtils, okButtonUpdater
            );
        }
        return passwordCreationFields;
    }

    private void updateOkButton() {
        // Checks only that text is present in both places, not that it is correct. Correctness is
        // left to isResultValid, so pressing keys never opens error dialogs.
        getOkButton().setEnabled(
            getOldPasswordField().isPasswordEntered()
            && getPasswordCreationFields().isPasswordEntered()
        );
    }

    @Override
    public void reset() {
        super.reset();
        getOldPasswordField().reset();
        getPasswordCreationFields().reset();
        // Recomputed after the fields are cleared, which disables OK again.
        updateOkButton();
    }

    @Override
    public String getResult() {
        // Each call to getResult repeats the full validation, so an invalid state can show an
        // error dialog and then throw.
        if (!isResultValid()) {
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        }
        return getPasswordCreationFields().getPassword();
    }

    @Override
    protected boolean isResultValid() {
        // The old password is checked first. If it is wrong, the new-password rules are never
        // evaluated and only one error dialog appears.
        if (!InstallationController.INSTANCE.isLoadedInstallationsPassword(getOldPasswordField().getPassword())) {
            usefulWindowUtils.showErrorDialog("password.old.incorrect", "password.wrong");
            return false;
        }
        // This may show its own error dialog before returning false.
        return getPasswordCreationFields().showErrorToUserIfNecessaryAndReturnPasswordValidity(disallowedPasswords);
    }

    @Override
    public String getTitleTranslationKey() {
        return TITLE_TRANSLATION_KEY;
    }

}
