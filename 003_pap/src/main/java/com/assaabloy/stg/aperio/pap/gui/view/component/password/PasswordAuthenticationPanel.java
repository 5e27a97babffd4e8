/*
 * Asks for a single password under a banner whose description key the caller supplies. Unlike the
 * other password panels, validity here means only that some text was typed. OK enablement
 * therefore uses isResultValid directly, without any error dialogs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.password;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class PasswordAuthenticationPanel extends AbstractConfigureButtonPanel<String> {

    private static final String TITLE_TRANSLATION_KEY = "password.enter";

    /**
     * Created lazily in getPasswordField, so it is reached only through that getter.
     */
    private PapPasswordField passwordField;

    public PasswordAuthenticationPanel(String descriptionTranslationKey) {
        buildPanel(descriptionTranslationKey);
        // Called after buildPanel so OK starts out disabled until something is typed.
        updateOkButton();
    }

    private void buildPanel(String descriptionTranslationKey) {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner(descriptionTranslationKey)).growboth();
        builder.newLine();
        builder.addField("password", getPasswordField());
        builder.add(getButtonPanel()).south().east();
        builder.finish();
    }

    private InformationBanner createInformationBanner(String descriptionTranslationKey) {
        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate(TITLE_TRANSLATION_KEY),
            ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey)
        );
    }

    private PapPasswordField getPasswordField() {
        if (passwordField == null) {
            // Each key release re-evaluates the OK button.
            passwordField = new PapPasswordField(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkButton();
                }
            });
        }
        return passwordField;
    }

    private void updateOkButton() {
        getOkButton().setEnabled(isResultValid());
    }

    @Override
    public void reset() {
        super.reset();
        getPasswordField().reset();
        updateOkButton();
    }

    @Override
    protected final boolean isResultValid() {
        return getPasswordField().isPasswordEntered();
    }

    @Override
    public String getResult() {
        if (!isResultValid()) {
            throw new IllegalStateException("Attempt to retrieve an invalid password.");
        }
        // Builds a new String from the field's character array.
        return new String(getPasswordField().getPassword());
    }

    @Override
    public String getTitleTranslationKey() {
        return TITLE_TRANSLATION_KEY;
    }

}
