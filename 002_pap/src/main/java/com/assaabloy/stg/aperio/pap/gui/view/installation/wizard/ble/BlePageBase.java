/*
 * Shared Swing panel for the BLE pages, made of a translated banner, one enable checkbox and the
 * superclass's button panel. The checkbox is created lazily on first use, so applyModel and
 * isBleChecked work even before buildPanel runs. Each user toggle and the end of buildPanel call
 * updateOkButton, and results are always reported valid.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;

/**
 * Common APIs and components for pages with BLE configuration.
 *
 */
public abstract class BlePageBase<M extends BleConfigurationModel> extends SetableConfigureButtonPanel<M> {

    private JCheckBox enableBleCheckBox;

    BlePageBase(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(buildTitleInfo()).growx();
        builder.newLine();
        builder.add(enableCheckBox()).west();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        // Refreshes the OK button once after layout, so it matches the checkbox state before any
        // click.
        onBleCheckChanged();
    }

    private static Banner buildTitleInfo() {
        return new Banner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.information"));
    }

    private JCheckBox enableCheckBox() {
        if (enableBleCheckBox == null) {
            enableBleCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.enable"));
            enableBleCheckBox.setName("EnableBleCheckBox");
            // Only user clicks reach this listener, because setSelected in applyModel does not
            // fire action events.
            enableBleCheckBox.addActionListener(e -> onBleCheckChanged());
        }
        return enableBleCheckBox;
    }

    protected void applyModel(M configuration) {
        boolean bleEnabled = configuration.isEnabled();
        enableCheckBox().setSelected(bleEnabled);
    }

    @Override
    public final boolean isResultValid() {
        return true;
    }

    private void onBleCheckChanged() {
        updateOkButton();
    }

    boolean isBleChecked() {
        return enableCheckBox().isSelected();
    }

    @Override
    protected void updateFields(M createdFrom) {
        applyModel(createdFrom);
    }
}
