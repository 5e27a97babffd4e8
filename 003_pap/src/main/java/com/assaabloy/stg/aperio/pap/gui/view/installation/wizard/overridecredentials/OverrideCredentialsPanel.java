/*
 * Runs the wizard page where the user picks a credential type, enters a credential in a modal
 * dialog and collects the results in a table. The user can instead tick a checkbox that requests
 * removal of all override credentials. Each Swing component is created lazily by its getter and
 * cached in a field, so repeated calls return the same instance. After every user action,
 * enabledTheButtonsAndCheckbox recomputes the enabled states from the checkbox, the row count, the
 * model's fullness and the combo selection. Build instances through createPanel, which runs
 * buildPanel after the constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithoutDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Complex panel containing a bunch of other panels.
 */
public class OverrideCredentialsPanel extends AbstractWizardPanel {
    private static final String TITLE = "wizard.page.override-credential";
    private static final String DESCRIPTION = "wizard.page.override-credential.description";

    /**
     * The factory supplies fourteen input panels, so with this limit the whole list shows without
     * scrolling.
     */
    private static final int MAXIMUM_COMBO_BOX_ROW_COUNT = 15;

    private static final Log LOGGER = LogFactory.getLog(OverrideCredentialsPanel.class);

    private JTable jTable;
    private ComboBoxWithoutDefaultItem<CredentialInputPanel<?>> selectCardTypeComboBox;

    private JButton addButton;
    private JButton deleteButton;
    private JButton clearButton;
    private JCheckBox removeAllCredentials;

    /**
     * The combo box items are these input panels themselves; the selected one is shown as the
     * entry dialog.
     */
    private final CredentialInputPanel<?>[] credentialInputPanels;
    private final OverrideCredentialsTableModel overrideCredentialsTableModel;

    /**
     * Construction and buildPanel are separate steps. buildPanel reaches the lazy getters, which
     * need the fields the constructor sets.
     */
    public static OverrideCredentialsPanel createPanel(
            CredentialInputPanel<?>[] credentialInputPanels, OverrideCredentialsTableModel overrideCredentialsTableModel) {
        OverrideCredentialsPanel panel = new OverrideCredentialsPanel(credentialInputPanels, overrideCredentialsTableModel);
        panel.buildPanel();
        return panel;
    }

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private OverrideCredentialsPanel(CredentialInputPanel<?>[] credentialInputPanels, OverrideCredentialsTableModel overrideCredentialsTableModel) {
        Validate.notNull(credentialInputPanels, "credentialInputPanels is null");
        // The shallow clone means later changes to the caller's array do not alter the combo
        // contents. The panel objects themselves are still shared.
        this.credentialInputPanels = credentialInputPanels.clone();
        this.overrideCredentialsTableModel = overrideCredentialsTableModel;
    }

    @Override
    public void buildPanel() {
        // Computes the initial enabled states once the components exist. At first nothing is
        // selected, so Add and Delete start disabled.
        createPanel(createContentPanel(), TITLE, DESCRIPTION);
        enabledTheButtonsAndCheckbox();
    }

