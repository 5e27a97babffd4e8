package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config;

import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigItem;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * A firmware-upgrade configuration row for opting in to retrieving all logs into a chosen
 * directory. Ticking the checkbox enables the chooser button and makes the path field editable.
 * Picking a directory writes its absolute path into the field, and the field's document listener
 * then notifies the owning panel. The row is complete when unticked or when the path is non-blank.
 * Its value is the path when ticked, else an empty string. setListener must be called before
 * interaction, because every change calls the listener.
 */
final class RetrieveAllLogsItem extends ConfigItem {

   private static final String EMPTY = "";

   private JCheckBox retrieveLogsCheckBox;

   private JTextField pathField;

   private JButton chooseButton;

   private PapFileChooser directoryChooser;

   private ConfigChangeListener listener;

   /**
    * The fields are created through their getters here, so the chooser action can later use
    * pathField directly.
    */
   private RetrieveAllLogsItem() {
      var builder = new PanelBuilder(this);
      builder.add(getRetrieveLogsCheckBox());
      builder.add(getPathField()).growx();
      builder.add(getChooseButton()).east();
      builder.finish();
   }

   static ConfigItem create() {
      RetrieveAllLogsItem item = new RetrieveAllLogsItem();
      item.setName("RetrieveAllLogsFwUpgradeConfigurationPanelItem");
      return item;
   }

   @Override
   public boolean isComplete() {
      return isPathValid();
   }

   /**
    * An unticked row yields "" even if a path is still present in the field.
    */
   @Override
   public String getValue() {
      return getRetrieveLogsCheckBox().isSelected() ? getPathField().getText() : EMPTY;
   }

   @Override
   public void setListener(ConfigChangeListener listener) {
      this.listener = listener;
   }

   @Override
   public ConfigKey getKey() {
      return ConfigKey.RETRIEVE_ALL_LOGS_PATH;
   }

   private JCheckBox getRetrieveLogsCheckBox() {
      if (retrieveLogsCheckBox == null) {
         retrieveLogsCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.apply-retrieve-all-logs"));
         retrieveLogsCheckBox.setName("RetrieveAllLogsCheckBox");
         retrieveLogsCheckBox.addActionListener(e -> onSelectionChanged());
      }
      return retrieveLogsCheckBox;
   }

   /**
    * The field starts non-editable; onSelectionChanged makes it editable only while the checkbox
    * is ticked.
    */
   private JTextField getPathField() {
      if (pathField == null) {
         pathField = new JTextField();
         pathField.setEditable(false);
         pathField.setName("LogFilesDirectoryPathTextField");
         // Text set by the directory chooser or typed by the user both pass through here, which
         // keeps the completeness check current.
         pathField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void update(DocumentEvent event) {
               onSelectionChanged();
            }
         });
      }
      return pathField;
   }

   private JButton getChooseButton() {
      if (chooseButton == null) {
         chooseButton = new FileSelectionButton();
         chooseButton.setName("LaunchDirectoryChooserButton");
         chooseButton.setEnabled(false);
         // The path is only updated when the chooser was confirmed with OK; cancelling leaves the
         // previous text unchanged.
         chooseButton.addActionListener(actionEvent -> {
            getDirectoryChooser().displayOpenDialog(this);
            if (getDirectoryChooser().isOkButtonPressed()) {
               File directory = getDirectoryChooser().getSelectedFile();
               pathField.setText(directory.getAbsolutePath());
            }
         });
      }
      return chooseButton;
   }

   /**
    * The chooser is restricted to single directories, with no "all files" filter.
    */
   private PapFileChooser getDirectoryChooser() {
      if (directoryChooser == null) {
         directoryChooser = new PapFileChooser(RetrieveAllLogsItem.class);
         directoryChooser.setName("LogFilesInstallationPathFileChooser");
         directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         directoryChooser.setMultiSelectionEnabled(false);
         directoryChooser.setAcceptAllFileFilterUsed(false);
      }
      return directoryChooser;
   }

   /**
    * The editable state and the button's enabled state both follow the checkbox, then the owning
    * panel re-validates.
    */
   private void onSelectionChanged() {
      getPathField().setEditable(getRetrieveLogsCheckBox().isSelected());
      getChooseButton().setEnabled(getRetrieveLogsCheckBox().isSelected());
      listener.onChange();
   }

   /**
    * Ticked with an empty or whitespace-only path gives false; unticked always gives true.
    */
   private boolean isPathValid() {
      return !getRetrieveLogsCheckBox().isSelected() || !StringUtils.isBlank(getPathField().getText());
   }

}
