/*
 * Wizard page with one check box for permanent toggle mode. The check box is created lazily and
 * shared by layout and value access; getMode wraps its state in an ApCmdPermanentToggleMode, and
 * setMode copies a known mode back into it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.CheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class ToggleModePanel extends AbstractPage {

    private CheckBoxPanel toggleModeField;

    public ToggleModePanel() {
        super(HelpIDKey.TOGGLE_MODE);
    }

    @Override
    public void buildLayout() {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.toggle.mode.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.toggle.mode.panel.description"))).growboth();
        builder.newLine();

        builder.add(getCheckBoxField()).west();
        builder.newLine();

        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * Created on first call so that buildLayout and the value methods all use the same check box.
     */
    private CheckBoxPanel getCheckBoxField() {
        if (toggleModeField == null) {
            toggleModeField = new CheckBoxPanel("wizard.toggle.mode.label");
            toggleModeField.setCheckBoxName("toggleModeCheckBox");
        }
        return toggleModeField;
    }

    public ApCmdPermanentToggleMode getMode() {
        return new ApCmdPermanentToggleMode(getCheckBoxField().getValue());
    }

    @Override
    public String getTitleKey() {
        return "wizard.toggle.mode.title";
    }

    /**
     * An unknown mode leaves the check box in its current state instead of overwriting it.
     */
    public void setMode(final ApCmdPermanentToggleMode mode) {
        if (!mode.isUnknown()) {
            getCheckBoxField().setValue(mode.getToggleMode());
        }
    }

    @Override
    public void setValue(final Object value) {
        // The value must be an ApCmdPermanentToggleMode, or the cast throws.
        setMode((ApCmdPermanentToggleMode) value);
    }

    @Override
    public Object getValue() {
        return getMode();
    }

}
