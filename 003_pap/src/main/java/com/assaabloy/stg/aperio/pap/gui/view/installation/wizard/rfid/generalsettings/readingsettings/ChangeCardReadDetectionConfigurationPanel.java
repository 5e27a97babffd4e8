/*
 * Wrapper panel that lays out a CardReadDetectionConfigurationPanel above the inherited button
 * panel and passes values to and from it. buildPanel must run before getResult or updateFields,
 * since both use the inner panel that buildPanel creates.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.readingsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

class ChangeCardReadDetectionConfigurationPanel extends SetableConfigureButtonPanel<ApCmdCardReadDetectionSettings> {

    /**
     * Null until buildPanel runs, and each buildPanel call replaces it with a new inner panel.
     */
    private CardReadDetectionConfigurationPanel panel;

    ChangeCardReadDetectionConfigurationPanel() {
        super(HelpIDKey.UNKNOWN);
    }

    @Override
    public void buildPanel() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        panel = new CardReadDetectionConfigurationPanel();
        // growboth lets the checkbox panel take the free space, while the button panel placed
        // south only grows horizontally.
        builder.add(BorderPanelFactory.createMarginBorderPanel(panel)).growboth();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public ApCmdCardReadDetectionSettings getResult() {
        return panel.getResult();
    }

    @Override
    public String getTitleTranslationKey() {
        return "card.detection.settings.title";
    }

    @Override
    protected void updateFields(ApCmdCardReadDetectionSettings apCmdCardReadDetectionSettings) {
        panel.setRfidReadingSettings(apCmdCardReadDetectionSettings);
    }

}
