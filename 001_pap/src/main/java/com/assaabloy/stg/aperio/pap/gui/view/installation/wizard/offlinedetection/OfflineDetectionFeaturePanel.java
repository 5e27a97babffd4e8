/*
 * Dialog panel for offline detection: a check box turns the feature on, and a one-byte text field
 * holds the timeout, editable only while the box is ticked. updateFields loads a config into the
 * controls, and getConfiguration and getResult read them back into a new config. The OK button is
 * refreshed after the layout is built, on every key release in the timeout field and whenever the
 * box is toggled. isResultValid judges only the timeout field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

public class OfflineDetectionFeaturePanel extends SetableConfigureButtonPanel<OfflineDetectionFeatureConfig> {

   private JCheckBox enableCheckBox;
   private U8TextField timeoutTextField;

   public OfflineDetectionFeaturePanel() {
      super(HelpIDKey.OFFLINE_DETECTION);
   }

   @Override
   public void buildPanel() {
      PapPanelBuilder builder = new PapPanelBuilder(this);

      builder.addMargin();

      builder.addField(createHeader());
      builder.addField(getEnableCheckBox());
      builder.newLine();

      builder.addField("wizard.page.offline.detection.timeout", getTimeoutField());
      builder.add(getButtonPanel()).south().growx();

      builder.finish();

      // Runs after the layout is built, so the OK button starts out matching the field's initial
      // value.
      updateOkButton();
   }

   private static InformationBanner createHeader() {
      return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.offline.detection.feature.title"),
            ResourceBundlePAP.TRANSLATOR.translate("wizard.page.offline.detection.feature.information"));
   }

   private JCheckBox getEnableCheckBox() {
      if (enableCheckBox == null) {
         enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.offline.detection.feature.enable"));
         enableCheckBox.setName("enableOfflineDetectionFeatureCheckBox");

         enableCheckBox.addActionListener(event -> onEnableToggled());
      }
      return enableCheckBox;
   }

   private U8TextField getTimeoutField() {
      if (timeoutTextField == null) {
         // The field accepts values between ApCmdOfflineDetectionTimeout's MIN_TIMEOUT and
         // MAX_TIMEOUT.
         timeoutTextField = new U8TextField(ApCmdOfflineDetectionTimeout.MIN_TIMEOUT, ApCmdOfflineDetectionTimeout.MAX_TIMEOUT);
         timeoutTextField.setName("offlineDetectionTimeoutTextField");
         // Starts at the default timeout, so a fresh panel shows a value before updateFields runs.
         timeoutTextField.setValue(ApCmdOfflineDetectionTimeout.DEFAULT.getTimeout());

         // Refreshes the OK button after each key release, so the button's state follows the text
         // as it is typed.
         timeoutTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
               updateOkButton();
            }
         });
      }
      return timeoutTextField;
   }

   @Override
   protected void updateFields(OfflineDetectionFeatureConfig offlineDetection) {
      // Whether the field is enabled follows the config's feature flag. The stored timeout is
      // shown even when the feature is disabled, so it is already filled in if the box is ticked
      // later.
      getEnableCheckBox().setSelected(offlineDetection.isTimeoutEnabled());
      getTimeoutField().setEnabled(offlineDetection.isTimeoutEnabled());
      getTimeoutField().setValue(offlineDetection.getTimeout().getTimeout());
   }

   /**
    * When the checkbox is cleared this returns ApCmdU8.UNKNOWN, whatever the field holds.
    */
   private ApCmdU8 getTimeoutValue() {
      if (getEnableCheckBox().isSelected()) {
         return getTimeoutField().getValue();
      }
      return ApCmdU8.UNKNOWN;
   }

   @Override
   protected final boolean isResultValid() {
      // Checks only the field, whether or not the box is ticked.
      return getTimeoutField().hasValidValue();
   }

   private void onEnableToggled() {
      // The timeout is editable only while the box is ticked.
      getTimeoutField().setEnabled(isFeatureSelected());
      updateOkButton();
   }

   boolean isFeatureSelected() {
      return getEnableCheckBox().isSelected();
   }

   /**
    * When disabled, the timeout carries ApCmdU8.UNKNOWN, so getMessages in the config leaves out the
    * timeout messages.
    */
   public OfflineDetectionFeatureConfig getConfiguration() {

      // Example: with the box ticked and a field value v, the result is ENABLED plus timeout v,
      // and the config's value pairs include both. With the box cleared, the result is DISABLED
      // whatever the field holds.
      if (isFeatureSelected()) {
         return new OfflineDetectionFeatureConfig(ApCmdOfflineDetection.ENABLED,
               new ApCmdOfflineDetectionTimeout(getTimeoutValue()));
      }
      return new OfflineDetectionFeatureConfig(ApCmdOfflineDetection.DISABLED,
            new ApCmdOfflineDetectionTimeout(getTimeoutValue()));

   }

   @Override
   public String getTitleTranslationKey() {
      return "wizard.page.offline.detection.feature.title";
   }

   @Override
   public OfflineDetectionFeatureConfig getResult() {
      return getConfiguration();
   }

}
