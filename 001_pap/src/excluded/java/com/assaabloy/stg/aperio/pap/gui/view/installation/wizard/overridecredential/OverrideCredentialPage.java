/*
 * Swing page where the user builds a list of override credentials. The user picks a card type in
 * the combo box and presses Add to open that type's input dialog; the credential entered is
 * appended to the table. Delete removes the selected row, Clear empties the table, and a
 * remove-all check box, usable only while the table is empty, disables the whole editor.
 * Components are created lazily by their getters, and their listeners end in updateButtons, which
 * recomputes every enabled state from the check box, the table and the combo selection. Instances
 * come from create, which builds the layout before returning.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.ItemComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ScrollableTable;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.BannerPanel;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.tinylog.Logger;

public class OverrideCredentialPage extends BannerPanel {

   private static final String TITLE_KEY = "wizard.page.override-credential";
   private static final String DESCRIPTION_KEY = "wizard.page.override-credential.description";
   /**
    * The combo box shows up to 15 entries before it scrolls.
    */
   private static final int VISIBLE_ROW_COUNT = 15;

   private JTable credentialTable;
   private ItemComboBox<CredentialOverridePanel<?>> cardTypeComboBox;
   private JButton addButton;
   private JButton deleteButton;
   private JButton clearButton;
   private JCheckBox removeAllCheckBox;

   private final CredentialOverridePanel<?>[] inputPanels;
   private final CredentialTableModel tableModel;
   /**
    * Shows the selected card type's input panel as dialog content, with this page passed to the
    * helper.
    */
   private final DialogHelper listener = new DialogHelper(this);

   /**
    * A null array makes Validate throw IllegalArgumentException. The shallow copy means that if
    * the caller later replaces entries in its own array, the combo contents do not change.
    */
   private OverrideCredentialPage(CredentialOverridePanel<?>[] inputPanels, CredentialTableModel tableModel) {
      Validate.notNull(inputPanels, "credentialInputPanels is null");
      this.inputPanels = inputPanels.clone();
      this.tableModel = tableModel;
   }

   /**
    * The constructor lays out nothing, so build must run before the page is shown; that is why
    * construction goes through this method.
    */
   public static OverrideCredentialPage create(CredentialOverridePanel<?>[] inputPanels, CredentialTableModel tableModel) {

      final OverrideCredentialPage page = new OverrideCredentialPage(inputPanels, tableModel);
      page.build();

      return page;
   }

   @Override
   public void build() {
      // createMainPanel triggers the lazy getters, so every component exists before updateButtons
      // reads its state.
      addBannerAndPanel(createMainPanel(), TITLE_KEY, DESCRIPTION_KEY);
      updateButtons();
   }

   private JPanel createMainPanel() {
      final JPanel mainPanel = new JPanel();

      final PanelBuilder builder = new PanelBuilder(mainPanel);

      builder.addMargin();
      builder.add(getCardTypeComboBox());
      builder.add(getAddButton());
      builder.newLine();

      builder.add(createTablePanel()).growboth();
      builder.newLine();

      builder.add(getRemoveAllCheckBox());
      builder.finish();

      return mainPanel;
   }

   /**
    * Called when the wizard step starts: empties the table through one data-changed event, resets
    * the combo selection and refreshes the buttons.
    */
   void reset() {
      getTableModel().clearCredentials();
      getCardTypeComboBox().reset();
      updateButtons();
   }

   boolean isForceRemoveAll() {
      return getRemoveAllCheckBox().isSelected();
   }

   List<Credential> getCredentials() {
      return getTableModel().getCredentials();
   }

   private JPanel createTablePanel() {

      final JPanel panel = new JPanel();
      final PanelBuilder builder = new PanelBuilder(panel);

      builder.add(new ScrollableTable(getTable())).growboth();
      builder.add(createButtonPanel()).hcenter();

      builder.finish();

      return panel;
   }

   private JPanel createButtonPanel() {
      final JPanel panel = new JPanel();

      final PanelBuilder builder = new PanelBuilder(panel);

      builder.add(getDeleteButton());
      builder.newLine();
      builder.addSeparator("");
      builder.add(getClearButton());
      builder.finish();

      return panel;
   }

   private ItemComboBox<CredentialOverridePanel<?>> getCardTypeComboBox() {

      if (cardTypeComboBox == null) {
         cardTypeComboBox = new ItemComboBox<>(inputPanels);
         cardTypeComboBox.setComboName("SelectCardTypeComboBox");
         cardTypeComboBox.setVisibleRowCount(VISIBLE_ROW_COUNT);
         // Changing the card type can change whether Add is allowed, so the buttons are
         // recomputed.
         cardTypeComboBox.addChangeListener(event -> updateButtons());
      }

      return cardTypeComboBox;
   }

   private JButton getAddButton() {
      if (addButton == null) {
         addButton = new PapButton("button.text.add");
         addButton.setName("AddButton");
         addButton.addActionListener(event -> addCredential());
      }

      return addButton;
   }

   private JButton getDeleteButton() {
      if (deleteButton == null) {
         deleteButton = new PapButton("button.text.delete");
         deleteButton.setName("DeleteButton");
         deleteButton.addActionListener(event -> deleteCredential());
      }

      return deleteButton;
   }

   private JButton getClearButton() {
      if (clearButton == null) {
         clearButton = new PapButton("button.text.clear");
         clearButton.setName("ClearButton");
         clearButton.addActionListener(event -> {
            getTableModel().clearCredentials();
            updateButtons();
         });
      }

      return clearButton;
   }

   /**
    * Resets the chosen panel so the dialog starts empty, shows it, and adds a credential only if
    * the panel reports one afterwards. An IllegalArgumentException from the model is logged and
    * shown as an already-exists error, and the table keeps its previous rows. The buttons are
    * refreshed after both the added case and the error case, but not on the early returns.
    */
   private void addCredential() {
      if (!getCardTypeComboBox().hasSelection()) {
         return;
      }

      CredentialOverridePanel<?> cardTypePanel = (CredentialOverridePanel<?>)getCardTypeComboBox().getSelection();
      cardTypePanel.reset();
      listener.showDialogContent((DialogContent)cardTypePanel);

      if (!cardTypePanel.hasCredential()) {
         return;
      }

      try {
         getTableModel().addCredential(cardTypePanel.getCredential());
      } catch (IllegalArgumentException e) {
         Logger.warn(e, "Given value already exists");
         JOptionPane.showMessageDialog(null, ResourceBundlePAP.TRANSLATOR.translate("dialog.text.alreadyexists"),
               ResourceBundlePAP.TRANSLATOR.translate("dialog.title.error"), JOptionPane.ERROR_MESSAGE);
      }

      updateButtons();
   }

   private void deleteCredential() {

      // JTable returns -1 when no row is selected. The row is removed only when TextUtils.isSet
      // accepts the index.
      int rowIndex = getTable().getSelectedRow();
      if (TextUtils.isSet(rowIndex)) {
         getTableModel().removeCredential(rowIndex);
         updateButtons();
      }
   }

   private JCheckBox getRemoveAllCheckBox() {
      if (removeAllCheckBox == null) {
         removeAllCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.override-credential.force-remove-all"));
         removeAllCheckBox.setName("RemoveAllCredentialsCheckBox");
         // Ticking the box disables the table, the combo box and the editing buttons through
         // setEnabled; clearing it enables them again.
         removeAllCheckBox.addActionListener(event -> setEnabled(!removeAllCheckBox.isSelected()));
      }
      return removeAllCheckBox;
   }

   private JTable getTable() {

      if (credentialTable == null) {
         // The listener passed here calls updateButtons, so Delete follows the table's selection.
         credentialTable = CredentialTable.create(tableModel, event -> updateButtons());
      }

      return credentialTable;
   }

   private void updateButtons() {
      // The page counts as enabled exactly when the remove-all box is cleared.
      updateButtonStates(!getRemoveAllCheckBox().isSelected());
   }

   /**
    * Add follows Booleans.canAdd over the enabled flag, free room in the model and a combo
    * selection. Delete needs enabled and a set selected row, and Clear needs enabled and at least
    * one row. The remove-all box is enabled only while the table is empty, so it cannot be ticked
    * while credentials are listed. It stays enabled once ticked, because the table is still empty,
    * so the user can untick it.
    */
   private void updateButtonStates(boolean enabled) {

      final boolean tableEmpty = getTable().getRowCount() == 0;
      final boolean addButtonEnabled = Booleans.canAdd(enabled, getTableModel().isSelectable(), getCardTypeComboBox().hasSelection());
      getAddButton().setEnabled(addButtonEnabled);
      getDeleteButton().setEnabled(enabled && TextUtils.isSet(getTable().getSelectedRow()));
      getClearButton().setEnabled(enabled && !tableEmpty);
      getRemoveAllCheckBox().setEnabled(tableEmpty);

   }

   private CredentialTableModel getTableModel() {
      return tableModel;
   }

   /**
    * When disabled, the table's grid, text and header turn gray; when enabled, they turn black.
    * The buttons are then recomputed with the given flag rather than from the check box.
    */
   @Override
   public void setEnabled(boolean enabled) {
      getTable().setEnabled(enabled);
      getTable().getTableHeader().setEnabled(enabled);
      getCardTypeComboBox().setEnabled(enabled);

      Color gridAndForeground = Color.black;

      if (!enabled) {
         gridAndForeground = Color.gray;
         // Clearing the selection keeps Delete off, since Delete depends on a selected row.
         getTable().clearSelection();
      }
      getTable().setGridColor(gridAndForeground);
      getTable().setForeground(gridAndForeground);
      getTable().getTableHeader().setForeground(gridAndForeground);

      updateButtonStates(enabled);
   }
}
