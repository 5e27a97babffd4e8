/*
 * Base for the IP hub wizard's settings panels. The constructor fixes every panel's preferred size
 * at 400x350. The class also gives subclasses helpers that build translated labels and information
 * banners. Its key listener calls updateOkButton on each key release, so a subclass that attaches
 * it to its text fields gets the OK button re-checked while the user types.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AbstractIpHubSettingModel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

public abstract class AbstractIPHubSettingsPanel<Model extends AbstractIpHubSettingModel> extends SetableConfigureButtonPanel<Model> {

    private static final Dimension PANEL_DIMENSIONS = new Dimension(400, 350);

    /**
     * Package-private default that uses the shared network-and-ACU help key, so subclasses in this
     * package only need a no-arg constructor.
     */
    AbstractIPHubSettingsPanel() {
        this(HelpIDKey.IP_HUB_NETWORK_AND_ACU_SETTINGS);
    }

    protected AbstractIPHubSettingsPanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
        setPreferredSize(PANEL_DIMENSIONS);
    }

    /**
     * Made final because the constructor calls it: a subclass override would otherwise run before
     * that subclass's fields are initialised.
     */
    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    /**
     * Creates a default label with no mnemonic, sets text and tooltip
     */
    protected JLabel createLabel(String textTranslationKey, String toolTipTranslationKey) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(textTranslationKey));
        label.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(toolTipTranslationKey));
        return label;
    }

    /**
     * Kept as an inner, non-static class so it can reach the enclosing panel's updateOkButton.
     * Each field needs its own instance, created from inside the panel.
     */
    public class IPHubSettingsPanelKeyAdapter extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        }
    }

    protected InformationBanner createInformationBanner(String titleTranslationKey, String textTranslationKey) {
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey), ResourceBundlePAP.TRANSLATOR.translate(textTranslationKey));
    }
    
}
