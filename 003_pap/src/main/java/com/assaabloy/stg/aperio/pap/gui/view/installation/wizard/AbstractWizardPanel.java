/*
 * Base class for wizard pages: subclasses implement buildPanel and inside it lay themselves out
 * with either createPanel, which puts a translated information banner above the content, or
 * createPanelWithoutBanner. Both write directly into this panel through a PanelBuilder.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public abstract class AbstractWizardPanel extends JPanel {

    /**
     * Fixed width handed to every banner this class creates.
     */
    private static final int BANNER_WIDTH = 460;

    public abstract void buildPanel();

    protected final void createPanel(JPanel contentPanel, String titleTranslationKey,
            String descriptionTranslationKey, Object... args) {
        PanelBuilder builder = new PanelBuilder(this);
        // The banner grows horizontally and the content below it grows in both directions.
        builder.add(createBanner(titleTranslationKey, descriptionTranslationKey, args)).growx();
        builder.newLine();
        builder.add(contentPanel).growboth();
        builder.finish();
    }

    protected final void createPanelWithoutBanner(JPanel contentPanel) {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(contentPanel).growboth();
        builder.finish();
    }

    private JPanel createBanner(
            String titleTranslationKey, String descriptionTranslationKey, Object... args) {
        JPanel bannerPanel = new JPanel();

        PanelBuilder builder = new PanelBuilder(bannerPanel);

        // The same args are substituted into both the title and the description translation.
        InformationBanner informationBanner = new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey, args),
                ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey, args),
                BANNER_WIDTH);
        informationBanner.setName("Banner");
        builder.add(informationBanner).growboth();
        builder.finish();
        return bannerPanel;
    }
}
