/*
 * A single-checkbox selection panel that switches the DIP switch on or off. It builds its checkbox
 * with a capitalised translated label, sets the checkbox from EnableDipSwitchDataModel.isEnabled,
 * and reads the checkbox state back into a new model as the result.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractSelectionPanel;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JLabel;

public class EnableDipSwitchPanel extends AbstractSelectionPanel<EnableDipSwitchDataModel> {

    /**
     * Appended to the checkbox label so that the wider label makes the panel larger.
     */
    private static final String EXTRA_SPACE_TO_INCREASE_PANEL_SIZE = "                                              ";

    public EnableDipSwitchPanel() {
        super(HelpIDKey.EAC_SETTING_DIP_SWITCH);
    }

    @Override
    public void buildPanel() {
        // The label is the capitalised translation followed by the padding; the empty JLabel is
        // passed as the third component.
        initComponents(GlobalFunctions.capitalize(ResourceBundlePAP.TRANSLATOR.translate("enable.dip.switch")) + EXTRA_SPACE_TO_INCREASE_PANEL_SIZE,
            "enableDipSwitchCheckBox", new JLabel(""));
    }

    @Override
    public EnableDipSwitchDataModel getResult() {
        // Each call builds a new model from the current checkbox state, so the result reflects the
        // state at the moment of the call.
        return new EnableDipSwitchDataModel(isSelected());
    }

    @Override
    public String getTitleTranslationKey() {
        return "enable.dip.switch.heading";
    }

    @Override
    protected void updateFields(EnableDipSwitchDataModel dataModel) {
        setSelected(dataModel.isEnabled());
    }

}
