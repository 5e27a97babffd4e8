/*
 * A firmware-upgrade configuration row that lets the user opt in to applying one of the named
 * device configurations. A checkbox gates a combo box: the combo box is enabled only while the box
 * is ticked, and every change to either control notifies the registered listener. The row is
 * complete when the box is unticked or a configuration is chosen. Its value is the chosen name, or
 * an empty string. setListener must be called before the user interacts, because the change
 * handler calls the listener directly.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NullableComboBox;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigItem;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;

import javax.swing.JCheckBox;

final class DeviceConfigurationItem extends ConfigItem {

   private static final long serialVersionUID = 42594172871359074L;
   private static final String EMPTY = "";

   private final String[] configNames;

   private JCheckBox applyCheckBox;

   private NullableComboBox<String> configComboBox;

   private ConfigChangeListener listener;

   private DeviceConfigurationItem(List<String> deviceConfigurations) {
      // The names are copied into an array for the combo box, which reads configNames when it is
      // lazily created just below.
      configNames = deviceConfigurations.toArray(new String[0]);
      var builder = new PanelBuilder(this);
      builder.add(getApplyCheckBox());
      builder.add(getConfigComboBox());
      builder.finish();
      // With no configurations there is nothing to choose, so the checkbox cannot be ticked and
      // the row stays complete with an empty value.
      getApplyCheckBox().setEnabled(!deviceConfigurations.isEmpty());
   }

   static ConfigItem create(List<String> deviceConfigurations) {
      DeviceConfigurationItem item = new DeviceConfigurationItem(deviceConfigurations);
      item.setName("DeviceConfigurationFwUpgradeConfigurationPanelItem");
      return item;
   }

   @Override
   public boolean isComplete() {
      return isSelectionValid();
   }

   /**
    * For example, with the box ticked and "A" selected, this returns "A"; if the box is unticked,
    * or ticked with no selection, it returns "".
    */
   @Override
   public String getValue() {
      return getApplyCheckBox().isSelected() && getConfigComboBox().hasSelection() ? getConfigComboBox().getSelectedItem() : EMPTY;
   }

   @Override
   public void setListener(ConfigChangeListener listener) {
      this.listener = listener;
   }

   @Override
   public ConfigKey getKey() {
      return ConfigKey.DEVICE_CONFIGURATION_NAME;
   }

   private JCheckBox getApplyCheckBox() {
      if (applyCheckBox == null) {
         applyCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.apply-device-configuration"));
         applyCheckBox.setName("ApplyDeviceConfigurationCheckBox");
         applyCheckBox.addActionListener(actionEvent -> onSelectionChanged());

      }
      return applyCheckBox;
   }

   private NullableComboBox<String> getConfigComboBox() {
      if (configComboBox == null) {
         configComboBox = new NullableComboBox<>(configNames);
         configComboBox.setComboBoxName("DeviceConfigurationComboBox");
         configComboBox.addActionListener(e -> onSelectionChanged());
         // The combo box starts disabled to match the initially unticked checkbox.
         configComboBox.setEnabled(false);
      }
      return configComboBox;
   }

   /**
    * This syncs the combo enablement to the checkbox, then lets the listener re-check
    * completeness.
    */
   private void onSelectionChanged() {
      getConfigComboBox().setEnabled(getApplyCheckBox().isSelected());
      listener.onChange();
   }

   /**
    * Unticked gives true; ticked with nothing selected gives false, which keeps the owning panel's
    * Create button disabled.
    */
   private boolean isSelectionValid() {
      return !getApplyCheckBox().isSelected() || getConfigComboBox().hasSelection();
   }

}
