/*
 * Upgrade sequence that drives a DeviceUpgradeWorker. When a result arrives, it resets the steps
 * to the firmware step and resets the worker. It then appends date-time, device-configuration and
 * log-retrieval steps, in that order, according to the panel's canStart, canSave and canClose.
 * Each hook the base sequence declares maps to a single worker call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExporter;

import java.util.List;
import java.util.Map;

public class FirmwareUpgradeOperation extends UpgradeOperationSequence {
   private static final int INITIAL_CAPACITY = 4;
   
   private final String logName;
   private final LogExporter logRequest;
   private DeviceUpgradeWorker model;

   public FirmwareUpgradeOperation(final FirmwareUpgradePanel upgradePanel, final String name, final LogExporter request) {
      super(upgradePanel, INITIAL_CAPACITY);
      logName = name;
      logRequest = request;
   }

   @Override
   public void onResult(
      final boolean continueSeq, final Map<Integer, Integer> updateTargets, final UpgradeWorker<?> upgradeWorker) {
      // The worker must be a DeviceUpgradeWorker or this cast throws; every hook below
      // dereferences model, so none may run before the first onResult.
      model = (DeviceUpgradeWorker) upgradeWorker;
      
      // Drops steps from any earlier run and rewinds to the firmware step.
      super.initOperations(updateTargets);
      onFinish();

      // The three checks are independent, so zero to three extra steps follow the firmware step.
      if (getPanel().canStart()) {
         addOperation(new SetDateTimeProcess(this, getPanel(), continueSeq));
         beginStep();
      }

      if (getPanel().canSave()) {
         addOperation(new SetDeviceConfigurationProcess(this, getPanel(), continueSeq));
         runTimeSync();
      }
      
      if (getPanel().canClose()) {
         addOperation(new RetrieveAllLogsProcess(this, getPanel(), continueSeq, logRequest, logName));
         runLogRetrieval();
      }
   }

   @Override
   void beginStep() {
      model.enableFirmwareUpgrade();
   }

   @Override
   void endStep() {
      model.disableFirmwareUpgrade();
   }

   @Override
   void runTimeSync() {
      model.enableTimeSync();
   }

   @Override
   void runSettingsSync() {
      model.disableTimeSync();
   }

   @Override
   void runLogRetrieval() {
      model.enableForce();
   }
   
   @Override
   void setUpdateTargets(final List<Integer> updateTargets) {
      model.setConfigIndexes(updateTargets);
   }

   @Override
   void onFinish() {
      model.reset();
   }

   @Override
   void onCancel() {
      model.finishDownload();
   }
}
