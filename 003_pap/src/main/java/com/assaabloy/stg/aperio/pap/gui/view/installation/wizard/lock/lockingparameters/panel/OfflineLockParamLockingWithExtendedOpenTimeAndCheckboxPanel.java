/*
 * Lets the installer set an extended lock open time only when a checkbox is ticked. When the box
 * is clear, the panel yields ApCmdExtendedLockOpenTime.UNKNOWN and accepts any field content. The
 * checkbox is created lazily on first access. Each click on it enables or disables the time field
 * and refreshes the OK button. setExtendedOpenTime ticks the box whenever the incoming value is
 * known, then hands the value to the shared setter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class OfflineLockParamLockingWithExtendedOpenTimeAndCheckboxPanel
   extends AbstractOfflineLockParamLockingWithExtendedOpenTimePanel {
   /**
    * Created on first call to getEnableExtendedLockOpenTimeCheckBox; read it only through that
    * getter so it is never null.
    */
   private JCheckBox enableExtendedLockOpenTimeCheckBox;


   @Override
   protected ApCmdExtendedLockOpenTime getApCmdExtendedLockOpenTimeResult() {
      // Starts as UNKNOWN so that a clear checkbox sends no open time; the field's value is read
      // only when the box is ticked.
      ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime = ApCmdExtendedLockOpenTime.UNKNOWN;
      if (getEnableExtendedLockOpenTimeCheckBox().isSelected()) {
         apCmdExtendedLockOpenTime = new ApCmdExtendedLockOpenTime(getExtendedLockOpenTextField().getValue().getU16Milliseconds());
      }

      return apCmdExtendedLockOpenTime;
   }


   @Override
   public final boolean isExtendedLockOpenTimeValid() {
      // Defaults to valid because a disabled, unticked field is ignored by
      // getApCmdExtendedLockOpenTimeResult, so its content must not block the OK button.
      boolean isExtendedLockOpenTimeValid = true;
      if (getEnableExtendedLockOpenTimeCheckBox().isSelected()) {
         isExtendedLockOpenTimeValid = getExtendedLockOpenTextField().hasValidValue();
      }
      return isExtendedLockOpenTimeValid;
   }


   @Override
   protected void addAdditionalFieldsInExtendedLockOpenSubPanel(PapPanelBuilder builder) {
      builder.add(getEnableExtendedLockOpenTimeCheckBox());
      builder.newLine();
   }


   @Override
   protected void setExtendedOpenTime(final ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime) {
      // A known value ticks the box and an UNKNOWN value clears it, so the checkbox mirrors what
      // the lock reported.
      boolean isUnknown = apCmdExtendedLockOpenTime.isUnknown();
      getEnableExtendedLockOpenTimeCheckBox().setSelected(!isUnknown);
      setExtendedOpenTimeValue(apCmdExtendedLockOpenTime);
   }


   @Override
   protected void loadComponentsMap() {
      // Load components from super class
      loadCommonComponentsMap();

      // Registers the time field under the ".oss" key, which differs from the key used by the
      // variant without a checkbox.
      addToComponentMap(getExtendedLockOpenTextField(), "param-locking.lock-extended-lock-open-timeout.oss");
   }


   private JCheckBox getEnableExtendedLockOpenTimeCheckBox() {
      if (enableExtendedLockOpenTimeCheckBox == null) {
         enableExtendedLockOpenTimeCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-extended-lock-open-timeout"), false);
         enableExtendedLockOpenTimeCheckBox.setName("enableExtendedLockOpenTimeCheckBox");
         enableExtendedLockOpenTimeCheckBox.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-extended-lock-open-timeout.tooltip"));
         // Sets the field's initial enabled state from the new, unticked box, so the field starts
         // disabled. The nested getter call returns the box already stored above instead of
         // recursing.
         enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected();
         enableExtendedLockOpenTimeCheckBox.addActionListener((ActionEvent e) -> {
            enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected();
            // Validity depends on the checkbox state, so the OK button is re-evaluated on every
            // toggle.
            updateOkButton();
         });
      }
      return enableExtendedLockOpenTimeCheckBox;
   }


   private void enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected() {
      getExtendedLockOpenTextField().setEnabled(getEnableExtendedLockOpenTimeCheckBox().isSelected());
   }
}
