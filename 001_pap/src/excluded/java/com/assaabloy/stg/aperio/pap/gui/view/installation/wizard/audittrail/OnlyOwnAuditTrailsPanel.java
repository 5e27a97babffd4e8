package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import javax.swing.JLabel;

/**
 * Wizard page with a single on/off combo that turns the only-own-audit-trails restriction on or
 * off.
 */
public class OnlyOwnAuditTrailsPanel extends AbstractPage {

    private ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch> comboBox;

    public OnlyOwnAuditTrailsPanel() {
        super(HelpIDKey.ACCESS_EVENT_LOG_RESTRICTION);
    }

    @Override
    public void buildLayout() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.begin();

        formBuilder.add(new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.only-own-audit-trails.header"), ResourceBundlePAP.TRANSLATOR.translate(
                "wizard.only-own-audit-trails.information"))).growboth();

        formBuilder.newSection();

        formBuilder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.only-own-audit-trails")));
        formBuilder.addAndWrap(getComboBox());

        formBuilder.add(getFooter()).south().growx();
        formBuilder.finish();
    }

    protected ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch> getComboBox() {
        if (this.comboBox == null) {
            this.comboBox = new ComboBoxWithDefaultItem<OnlyOwnAuditTrailsSwitch>(OnlyOwnAuditTrailsSwitch.values());
            this.comboBox.setComboName("onlyOwnAuditTrailsComboBox");
        }
        return this.comboBox;
    }

    /**
     * Expects buildLayout to have created the combo first.
     */
    protected void applySetting(OnlyOwnAuditTrailsSetting setting) {
        comboBox.setSelected(setting.getState());
    }

    /**
     * Builds a new setting from the combo each time instead of returning the shared constants.
     */
    public OnlyOwnAuditTrailsSetting buildSetting() {
        return comboBox.getSelected().equals(OnlyOwnAuditTrailsSwitch.ENABLED)
            ? OnlyOwnAuditTrailsSetting.createEnabled()
            : OnlyOwnAuditTrailsSetting.createDisabled();
    }

    @Override
    public String getTitleKey() {
        return "wizard.only-own-audit-trails.title";
    }

    @Override
    protected void setValue(Object data) {
        applySetting((OnlyOwnAuditTrailsSetting) data);
    }

    @Override
    public Object getValue() {
        return buildSetting();
    }
}
