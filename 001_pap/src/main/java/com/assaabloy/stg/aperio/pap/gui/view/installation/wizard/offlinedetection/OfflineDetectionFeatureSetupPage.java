/*
 * Variant of the offline-detection controller that builds its own panel and starts from
 * OfflineDetectionFeatureConfig.DISABLED. It uses the remove-changes layout rather than the
 * include-button one. A config becomes device commands the same way: the feature command always,
 * and the timeout command only when the feature is enabled. Summary panels use the feature title
 * at heading level 2.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionFeatureCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionTimeoutCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class OfflineDetectionFeatureSetupPage extends CommonConfigurationItemController<OfflineDetectionFeatureConfig> {

   private static final int TITLE_LEVEL = 2;

   public OfflineDetectionFeatureSetupPage() {
      // DISABLED is passed as the starting config, and the third constructor argument is left
      // empty.
      super(new OfflineDetectionFeaturePanel(), Optional.of(OfflineDetectionFeatureConfig.DISABLED), Optional.empty());
   }

   protected RemoveChangesWizardPanel getLayoutHelper() {
      return RemoveChangesWizardPanel.createPanel("wizard.page.offline.detection.feature.title", TITLE_LEVEL);
   }

   protected void applyConfiguration(DeviceUpdate deviceUpdate, OfflineDetectionFeatureConfig model) {

      ApCmdOfflineDetection offlineDetection = model.getFeature();
      deviceUpdate.addCommand(new UpdateOfflineDetectionFeatureCommand(offlineDetection));

      final ApCmdOfflineDetectionTimeout timeout = model.getTimeout();
      // isTimeoutEnabled reflects the feature flag, so a disabled config sends only the feature
      // command, even though its timeout object is present.
      if (model.isTimeoutEnabled()) {
         deviceUpdate.addCommand(new UpdateOfflineDetectionTimeoutCommand(timeout));
      }
   }

   @Override
   protected List<Class<? extends UpdateCommand>> getCommandTypes() {
      // Both command types are listed, even though a disabled config produces only the first.
      return Arrays.asList(UpdateOfflineDetectionFeatureCommand.class, UpdateOfflineDetectionTimeoutCommand.class);
   }

   @Override
   protected void updateCommands(DeviceUpdate deviceUpdate, OfflineDetectionFeatureConfig value) {
      // Delegates directly, so updates and the initial configuration produce the same commands.
      applyConfiguration(deviceUpdate, value);
   }

   @Override
   protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
      return getLayoutHelper();
   }

}