    private JPanel createContentPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(getSelectCardTypeComboBox());
        builder.add(getAddButton());
        builder.newLine();
        builder.add(getTablePanel()).growboth();
        builder.newLine();
        builder.add(getRemoveAllCredentialsCheckBox());
        builder.finish();
        return panel;
    }

    /**
     * Empties the table and the combo selection, then recomputes the enabled states. The
     * remove-all checkbox keeps its current state.
     */
    void clearPanels() {
        getOverrideCredentialsTableModel().clearAll();
        getSelectCardTypeComboBox().reset();
        enabledTheButtonsAndCheckbox();
    }

    boolean isRemoveAllCredentials() {
        return getRemoveAllCredentialsCheckBox().isSelected();
    }

    /**
     * Returns the model's list of credentials; the descriptor turns it into the update command.
     */
    List<Credential<?>> getCredentials() {
        return getOverrideCredentialsTableModel().asList();
    }

    private JPanel getTablePanel() {
        JPanel tablePanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(tablePanel);
        builder.add(new PapScrollPane(getJTable())).growboth();
        builder.add(getButtonsPanel()).hcenter();
        builder.finish();
        return tablePanel;
    }

    private JPanel getButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(buttonsPanel);
        builder.add(getDeleteButton());
        builder.newLine();
        builder.addSeparator("");
        builder.add(getClearButton());
        builder.finish();
        return buttonsPanel;
    }

    /**
     * Any selection change re-evaluates the Add button, which needs a selected card type.
     */
    private ComboBoxWithoutDefaultItem<CredentialInputPanel<?>> getSelectCardTypeComboBox() {
        if (selectCardTypeComboBox == null) {
            selectCardTypeComboBox = new ComboBoxWithoutDefaultItem<>(credentialInputPanels);
            selectCardTypeComboBox.setComboBoxName("SelectCardTypeComboBox");
            selectCardTypeComboBox.setMaximumRowCount(MAXIMUM_COMBO_BOX_ROW_COUNT);
            selectCardTypeComboBox.addActionListener(e -> enabledTheButtonsAndCheckbox());
        }
        return selectCardTypeComboBox;
    }

    private JButton getAddButton() {
        if (addButton == null) {
            addButton = new PapButton("button.text.add");
            addButton.setName("AddButton");
            addButton.addActionListener(e -> handleAddAction());
        }
        return addButton;
    }

    private JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new PapButton("button.text.delete");
            deleteButton.setName("DeleteButton");
            deleteButton.addActionListener(e -> handleDeleteAction());
        }
        return deleteButton;
    }

    private JButton getClearButton() {
        if (clearButton == null) {
            clearButton = new PapButton("button.text.clear");
            clearButton.setName("ClearButton");
            clearButton.addActionListener(e -> {
                getOverrideCredentialsTableModel().clearAll();
                enabledTheButtonsAndCheckbox();
            });
        }
        return clearButton;
    }

    /**
     * Clears the chosen input panel so earlier input does not reappear, then blocks in a modal
     * dialog until the user closes it. Nothing is added when the dialog ends without a credential.
     */
    private void handleAddAction() {
        if (!getSelectCardTypeComboBox().hasSelectedItem()) return;

        CredentialInputPanel<?> credentialInputPanel = (CredentialInputPanel<?>) getSelectCardTypeComboBox().getSelectedItem();
        credentialInputPanel.clear();
        usefulWindowUtils.showModalDialog(credentialInputPanel);

        if (!credentialInputPanel.isCredentialCreated()) return;

        // An IllegalArgumentException from the model's add is treated as a duplicate and shown as
        // an error dialog. States are refreshed afterwards on both paths, because a successful add
        // may have filled the table.
        try {
            getOverrideCredentialsTableModel().add(credentialInputPanel.getCredential());
        } catch (IllegalArgumentException iae) {
            LOGGER.warn("Given value already exists", iae);

            JOptionPane.showMessageDialog(null,
                    ResourceBundlePAP.TRANSLATOR.translate("dialog.text.alreadyexists"),
                    ResourceBundlePAP.TRANSLATOR.translate("dialog.title.error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        enabledTheButtonsAndCheckbox();
    }

    /**
     * getSelectedRow returns -1 when no row is selected; the model is changed only when
     * GlobalFunctions.isSelectedItem accepts the index. The view index can be used as the model
     * index because the table has no sorter.
     */
    private void handleDeleteAction() {
        int index = getJTable().getSelectedRow();
        if (GlobalFunctions.isSelectedItem(index)) {
            getOverrideCredentialsTableModel().remove(index);
            enabledTheButtonsAndCheckbox();
        }
    }

    private JCheckBox getRemoveAllCredentialsCheckBox() {
        if (removeAllCredentials == null) {
            removeAllCredentials = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("wizard.page.override-credential.force-remove-all"));
            removeAllCredentials.setName("RemoveAllCredentialsCheckBox");
            // Ticking the checkbox calls the overridden setEnabled(false), which greys and locks
            // the table, combo and buttons. Unticking it re-enables them.
            removeAllCredentials.addActionListener(e -> setEnabled(!removeAllCredentials.isSelected()));
        }
        return removeAllCredentials;
    }

    private JTable getJTable() {
        if (jTable == null) {
            // The selection listener keeps the Delete button in step with whether a row is
            // selected.
            jTable = new OverrideCredentialTable(overrideCredentialsTableModel, e -> enabledTheButtonsAndCheckbox());
        }
        return jTable;
    }

    private void enabledTheButtonsAndCheckbox() {
        enabledTheButtonsAndCheckbox(!getRemoveAllCredentialsCheckBox().isSelected());
    }

    /**
     * Add needs the page enabled, a model that is not full and a selected card type. Delete needs
     * a selected row. Clear needs at least one row. The checkbox is usable only while the table is
     * empty, so remove-all and a credential list cannot both be chosen. Example: with 2 rows, the
     * checkbox unticked and no row selected, Delete is off, Clear is on and the checkbox is off.
     */
    private void enabledTheButtonsAndCheckbox(boolean enable) {
        boolean emptyTable = getJTable().getRowCount() == 0;

        boolean allowMoreOverrideCredentials =
                Check.allTrue(enable,
                        !getOverrideCredentialsTableModel().isFull(),
                        getSelectCardTypeComboBox().hasSelectedItem());

        getAddButton().setEnabled(allowMoreOverrideCredentials);
        getDeleteButton().setEnabled(enable && GlobalFunctions.isSelectedItem(getJTable().getSelectedRow()));
        getClearButton().setEnabled(enable && !emptyTable);
        // This ignores enable. While the checkbox is ticked the table is empty, so the checkbox
        // stays enabled and the user can untick it.
        getRemoveAllCredentialsCheckBox().setEnabled(emptyTable);
    }

    private OverrideCredentialsTableModel getOverrideCredentialsTableModel() {
        return overrideCredentialsTableModel;
    }

    /**
     * Also greys the grid, text and header. Disabling clears the selection so Delete goes off too.
     */
    @Override
    public final void setEnabled(boolean enable) {
        getJTable().setEnabled(enable);
        getJTable().getTableHeader().setEnabled(enable);
        getSelectCardTypeComboBox().setEnabled(enable);

        Color color = Color.black;
        if (!enable) {
            color = Color.gray;
            getJTable().clearSelection();
        }

        getJTable().setGridColor(color);
        getJTable().setForeground(color);
        getJTable().getTableHeader().setForeground(color);

        enabledTheButtonsAndCheckbox(enable);
    }
}
