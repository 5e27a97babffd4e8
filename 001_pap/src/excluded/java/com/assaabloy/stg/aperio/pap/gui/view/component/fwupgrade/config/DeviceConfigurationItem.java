package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBox;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;

import javax.swing.JCheckBox;

/**
 * Panel item that optionally names a device configuration to apply during a firmware upgrade; the
 * value is empty unless the box is ticked and a name is chosen.
 */
final class DeviceConfigurationItem extends FwUpgradeConfigurationItem {

   private static final long serialVersionUID = 42594172871359074L;
   private static final String EMPTY = "";

   private final String[] configNames;

   private JCheckBox applyCheckBox;

   private ComboBox<String> configComboBox;

   private FwUpgradeChangeListener listener;

   private DeviceConfigurationItem(List<String> deviceConfigurations) {
      // Copied to an array before the combo box is built, because the lazy getter reads
      // configNames and the builder calls it next.
      configNames = deviceConfigurations.toArray(new String[0]);
      var builder = new PanelBuilder(this);
      builder.add(getApplyCheckBox());
      builder.add(getConfigComboBox());
      builder.finish();
      // With no configurations to pick from the box stays disabled, so the item can never be
      // ticked and stays valid.
      getApplyCheckBox().setEnabled(!deviceConfigurations.isEmpty());
   }

   static FwUpgradeConfigurationItem create(List<String> deviceConfigurations) {
      DeviceConfigurationItem item = new DeviceConfigurationItem(deviceConfigurations);
      item.setName("DeviceConfigurationFwUpgradeConfigurationPanelItem");
      return item;
   }

   @Override
   boolean isItemValid() {
      return isSelectionValid();
   }

   @Override
   String getValue() {
      // Empty string, not null, when not applied, so the configuration map always gets an entry
      // for this key.
      return getApplyCheckBox().isSelected() && getConfigComboBox().hasSelection() ? (String) getConfigComboBox().getSelection() : EMPTY;
   }

   @Override
   void setListener(FwUpgradeChangeListener listener) {
      this.listener = listener;
   }

   @Override
   ConfigurationKey getKey() {
      return ConfigurationKey.DEVICE_CONFIGURATION_NAME;
   }

   private JCheckBox getApplyCheckBox() {
      if (applyCheckBox == null) {
         applyCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.apply-device-configuration"));
         applyCheckBox.setName("ApplyDeviceConfigurationCheckBox");
         applyCheckBox.addActionListener(actionEvent -> onSelectionChanged());

      }
      return applyCheckBox;
   }

   private ComboBox<String> getConfigComboBox() {
      if (configComboBox == null) {
         configComboBox = new ComboBox<>(configNames);
         configComboBox.setComboBoxName("DeviceConfigurationComboBox");
         configComboBox.addSelectionListener(e -> onSelectionChanged());
         // Starts disabled; only ticking the check box enables it.
         configComboBox.setEnabled(false);
      }
      return configComboBox;
   }

   private void onSelectionChanged() {
      getConfigComboBox().setEnabled(getApplyCheckBox().isSelected());
      // listener must be set before any user action, otherwise this throws; the panel sets it in
      // its constructor.
      listener.updateEnabled();
   }

   private boolean isSelectionValid() {
      // Unticked counts as valid; ticked needs a selected name.
      return !getApplyCheckBox().isSelected() || getConfigComboBox().hasSelection();
   }

}
