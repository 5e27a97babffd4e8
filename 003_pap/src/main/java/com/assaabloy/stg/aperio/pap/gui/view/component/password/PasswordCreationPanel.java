/*
 * Collects a new password and its confirmation. The caller supplies the title key, the description
 * key and the passwords to reject. OK is enabled as soon as the creation fields report that a
 * password has been typed. The rule checks, which may show an error dialog, run only in
 * isResultValid, which getResult calls before returning the password.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordCreationFields;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A panel that lets user enter a new password, together with validation of the entered password.
 *
 */
public class PasswordCreationPanel extends AbstractConfigureButtonPanel<String> {

    /**
     * Passed to the information banner as its width, unlike the other password panels, which use
     * the banner's two-argument form.
     */
    private static final int INFORMATION_BANNER_WIDTH = 500;

    private final String titleTranslationKey;
    private final String[] disallowedPasswords;
    private transient PasswordCreationFields passwordCreationFields;
    
    public PasswordCreationPanel(String titleTranslationKey, String descriptionTranslationKey, String... disallowedPasswords) {
        this.titleTranslationKey = titleTranslationKey;
        // Cloned so that later changes to the caller's array do not affect validation.
        this.disallowedPasswords = disallowedPasswords.clone();
        buildPanel(descriptionTranslationKey);
        // Runs after buildPanel so OK starts out disabled.
        updateOkButton();
    }

    private void buildPanel(String descriptionTranslationKey) {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner(descriptionTranslationKey)).growboth();
        builder.newLine();
        getPasswordCreationFields().addToBuilder(builder);
        builder.add(getButtonPanel()).south().east();
        builder.finish();
    }

    private InformationBanner createInformationBanner(String descriptionTranslationKey) {
        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey),
            ResourceBundlePAP.TRANSLATOR.translate(
                descriptionTranslationKey, ResourceBundlePAP.TRANSLATOR.translate("password.requirements")
            ),
            INFORMATION_BANNER_WIDTH
        );
    }

    private PasswordCreationFields getPasswordCreationFields() {
        // Created once and reused, so the fields added to the layout are the same ones later read
        // and reset.
        if (passwordCreationFields == null) {
            passwordCreationFields = new PasswordCreationFields(
                new UsefulWindowUtils(this),
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        updateOkButton();
                    }
                }
            );
        }
        return passwordCreationFields;
    }

    private void updateOkButton() {
        // Only checks that text is present; rule violations are reported when isResultValid runs.
        getOkButton().setEnabled(getPasswordCreationFields().isPasswordEntered());
    }

    @Override
    public void reset() {
        super.reset();
        getPasswordCreationFields().reset();
        updateOkButton();
    }

    @Override
    public String getResult() {
        // Each call revalidates, so an invalid entry can show an error dialog and then throw.
        if (!isResultValid()) {
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        }
        return getPasswordCreationFields().getPassword();
    }

    @Override
    protected boolean isResultValid() {
        // Checks the entered password against the disallowed list; a failed check can show an
        // error dialog before returning false.
        return getPasswordCreationFields().showErrorToUserIfNecessaryAndReturnPasswordValidity(disallowedPasswords);
    }

    @Override
    public String getTitleTranslationKey() {
        return titleTranslationKey;
    }

}
