/*
 * Option row for choosing a device configuration to apply during the upgrade: a checkbox and a
 * combo box of the given configuration names. The combo box is usable only while the box is
 * ticked, and the checkbox itself is disabled when there are no names. Both controls call refresh,
 * which syncs the combo box and notifies the listener, so the owning panel can re-check
 * completeness. The value is the selected name, or an empty string when unticked.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NullableComboBox;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;

import javax.swing.JCheckBox;

/**
 * Panel item for choosing a device configuration to apply.
 */
final class DeviceConfigItem extends ConfigItem {

    private static final String EMPTY = "";
    private static final long serialVersionUID = 42594172871359074L;

    private ConfigChangeListener listener;

    private final String[] options;

    private JCheckBox applyCheckBox;
    private NullableComboBox<String> configCombo;

    private DeviceConfigItem(List<String> configNames) {
        // options must be filled before getCombo first runs below, because the combo box is built
        // from it.
        options = configNames.toArray(new String[0]);

        PanelBuilder builder = new PanelBuilder(this);
        builder.add(getCheckBox());
        builder.add(getCombo());
        builder.finish();

        // With an empty name list the box can never be ticked, so the item always counts as
        // complete with an empty value.
        getCheckBox().setEnabled(!configNames.isEmpty());
    }

    static ConfigItem create(List<String> configNames) {
        DeviceConfigItem item = new DeviceConfigItem(configNames);
        item.setName("DeviceConfigurationFwUpgradeConfigurationPanelItem");

        return item;
    }

    @Override
    boolean isComplete() {
        return hasValidSelection();
    }

    @Override
    String getValue() {
        // When unticked the value is empty whatever the combo box shows.
        return getCheckBox().isSelected() ? getCombo().getSelectedValue() : EMPTY;
    }

    @Override
    void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    @Override
    ConfigKey getKey() {
        return ConfigKey.DEVICE_CONFIGURATION_NAME;
    }

    private JCheckBox getCheckBox() {
        if (applyCheckBox == null) {
            applyCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.apply-device-configuration"));
            applyCheckBox.setName("ApplyDeviceConfigurationCheckBox");
            applyCheckBox.addActionListener(e -> refresh());
        }

        return applyCheckBox;
    }

    private NullableComboBox<String> getCombo() {
        if (configCombo == null) {
            configCombo = new NullableComboBox<>(options);
            configCombo.setComponentName("DeviceConfigurationComboBox");
            configCombo.addSelectionListener(e -> refresh());
            // Disabled until the checkbox is ticked; refresh keeps the two in step after that.
            configCombo.setEnabled(false);
        }

        return configCombo;
    }

    private void refresh() {
        getCombo().setEnabled(getCheckBox().isSelected());
        // The listener is called without a null check, so setListener must run before any user
        // action; ConfigPanel sets it in its constructor.
        listener.onChange();
    }

    private boolean hasValidSelection() {
        // Complete when unticked, or when ticked with a chosen entry; ticked with nothing chosen
        // is the only incomplete case.
        return !getCheckBox().isSelected() || getCombo().hasSelection();
    }
}
