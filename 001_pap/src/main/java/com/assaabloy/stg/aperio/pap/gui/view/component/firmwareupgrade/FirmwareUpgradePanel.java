/*
 * Abstract dialog for a firmware upgrade that lays out a framed column of per-image rows beside
 * one shared cell. That cell shows either a progress area or a "no option selected" notice. The
 * progress area stacks a card panel, with one card per image plus date-time, device-configuration
 * and log cards, above a progress bar. Subclasses supply the main panel, the rows, row height,
 * save-button behaviour and the upgrade callbacks. Callers then drive the dialog through
 * index-based methods that switch cards, set row status and test whether a row is ticked. Buttons
 * and sub-panels are built lazily on first access and reused, and buildLayout assembles the
 * dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.AbstractFirmwareUpgradeFirmwareComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareInformationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareNotesPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.progress.ProgressPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.tinylog.Logger;

public abstract class FirmwareUpgradePanel extends DialogPanel {
   private static final int HORIZONTAL_FILL = 2;
   /**
    * Width handed to the progress panel; added to LABEL_HEIGHT it also gives the notice panel's
    * width, 28 + 460 = 488 pixels.
    */
   private static final int PROGRESS_PANEL_WIDTH = 460;
   private static final int LABEL_HEIGHT = 28;
   private static final int OPTION_PANEL_HEIGHT = 55;

   /**
    * Card names for the three fixed cards; image cards are named by product type, so all of them
    * share one CardLayout namespace.
    */
   private static final String SET_DATE_TIME_KEY = "SET_DATE_TIME_COMPONENT";
   private static final String SET_DEVICE_CONFIGURATION_KEY = "SET_DEVICE_CONFIGURATION_COMPONENT";
   private static final String RETRIEVE_ALL_LOGS_KEY = "RETRIEVE_ALL_LOGS_COMPONENT";

   private final File outputFile;
   private final List<FirmwareImageInfo> firmwareList;
   private final FirmwareUpgradeInfo settings;
   /**
    * One row per entry of firmwareList, in the same order, so the indexes passed to
    * setComponentStatus, isComponentComplete and setComponentEnabled refer to firmwareList
    * positions.
    */
   private final List<AbstractFirmwareUpgradeFirmwareComponent> componentPanels = new ArrayList<>(4);
   private final UsefulWindowUtils dialogManager = new UsefulWindowUtils(this);

   private JPanel progressContainer;
   private JPanel noOptionPanel;
   private JPanel cardPanel;
   private JButton saveButton;
   private JButton startButton;
   private JButton closeButton;
   private ProgressPanel progressPanel;

   /**
    * Wraps the list as an unmodifiable view and builds no UI; the components appear only through
    * buildLayout and the lazy getters.
    */
   FirmwareUpgradePanel(final File file, final List<FirmwareImageInfo> firmware, final FirmwareUpgradeInfo setting) {
      outputFile = file;
      firmwareList = Collections.unmodifiableList(firmware);
      settings = setting;
   }

   /**
    * Re-enables Close so the user can leave after a failure; the Close button's enabled state also
    * decides whether the window's close event disposes the dialog.
    */
   public void handleError(final Exception exception) {
      Logger.warn(exception, "Handling error ");
      dialogManager.showExceptionDialog(exception);

      getCloseButton().setEnabled(true);
      getProgressPanel().clear();
   }

   abstract JPanel createPanel();
   abstract void onStartUpgrade();

   abstract void onStopUpgrade();

   abstract boolean canStart();

   abstract boolean canSave();

   abstract boolean canClose();

   abstract void onSuccess(final FwUpgradeStatus status);

   abstract void onWarning(final FwUpgradeStatus status);

   abstract void onAbort(final FwUpgradeStatus status);

   abstract int getPanelHeight();

   abstract AbstractFirmwareUpgradeFirmwareComponent createComponentPanel(FirmwareImageInfo imageInfo);

   /**
    * Shows the card of the first ticked image and returns true; with nothing ticked it shows
    * nothing and returns false.
    */
   boolean selectPendingFirmware() {
      for (int index = 0; index < firmwareList.size(); index++) {
         if (firmwareList.get(index).isSelected()) {
            showComponent(index);
            return true;
         }
      }

      return false;
   }

   /**
    * The progress area and the notice share one grid cell, so they are toggled oppositely to keep
    * exactly one visible.
    */
   private void setProgressVisible(final boolean visible) {
      getProgressContainer().setVisible(visible);
      getNoOptionPanel().setVisible(!visible);
   }

   /**
    * Puts the image list in column 0 and both the progress area and the notice in the same cell of
    * column 1, spanning two rows; setProgressVisible decides which one shows.
    */
   final void layoutPanel(final JPanel panel) {
      panel.setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.weightx = 1;
      constraints.anchor = GridBagConstraints.FIRST_LINE_START;
      panel.add(createFirmwareListPanel(), constraints);

      GridBagConstraints constraints2 = new GridBagConstraints();
      constraints2.fill = GridBagConstraints.HORIZONTAL;
      constraints2.gridheight = 2;
      constraints2.gridx = 1;
      constraints2.gridy = 0;
      constraints2.insets = new Insets(0, 0, 0, 0);
      constraints2.weightx = 1;
      constraints2.anchor = GridBagConstraints.PAGE_END;
      panel.add(getProgressContainer(), constraints2);
      // Reusing the constraints object is fine because GridBagLayout keeps its own copy on add;
      // only the anchor differs for the notice.
      constraints2.anchor = GridBagConstraints.CENTER;
      panel.add(getNoOptionPanel(), constraints2);
   }

   public void buildLayout() {
      PanelBuilder builder = new PanelBuilder(this);
      builder.addMargin();
      builder.add(createPanel());
      builder.newLine();
      builder.newLine();
      builder.add(createButtonBar()).south().growx();
      builder.finish();
   }

   /**
    * Help and release-notes buttons come first, then the note about unchanged images if needed;
    * fillX sits between that group and Save, Close and Start.
    */
   JComponent createButtonBar() {
      JPanel buttonPanel = new JPanel();
      PapPanelBuilder formBuilder = new PapPanelBuilder(buttonPanel);
      formBuilder.add(new HelpButton(this, HelpIDKey.FIRMWARE_UPGRADE));
      formBuilder.add(createReleaseInfoButton());

      if (hasSkippedFirmware()) {
         // Shown only when at least one image already matches the version in the device.
         formBuilder.add(createUpgradeNotNeededLabel());
      }

      formBuilder.fillX();
      formBuilder.add(getSaveButton());
      formBuilder.add(getCloseButton());
      formBuilder.add(getStartButton());
      formBuilder.finish();
      return buttonPanel;
   }

   /**
    * Static helper for subclasses: itemNumber becomes the grid row, so rows stack in index order,
    * each in a bold frame titled with its translated description.
    */
   static void addFirmwareRow(final JPanel container, final AbstractFirmwareUpgradeFirmwareComponent rowPanel, final int itemNumber) {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = itemNumber;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.weightx = 1;

      JPanel row = new JPanel();
      PanelBuilder builder = new PanelBuilder(row);
      builder.add(rowPanel).growx();
      builder.finish();

      container.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate(rowPanel.getDescription()), "", row),
            constraints);
   }

   JButton createReleaseInfoButton() {
      JButton button = new PapButton("upgrade-firmware.releaseinfo");
      button.setName("releaseInfoButton");
      button.addActionListener(
            event -> dialogManager.showModalDialog(new FirmwareNotesPanel(settings)));
      return button;
   }

   boolean hasSkippedFirmware() {
      return firmwareList.stream().anyMatch(FirmwareImageInfo::isSameVersionAsInDevice);
   }

   static JLabel createUpgradeNotNeededLabel() {
      JLabel label = new JLabel();
      label.setName("upgradeNotNeededInfoLabel");
      label.setText(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.upgrade-not-needed.info"));
      return label;
   }

   /**
    * configureSaveButton runs once, when the button is first built, with the output file and the
    * image list.
    */
   private JButton getSaveButton() {
      if (saveButton == null) {
         saveButton = new PapButtonEllipsis("button.text.save");
         saveButton.setName("SaveButton");
         configureSaveButton(saveButton, dialogManager, outputFile, firmwareList);
      }

      return saveButton;
   }

   abstract void configureSaveButton(
         JButton joinButton, UsefulWindowUtils dialogManager, File outputFile,
         List<FirmwareImageInfo> firmwareList);

   /**
    * A ServiceException is shown in a dialog and not rethrown, so the caller carries on as if the
    * save returned.
    */
   void saveToStorage(final FirmwareUpgradeConfiguration config) {
      try {
         StorageService.getInstance().saveFwUpgradeConfiguration(config);
      } catch (ServiceException exception) {
         dialogManager.showExceptionDialog(exception);
      }
   }

   /**
    * Returns the names of all stored device configurations from the storage service.
    */
   static List<String> getStoredFirmwareNames() {
      return StorageService.getInstance().getAllDeviceConfigurationNames();
   }

   /**
    * Returns the stored firmware upgrade configurations as listed by the storage service.
    */
   static List<String> getStoredFirmwareVersions() {
      return StorageService.getInstance().listFwUpgradeConfigurations();
   }

   JButton getCloseButton() {
      if (closeButton == null) {
         closeButton = new PapButton("button.text.close");
         closeButton.setName("CloseButton");
         closeButton.addActionListener(event -> disposeWindowAncestor());
      }

      return closeButton;
   }

   /**
    * No listener is attached here; setStartAction supplies the button's action.
    */
   JButton getStartButton() {
      if (startButton == null) {
         startButton = new PapButton("button.text.start");
         startButton.setName("StartButton");
      }

      return startButton;
   }

   /**
    * Building this also builds the card panel and progress panel, placing the cards in the centre
    * and the framed progress bar at the bottom.
    */
   private JPanel getProgressContainer() {
      if (progressContainer == null) {
         progressContainer = new JPanel(new BorderLayout());

         progressContainer.add(getCardPanel(), BorderLayout.CENTER);
         progressContainer.add(FramePanelFactory.createBoldFrame(
               ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.progressinfo"), "", getProgressPanel()),
               BorderLayout.SOUTH);
      }

      return progressContainer;
   }

   /**
    * Fixed preferred size of 488 by 55 pixels so the notice takes a steady area in the shared
    * cell.
    */
   private JPanel getNoOptionPanel() {
      if (noOptionPanel == null) {
         noOptionPanel = new JPanel(new BorderLayout());

         JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.no-option-selected.info"));
         label.setName("noMcuSelectedInfo");
         label.setFont(TextUtils.plainFont(13));
         label.setIcon(Images.STATUS_BLUE.getSmallImage());
         label.setLabelFor(null);
         styleLabel(label);
         noOptionPanel.add(label, BorderLayout.CENTER);

         noOptionPanel.setPreferredSize(new Dimension(LABEL_HEIGHT + PROGRESS_PANEL_WIDTH, OPTION_PANEL_HEIGHT));
      }

      return noOptionPanel;
   }

   /**
    * Adds 20 pixels of padding on the left and bottom inside whatever border the label already
    * has.
    */
   private static void styleLabel(final JLabel label) {
      Border border = label.getBorder();
      EmptyBorder emptyBorder = new EmptyBorder(0, 20, 20, 0);
      label.setBorder(new CompoundBorder(border, emptyBorder));
   }

   /**
    * Starts determinate; resetProgress returns it to this mode later.
    */
   private ProgressPanel getProgressPanel() {
      if (progressPanel == null) {
         progressPanel = new ProgressPanel("upgrade-firmware.not.started", PROGRESS_PANEL_WIDTH);
         progressPanel.setName("ProgressPanel");
         progressPanel.setProgressBarIndeterminate(false);
      }

      return progressPanel;
   }

   /**
    * Image cards are named by product type, the same name showComponent looks up, so that name
    * links an image index to its card.
    */
   private JPanel getCardPanel() {
      if (cardPanel == null) {
         cardPanel = new JPanel(new CardLayout());

         for (FirmwareImageInfo imageInfo : firmwareList) {
            JPanel panel = new FirmwareInformationPanel(imageInfo.getProductType(), imageInfo.getFirmwareInfo().format(), imageInfo.getFlavour());
            panel.setName("InfoPanel_" + imageInfo.getProductType().name());
            cardPanel.add(imageInfo.getProductType().name(), panel);
         }

         JPanel timePanel = new TimeSyncStep();
         timePanel.setName("InfoPanel_UpdateTimeAndDate");
         cardPanel.add(SET_DATE_TIME_KEY, timePanel);

         JPanel deviceConfigPanel = new DeviceConfigStep();
         deviceConfigPanel.setName("InfoPanel_UpdateDeviceConfiguration");
         cardPanel.add(SET_DEVICE_CONFIGURATION_KEY, deviceConfigPanel);

         JPanel retrievePanel = new RetrieveAllLogsStep();
         retrievePanel.setName("InfoPanel_RetrieveAllLogs");
         cardPanel.add(RETRIEVE_ALL_LOGS_KEY, retrievePanel);
      }

      return cardPanel;
   }

   /**
    * Asks the subclass for one row per image and appends each to componentPanels in list order,
    * which keeps row i paired with firmwareList entry i.
    */
   private JPanel createFirmwareListPanel() {
      JPanel firmwarePanel = new JPanel();
      PanelBuilder builder = new PanelBuilder(firmwarePanel);

      for (FirmwareImageInfo item : firmwareList) {
         AbstractFirmwareUpgradeFirmwareComponent itemPanel = createComponentPanel(item);
         itemPanel.setName(item.getProductType().name());
         componentPanels.add(itemPanel);

         builder.add(itemPanel).growx();
         builder.newLine();
      }

      adjustLastPanelHeight();

      builder.finish();
      return FramePanelFactory
            .createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.firmware.images"), "", firmwarePanel);
   }

   /**
    * With one or two images the last row's preferred height is set from getPanelHeight; with three
    * or more, rows keep their own heights. The empty check avoids reading index -1.
    */
   private void adjustLastPanelHeight() {
      if (firmwareList.size() <= 2) {
         if (!firmwareList.isEmpty()) {
            AbstractFirmwareUpgradeFirmwareComponent lastPanel = componentPanels.get(componentPanels.size() - 1);
            Dimension dim = lastPanel.getPreferredSize();
            dim.height = getPanelHeight();
            lastPanel.setPreferredSize(dim);
         }
      }
   }

   void disableComponents() {
      for (AbstractFirmwareUpgradeFirmwareComponent component : componentPanels) {
         component.setEnabled(false);
      }
   }

   /**
    * Looks up the image at itemNumber and shows its card by product type name; an index outside
    * firmwareList throws.
    */
   void showComponent(final int itemNumber) {
      ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(),
            firmwareList.get(itemNumber).getProductType().name());
   }

   void showDateTimePanel() {
      ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), SET_DATE_TIME_KEY);
   }

   void showDeviceConfigPanel() {
      ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), SET_DEVICE_CONFIGURATION_KEY);
   }

   void showLogsPanel() {
      ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), RETRIEVE_ALL_LOGS_KEY);
   }

   /**
    * itemNumber must be a valid row index or the list lookup throws.
    */
   void setComponentStatus(final int itemNumber, final FwUpgradeStatus status) {
      Logger.debug(() -> "Change Status for component " + itemNumber + " to " + status);
      componentPanels.get(itemNumber).setStatus(status);
   }

   /**
    * Bounds-checked on the upper side, so a missing row reads as not complete. With two rows,
    * index 2 returns false instead of throwing.
    */
   boolean isComponentComplete(final int itemNumber) {
      return componentPanels.size() > itemNumber && componentPanels.get(itemNumber).isComponentSelected();
   }

   void setComponentEnabled(final int itemNumber, final boolean enabled) {
      componentPanels.get(itemNumber).setChecked(enabled);
   }

   /**
    * Only the start button's text changes; its action and enabled state are left alone.
    */
   public void updateState(final ButtonState state) {
      Logger.debug(() -> "Change State to " + state);
      getStartButton().setText(state.getText());
      getStartButton().repaint();
   }

   /**
    * Active only if at least one image is ticked and none is blocked. For example, {ticked,
    * blocked} gives false, and an empty selection gives false too.
    */
   void updateForSelection(final Collection<FirmwareImageInfo> selection) {
      boolean active =
            selection.stream().anyMatch(FirmwareImageInfo::isSelected)
                  && selection.stream().noneMatch(FirmwareImageInfo::isBlocked);

      setProgressVisible(active);
      getSaveButton().setEnabled(active);
      getStartButton().setEnabled(active);
   }

   /**
    * Enables Save unconditionally, whatever updateForSelection last decided.
    */
   void setStartAction(final Action action) {
      getStartButton().setAction(action);
      getSaveButton().setEnabled(true);
   }

   void setControlsEnabled(final boolean enabled) {
      getSaveButton().setEnabled(enabled);
      getCloseButton().setEnabled(enabled);
      getStartButton().setEnabled(enabled);
   }

   void updateProgress(final ProgressEvent message) {
      Logger.trace(() -> "updateProgressBar() " + message);
      getProgressPanel().updateProgressBar(message);
   }

   /**
    * Only switches the bar back to determinate mode; message and value are left as they are.
    */
   void resetProgress() {
      getProgressPanel().setProgressBarIndeterminate(false);
   }

   void showUpgradeDone() {
      getProgressPanel().updateMessage(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.done.success"));
   }

   /**
    * The window's close event is ignored while Close is disabled, which ties closing the window to
    * the same state as the button.
    */
   WindowAdapter createWindowCloseListener() {
      return new WindowAdapter() {
         @Override
         public void windowClosing(final WindowEvent event) {
            if (isCloseEnabled()) {
               disposeWindowAncestor();
            }
         }
      };
   }

   private boolean isCloseEnabled() {
      return getCloseButton().isEnabled();
   }

   /**
    * True as soon as any image's com-hub flag differs from the first image's; an empty list throws
    * from getFirstItemMode.
    */
   boolean hasMixedModes() {
      final boolean firstMode = getFirstItemMode();
      for (FirmwareImageInfo firmwareInfo : firmwareList) {
         if (firstMode != firmwareInfo.getProductType().isComHubFirmware()) {
            return true;
         }
      }

      return false;
   }

   private boolean getFirstItemMode() {
      return firmwareList.get(0).getProductType().isComHubFirmware();
   }

   @Override
   public JButton getDefaultButton() {
      return getStartButton();
   }

   @Override
   public String getTitleTranslationKey() {
      return "button.text.firmware-upgrade";
   }

   /**
    * The Escape key does not close this dialog.
    */
   @Override
   public boolean shouldBeClosableWithEscapeKey() {
      return false;
   }
}
