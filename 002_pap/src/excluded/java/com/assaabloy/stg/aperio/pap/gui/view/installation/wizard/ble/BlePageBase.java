package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.view.component.ValueOkCancelPanel;

import javax.swing.JCheckBox;

/**
 * Common APIs and components for pages with BLE configuration.
 *
 */
public abstract class BlePageBase<M extends BleConfigurationModel> extends ValueOkCancelPanel {

    private JCheckBox enableBleCheckBox;

    BlePageBase(AppContext appContext) {
        super(appContext);
    }

    /**
     * Rebuilds the layout each time it is called; the checkbox is created once and reused, so its
     * selection is kept.
     */
    @Override
    public void onChange() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addRow(buildTitleInfo());
        builder.addRow(enableCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        // Runs once after the layout so the enabled state matches the checkbox before the user
        // acts.
        onBleCheckChanged();
    }

    private static Banner buildTitleInfo() {
        return new Banner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.information"));
    }

    /**
     * Lazily creates the checkbox, so setup code that runs before onChange still gets the same
     * instance.
     */
    private JCheckBox enableCheckBox() {
        if (enableBleCheckBox == null) {
            enableBleCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.ble.enable"));
            enableBleCheckBox.setName("EnableBleCheckBox");
            enableBleCheckBox.addActionListener(e -> onBleCheckChanged());
        }
        return enableBleCheckBox;
    }

    protected void applyModel(M configuration) {
        boolean bleEnabled = configuration.isEnabled();
        enableCheckBox().setSelected(bleEnabled);
    }

    @Override
    public final boolean hasValidValue() {
        return true;
    }

    private void onBleCheckChanged() {
        updateEnabledState();
    }

    boolean isBleChecked() {
        return enableCheckBox().isSelected();
    }

    /**
     * Unchecked cast: the value must be of the page's model type or applyModel fails.
     */
    @Override
    protected void setValue(Object createdFrom) {
        applyModel((M) createdFrom);
    }
}
