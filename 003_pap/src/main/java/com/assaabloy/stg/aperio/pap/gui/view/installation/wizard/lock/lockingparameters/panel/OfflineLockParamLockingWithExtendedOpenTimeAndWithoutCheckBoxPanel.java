/*
 * Variant of the locking-parameters panel in which the extended lock open time field is always
 * active. It always sends the field's value and always validates it, and it adds nothing extra to
 * the sub-panel. The supported jammed-indication values are passed straight to the shared base
 * class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;

public class OfflineLockParamLockingWithExtendedOpenTimeAndWithoutCheckBoxPanel
   extends AbstractOfflineLockParamLockingWithExtendedOpenTimePanel {

   public OfflineLockParamLockingWithExtendedOpenTimeAndWithoutCheckBoxPanel(ApCmdJammedInd[] supportedApCmdJammedInds) {
      super(supportedApCmdJammedInds);
   }


   @Override
   protected ApCmdExtendedLockOpenTime getApCmdExtendedLockOpenTimeResult() {
      // No UNKNOWN path: whatever the field holds is converted to milliseconds and sent.
      return new ApCmdExtendedLockOpenTime(getExtendedLockOpenTextField().getValue().getU16Milliseconds());
   }


   @Override
   public final boolean isExtendedLockOpenTimeValid() {
      // Unlike the checkbox variant, an invalid field always blocks the OK button.
      return getExtendedLockOpenTextField().hasValidValue();
   }


   @Override
   protected void addAdditionalFieldsInExtendedLockOpenSubPanel(PapPanelBuilder builder) {
      // In this case, there are no additional fields, only the fieldTimeU16ExtendedLockOpenTextField
   }


   @Override
   protected void setExtendedOpenTime(ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime) {
      setExtendedOpenTimeValue(apCmdExtendedLockOpenTime);
   }


   @Override
   protected void loadComponentsMap() {
      // Load components from super class
      loadCommonComponentsMap();

      // Uses the plain key, without the ".oss" suffix used by the checkbox variant.
      addToComponentMap(getExtendedLockOpenTextField(), "param-locking.lock-extended-lock-open-timeout");
   }
}
