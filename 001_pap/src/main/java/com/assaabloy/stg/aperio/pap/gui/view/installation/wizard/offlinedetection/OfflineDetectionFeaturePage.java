/*
 * Controller for the offline-detection item in a wizard that uses an include button. It pairs the
 * panel with a starting config and, when asked for device updates, turns a config into commands.
 * The feature command is always added; the timeout command is added only when the feature is
 * enabled. Summary panels come from getLayoutHelper, with the feature title at heading level 2.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionFeatureCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionTimeoutCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class OfflineDetectionFeaturePage extends IncludeButtonConfigurationItemController<OfflineDetectionFeatureConfig> {

   private static final int TITLE_LEVEL = 2;
   
   public OfflineDetectionFeaturePage(OfflineDetectionFeaturePanel panel, OfflineDetectionFeatureConfig config) throws ServiceException {
      // Optional.of throws NullPointerException when config is null, so a starting config is
      // required.
      super(panel, Optional.of(config));
   }

   protected IncludeButtonWizardPanel getLayoutHelper() {
      return IncludeButtonWizardPanel.createPanel("wizard.page.offline.detection.feature.title", TITLE_LEVEL);
   }

   protected void applyConfiguration(DeviceUpdate deviceUpdate, OfflineDetectionFeatureConfig model) {

      ApCmdOfflineDetection offlineDetection = model.getFeature();
      deviceUpdate.addCommand(new UpdateOfflineDetectionFeatureCommand(offlineDetection));

      final ApCmdOfflineDetectionTimeout timeout = model.getTimeout();
      // Example: a DISABLED config yields only the feature command, while an ENABLED one yields
      // both, feature first. The condition reads the feature flag, not whether the timeout value
      // is known.
      if (model.isTimeoutEnabled()) {
         deviceUpdate.addCommand(new UpdateOfflineDetectionTimeoutCommand(timeout));
      }
   }

   @Override
   protected List<Class<? extends UpdateCommand>> getCommandTypes() {
      // Lists both command classes, including the timeout command that applyConfiguration may
      // leave out.
      return Arrays.asList(UpdateOfflineDetectionFeatureCommand.class, UpdateOfflineDetectionTimeoutCommand.class);
   }

   @Override
   protected void updateCommands(DeviceUpdate deviceUpdate, OfflineDetectionFeatureConfig value) {
      // Delegates directly, so updates and the initial configuration produce the same commands.
      applyConfiguration(deviceUpdate, value);
   }

   @Override
   protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
      return getLayoutHelper();
   }

}
