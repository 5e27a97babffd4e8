package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionFeatureCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateOfflineDetectionTimeoutCommand;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Carries the same command logic as OfflineDetectionFeatureSetupPage, built on
 * DeviceConfigurationPanel with a supplied panel and starting config.
 */
public class OfflineDetectionFeaturePage extends DeviceConfigurationPanel {

   private static final int TITLE_LEVEL = 2;
   
   public OfflineDetectionFeaturePage(OfflineDetectionFeaturePanel panel, OfflineDetectionFeatureConfig config) {
      super(panel, Optional.of(config));
   }

   protected IncludeOptionPanel getLayoutHelper() {
      return IncludeOptionPanel.create("wizard.page.offline.detection.feature.title", TITLE_LEVEL);
   }

   /**
    * The feature command is always queued so a disable reaches the device; the timeout command
    * follows only when the feature is enabled.
    */
   protected void applyConfiguration(DeviceUpdate deviceUpdate, OfflineDetectionFeatureConfig model) {

      ApCmdOfflineDetection offlineDetection = model.getFeature();
      deviceUpdate.addCommand(new UpdateOfflineDetectionFeatureCommand(offlineDetection));

      final ApCmdOfflineDetectionTimeout timeout = model.getTimeout();
      if (model.isTimeoutEnabled()) {
         deviceUpdate.addCommand(new UpdateOfflineDetectionTimeoutCommand(timeout));
      }
   }

   /**
    * Lists both command types this page may add, including the timeout one that is sometimes
    * skipped.
    */
   @Override
   protected List<Class<? extends UpdateCommand>> getCommandTypes() {
      return Arrays.asList(UpdateOfflineDetectionFeatureCommand.class, UpdateOfflineDetectionTimeoutCommand.class);
   }

   /**
    * The value must be an OfflineDetectionFeatureConfig or the cast throws ClassCastException.
    */
   @Override
   protected void applyConfiguration(DeviceUpdate deviceUpdate, ValuePairProvider value) {
      applyConfiguration(deviceUpdate, (OfflineDetectionFeatureConfig)value);
   }

   @Override
   protected AbstractRemoveChangesWizardPanel createPanel() {
      return getLayoutHelper();
   }

}
