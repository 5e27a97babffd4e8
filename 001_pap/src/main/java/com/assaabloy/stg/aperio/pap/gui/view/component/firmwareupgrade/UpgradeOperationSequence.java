/*
 * Runs upgrade steps one at a time and routes each worker callback to the step at currentIndex.
 * initOperations resets the list to a single firmware-image step at index 0. Subclasses then
 * append further steps with addOperation. advance moves to the next step and starts it, and does
 * nothing on the last step. Abstract hooks let subclasses act on their own worker.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

public abstract class UpgradeOperationSequence implements UpgradeCallback {
   private final FirmwareUpgradePanel panel;
   private final List<UpgradeProcessCallback> operations;
   /**
    * Points into operations; currentOperation throws until initOperations has added the first
    * step.
    */
   private int currentIndex = 0;

   UpgradeOperationSequence(final FirmwareUpgradePanel upgradePanel, final int capacity) {
      panel = upgradePanel;
      operations = new ArrayList<>(capacity);
   }

   /**
    * Clears the previous run so a new result always restarts from the firmware step.
    */
   void initOperations(final Map<Integer, Integer> updateTargets) {
      operations.clear();
      operations.add(new FirmwareImageUpgradeProcess(this, panel, updateTargets));
      currentIndex = 0;
   }

   @Override
   public void onStarted() {
      currentOperation().cancel();
   }
   
   @Override
   public void onCommand(final CommandResults result) {
      Logger.debug(() -> "operationDone() received. " + currentOperation());
      currentOperation().onOperationDone(result);
   }

   @Override
   public void onCancelled() {
      currentOperation().start();
   }

   @Override
   public void onPaused() {
      currentOperation().retry();
   }

   @Override
   public void onFinished() {
      panel.disposeWindowAncestor();
   }

   @Override
   public void onError(final Exception ex) {
      currentOperation().onFailure(ex);
   }

   /**
    * Delegates to the panel, so an index beyond the panel's rows gives false.
    */
   @Override
   public boolean canContinue(final int index) {
      return panel.isComponentComplete(index);
   }
   
   /**
    * For example, with three steps at index 1 this moves to 2 and starts it; at index 2 nothing
    * happens.
    */
   void advance() {
      if (hasNext()) {
         currentIndex++;
         currentOperation().start();
      }
   }
   
   private boolean hasNext() {
      return currentIndex < operations.size() - 1;
   }

   private UpgradeProcessCallback currentOperation() {
      return operations.get(currentIndex);
   }

   void addOperation(final UpgradeProcessCallback operation) {
      operations.add(operation);
   }

   abstract void beginStep();
   
   abstract void endStep();
   
   abstract void runTimeSync();
   
   abstract void runSettingsSync();
   
   abstract void runLogRetrieval();
   
   abstract void onFinish();
   
   abstract void onCancel();
   
   abstract void setUpdateTargets(final List<Integer> updateTargets);
   
   FirmwareUpgradePanel getPanel() {
      return panel;
   }

   /**
    * Reflection equality compares every non-transient field, including panel, the step list and
    * currentIndex, and hashCode matches it.
    */
   @Override
   public boolean equals(final Object obj) {
      return EqualsBuilder.reflectionEquals(this, obj);
   }
   
   @Override
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }
}
