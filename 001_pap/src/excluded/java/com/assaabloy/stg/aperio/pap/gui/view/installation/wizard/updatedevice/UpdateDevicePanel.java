/*
 * Wizard step that lists the device update commands waiting to be applied and lets the user apply
 * them. Before the step is shown, aboutToDisplayPanel adds the save listener once, may queue a
 * time-sync command and, for a ComHub, applies its remote-open settings to the navigator's device
 * update. displayingPanel then reads the navigator's command list, so commands queued beforehand
 * appear in the page only when aboutToDisplayPanel has already run. Next/Finish, relabelled
 * "apply", is enabled only when there is at least one command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsStorageGateway;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings.RemoteOpenComhubPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import java.util.List;

public class UpdateDevicePanel extends CommonWizardPanelDescriptor<DeviceUpdatePage, ConfigurationWizardController<?>> {

   /**
    * Passed to the superclass as this step's panel name.
    */
   private static final String panelName = "UPDATE_DEVICE_PANEL";

   /**
    * Created lazily by ensureListener, so the page gets one save listener however many times the
    * step is shown.
    */
   private SaveConfigurationListener listener;

   public UpdateDevicePanel(ConfigurationWizardController<?> wizard) {
      super(panelName, DeviceUpdatePage.create(), wizard);
   }

   @Override
   public void displayingPanel() {
      List<UpdateCommand> commands = getNavigator().getDeviceUpdate().getCommands();
      getPanel().refreshCommands(commands, getNavigator().getCommandEnabledMap());
      getWizard().setCancelButtonEnabled(true);
      // An empty command list disables Next/Finish, so there is nothing to apply.
      getWizard().setNextFinishButtonEnabled(!commands.isEmpty());
   }

   @Override
   public void aboutToDisplayPanel() {
      ensureListener();
      // This runs each time the step is about to be shown, so a time command is offered to the
      // navigator again each time; addCommand decides how repeats are handled.
      updateDeviceTime();
      getWizard().getModel().setNextFinishButtonText(ResourceBundlePAP.TRANSLATOR.translate("text.apply"));
   }

   private void ensureListener() {
      if(listener == null) {
         listener = new SaveConfigurationListener(getNavigator(), getPanel(), getLayoutHelper());
         this.getPanel().addSaveListener(listener);
      }
   }

   protected void updateDeviceTime() {
      InstallationSettings settings = SettingsStorageGateway.INSTANCE.getInstallationSettings();
      DeviceInfo deviceInfo = getNavigator().getDevice();

      // Both conditions must hold: the installation-wide sync setting and device support. For
      // example, a ComHub that lacks SET_TIME_FOR_COMHUB gets no time command even when sync is
      // switched on.
      if (settings.isSyncDeviceTime() && supportsTimeSync(deviceInfo)) {
         getNavigator().addCommand(new UpdateDeviceTimeCommand());
      }

      // Remote-open settings go into the same device update only for ComHub devices.
      if (deviceInfo instanceof ComHub) {
         RemoteOpenComhubPanel.applyUpdate(((ComHub) deviceInfo), getNavigator().getDeviceUpdate());
      }
   }

   static class ResultFactory {
      DeviceUpdateConfigPage create(List<UpdateCommand> commands, List<String> updatesPerformed) {
         return new DeviceUpdateConfigPage(commands, updatesPerformed);
      }
   }

   /**
    * Any device that is not a ComHub counts as supporting time sync. A ComHub must report the
    * SET_TIME_FOR_COMHUB feature.
    */
   private boolean supportsTimeSync(DeviceInfo deviceInfo) {
      return !(deviceInfo instanceof ComHub) || deviceInfo.hasFeature(AperioFeature.SET_TIME_FOR_COMHUB);
   }
}
