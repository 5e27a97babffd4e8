/*
 * Popup panel that edits only the BLE on/off switch of an ExtendedBleSettingsModel. updateFields
 * stores the model it is given and sets the check box from it. getResult then builds a new model
 * from the check box state plus the settings, lock service code and DESFire status of that stored
 * model. getResult therefore needs an earlier updateFields call, or shownModel is still null.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;

/**
 * Popup of {@link ExtendedBleConfigPage}: switches BLE on or off. The BLE settings and the lock
 * service code are kept as the shown model holds them.
 */
public class ExtendedBleConfigPanel extends SetableConfigureButtonPanel<ExtendedBleSettingsModel> {

    /**
     * Created on first use by enableCheckBox.
     */
    private JCheckBox enableBleCheckBox;
    /**
     * Source of every value other than the BLE switch when getResult builds its model.
     */
    private ExtendedBleSettingsModel shownModel;

    public ExtendedBleConfigPanel() {
        super(HelpIDKey.BLUETOOTH_LE);
    }

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(new Banner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.information"))).growx();
        builder.newLine();
        builder.add(enableCheckBox()).west();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private JCheckBox enableCheckBox() {
        // Lazy creation lets buildPanel and updateFields get the same check box, whichever of them
        // runs first.
        if (enableBleCheckBox == null) {
            enableBleCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.enable"));
            enableBleCheckBox.setName("EnableBleCheckBox");
        }
        return enableBleCheckBox;
    }

    @Override
    protected void updateFields(ExtendedBleSettingsModel model) {
        shownModel = model;
        enableCheckBox().setSelected(model.isBleEnabled());
    }

    @Override
    public ExtendedBleSettingsModel getResult() {
        // A selected box maps to ENABLED, and a cleared box maps to DISABLED.
        BleStatus bleEnabled = enableCheckBox().isSelected() ? BleStatus.ENABLED : BleStatus.DISABLED;
        // The other values are copied from the stored model, so saving this popup keeps them as
        // they were when shown.
        return ExtendedBleSettingsModel.create(bleEnabled, shownModel.toSettings(), shownModel.lockServiceCode(),
                shownModel.desfireStatus());
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.ble.popup.title";
    }
}
