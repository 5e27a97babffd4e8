package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import java.util.List;

/**
 * Creates the dialogs that name a firmware upgrade configuration before it is stored.
 */
public final class FwUpgradeConfigurationFactory {

   /**
    * Private, so the class is used only through its static methods.
    */
   private FwUpgradeConfigurationFactory() {
   }

   /**
    * Asks for the name only.
    */
   public static FwUpgradeConfigurationPanel createSaveDialog(List<String> existingNames) {
      // The names already stored are passed on so the dialog can tell when a name is taken.
      return new FwUpgradeConfigurationPanel(existingNames);
   }

   /**
    * Asks for the name and a log files directory.
    */
   public static FwUpgradeConfigurationPanel createStartDialog(List<String> existingNames) {
      return new FwUpgradeConfigurationPanel(existingNames, RetrieveAllLogsItem.create());
   }

   /**
    * Asks for the name, a stored device configuration to apply and a log files directory.
    */
   public static FwUpgradeConfigurationPanel createStartDialog(List<String> existingNames,
                                                                List<String> deviceConfigurations) {
      // The device configuration item takes its choices from the given list and comes before the
      // log directory item, which the other start dialog also adds.
      return new FwUpgradeConfigurationPanel(existingNames, DeviceConfigurationItem.create(deviceConfigurations),
                                             RetrieveAllLogsItem.create());
   }
}
