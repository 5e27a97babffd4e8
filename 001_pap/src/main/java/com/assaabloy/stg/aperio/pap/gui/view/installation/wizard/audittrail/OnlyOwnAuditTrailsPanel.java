/*
 * Swing form for the only-own-audit-trails setting, made of an information banner, a labelled
 * enabled/disabled combo box, and the inherited button panel at the bottom. The superclass drives
 * it through updateFields, which loads a setting into the combo, and getResult, which turns the
 * current selection back into a setting.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import javax.swing.JLabel;

public class OnlyOwnAuditTrailsPanel extends SetableConfigureButtonPanel<OnlyOwnAuditTrailsSetting> {

    /**
     * Created lazily by getComboBox. applySetting and buildSetting read the field directly, so
     * buildPanel must have run before either is called.
     */
    private ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch> comboBox;

    public OnlyOwnAuditTrailsPanel() {
        super(HelpIDKey.ACCESS_EVENT_LOG_RESTRICTION);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();

        formBuilder.add(new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.only-own-audit-trails.header"), ResourceBundlePAP.TRANSLATOR.translate(
                "wizard.only-own-audit-trails.information"))).growboth();

        formBuilder.newLine();

        formBuilder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.only-own-audit-trails")));
        formBuilder.addField(getComboBox());

        // The button panel is placed at the south edge and stretched horizontally beneath the form
        // rows.
        formBuilder.add(getButtonPanel()).south().growx();
        formBuilder.finish();
    }

    protected ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch> getComboBox() {
        if (this.comboBox == null) {
            // The items are the two switch constants, and each one's toString returns its
            // translated label.
            this.comboBox = new ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch>(OnlyOwnAuditTrailsSwitch.values());
            this.comboBox.setComboBoxName("onlyOwnAuditTrailsComboBox");
        }
        return this.comboBox;
    }

    protected void applySetting(OnlyOwnAuditTrailsSetting setting) {
        // getState maps the stored flag to a switch constant, and it is null when no constant
        // matches.
        comboBox.setSelectedItem(setting.getState());
    }

    public OnlyOwnAuditTrailsSetting buildSetting() {
        // Any selection other than ENABLED yields a disabled setting. Each call builds a new
        // setting rather than returning the shared constants.
        return comboBox.getSelectedItem().equals(OnlyOwnAuditTrailsSwitch.ENABLED)
            ? OnlyOwnAuditTrailsSetting.createEnabled()
            : OnlyOwnAuditTrailsSetting.createDisabled();
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.only-own-audit-trails.title";
    }

    @Override
    protected void updateFields(OnlyOwnAuditTrailsSetting data) {
        applySetting(data);
    }

    @Override
    public OnlyOwnAuditTrailsSetting getResult() {
        return buildSetting();
    }
}
