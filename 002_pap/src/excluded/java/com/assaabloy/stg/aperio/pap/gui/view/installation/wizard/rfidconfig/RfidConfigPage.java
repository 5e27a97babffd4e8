/*
 * Presents a wizard page where the user picks a credential option from a combo box, adds it
 * through that option's selection dialog, and then edits, deletes or clears the resulting rows in
 * a table. Rows and per-command counts live in an RfidConfigTableModel. A firmware-specific
 * RfidCredentialResolver reads those counts to decide which commands a dialog is offered and
 * whether Add is enabled. Widgets are built lazily by their getters, and every action ends with
 * updateButtonStates, which keeps the buttons in step with the table and the combo selection.
 * getUpdateCommands turns the collected rows into update commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDefinition;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialSelectionView;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

public class RfidConfigPage extends WizardPage {

	private static final String TITLE_KEY = "wizard.page.rfid-configuration";
	private static final String DESCRIPTION_KEY = "wizard.page.rfid-configuration.description.2";

	/**
	 * Cloned in the constructor, so later writes to the caller's array do not change the combo
	 * box's choices.
	 */
	private final CredentialOption<?>[] credentialOptions;

	private final RfidConfigTableModel tableModel;

	private NonNullComboBox<CredentialOption<?>> optionComboBox;
	private JButton addButton;
	private JButton changeButton;
	private JButton deleteButton;
	private JButton clearButton;
	private RfidConfigurationTable table;

	/**
	 * Chosen once from the firmware version and kept for the page's lifetime; transient, so it is
	 * left out if the page is serialized.
	 */
	private final transient RfidCredentialResolver resolver;

	private RfidConfigPage(final ApCmdRfIfcVersion firmwareVersion, final CredentialOption<?>... credentialOptions) {
		super();

		this.credentialOptions = credentialOptions.clone();

		tableModel = new RfidConfigTableModel(firmwareVersion);

		resolver = RfidResolverFactory.forVersion(firmwareVersion);
	}

	public static RfidConfigPage create(final ApCmdRfIfcVersion firmwareVersion,
			final CredentialOption<?>... configurations) {
		return new RfidConfigPage(firmwareVersion, configurations);
	}

	@Override
	public void initialize() {
		// Button states are set right after the layout is built, so Add, Change, Delete and Clear
		// start out matching an empty table and the combo's initial selection.
		setupPage(createComboPanel(), TITLE_KEY, DESCRIPTION_KEY, ResourceBundlePAP.TRANSLATOR.translate("rfid.reader"));
		updateButtonStates();
	}

	public List<UpdateCommand> getUpdateCommands() {
		return tableModel.getUpdateCommands();
	}

	private JPanel createComboPanel() {
		final JPanel panel = new JPanel();

		final FormBuilder builder = new FormBuilder(panel);

		builder.addMargin();
		builder.add(getOptionComboBox());
		builder.add(getAddButton());

		builder.newLine();

		builder.add(createTablePanel()).growboth();

		builder.finish();

		return panel;
	}

	private JPanel createTablePanel() {
		final JPanel panel = new JPanel();

		final PanelBuilder builder = new PanelBuilder(panel);

		builder.add(new DataScrollPane(getTable())).growboth();

		builder.add(createButtonsPanel()).hcenter();

		builder.finish();

		return panel;
	}

	private JPanel createButtonsPanel() {
		final JPanel panel = new JPanel();

		final PanelBuilder builder = new PanelBuilder(panel);

		builder.add(getChangeButton());
		builder.newLine();
		builder.addSeparator("");
		builder.add(getDeleteButton());
		builder.newLine();
		builder.addSeparator("");
		builder.add(getClearButton());

		builder.finish();

		return panel;
	}

	/**
	 * Lazy getters like this one create each widget on first call and return the same instance
	 * afterwards, so the layout methods and updateButtonStates share one set of components
	 * whichever runs first.
	 */
	private NonNullComboBox<CredentialOption<?>> getOptionComboBox() {
		if (optionComboBox == null) {
			optionComboBox = new NonNullComboBox<>(credentialOptions);
			optionComboBox.setComponentName("RfidComboBox");
			// Changing the selected option re-evaluates whether Add is allowed for the new
			// credential type.
			optionComboBox.addSelectionListener(event -> {
				updateButtonStates();
			});
		}
		return optionComboBox;
	}

	private JButton getAddButton() {
		if (addButton == null) {
			addButton = new PapButtonEllipsis("button.text.add");
			addButton.setName("AddButton");
			addButton.addActionListener(event -> {
				onAdd();
			});
		}
		return addButton;
	}

	private JButton getChangeButton() {
		if (changeButton == null) {
			changeButton = new PapButtonEllipsis("button.text.change");
			changeButton.setName("ChangeButton");
			changeButton.addActionListener(event -> {
				onChange();
			});
		}
		return changeButton;
	}

	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new PapButton("button.text.delete");
			deleteButton.setName("DeleteButton");
			deleteButton.addActionListener(event -> {
				onDelete();
			});
		}
		return deleteButton;
	}

	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new PapButton("button.text.clear");
			clearButton.setName("ClearButton");
			clearButton.addActionListener(event -> {
				onClear();
			});
		}
		return clearButton;
	}

	private RfidConfigurationTable getTable() {
		if (table == null) {
			// Every selection change in the table refreshes the enabled state of Change and
			// Delete.
			table = RfidConfigurationTable.create(
					tableModel,
					listSelectionEvent -> updateButtonStates()
			);
		}
		return table;
	}

	/**
	 * Offers the selected option's dialog the commands the resolver picks for its credential type,
	 * given the current counts. The result is read once showContent returns, and only a confirmed
	 * dialog adds a row; the row stores the dialog's view next to the definition for later edits.
	 */
	private void onAdd() {
		final CredentialSelectionView view = getOptionComboBox().getSelectedValue().createSelectionView();

		view.setCredentials(
				getKeysFor(getOptionComboBox().getSelectedValue().getCredentialType())
		);

		new Dialogs(this).showContent(view);

		if (view.isConfirmed()) {
			tableModel.addRow((CredentialDefinition<?>) view.getResult(), view);
		}

		updateButtonStates();
	}

	private void onChange() {
		// The row is not checked here, because Change is enabled only while a row is selected.
		final int row = getTable().getSelectedRow();

		// The dialog works on the object returned through Entry.getConfig, which calls copy(); a
		// cancelled dialog never reaches updateRow, so the row is left as it was.
		final CredentialSelectionView view = tableModel.getConfigAt(row);

		// Change is offered the resolver's affected commands, not the key set that Add uses.
		view.setCredentials(getAffectedKeys(view.getCredentialType()));

		new Dialogs(this).showContent(view);

		if (view.isConfirmed()) {
			tableModel.updateRow(row, (CredentialDefinition<?>) view.getResult(), view);
		}

		updateButtonStates();
	}

	private void onDelete() {
		final int row = getTable().getSelectedRow();
		if (GlobalFunctions.isSelectedItem(row)) {
			tableModel.removeRow(row);
			// Moves the selection to the row that took the deleted one's place, so Delete and
			// Change stay usable for repeated deletes.
			selectRow(row);
		}

		updateButtonStates();
	}

	private void onClear() {
		tableModel.clearRows();

		updateButtonStates();
	}

	private void updateButtonStates() {
		// Add is disabled once the resolver returns every command of the selected type. Example
		// for a type with no planner: with no rows of that type, the resolver returns an empty
		// set, which differs from the full set, so Add is on. After one such row, it returns the
		// full set and Add turns off.
		final boolean canAdd = !hasAllKeys(getOptionComboBox().getSelectedValue().getCredentialType());

		getAddButton().setEnabled(canAdd);
		// Change and Delete need a selected row, and Clear needs at least one row.
		getChangeButton().setEnabled(
				GlobalFunctions.isSelectedItem(getTable().getSelectedRow())
		);
		getDeleteButton().setEnabled(
				GlobalFunctions.isSelectedItem(getTable().getSelectedRow())
		);
		getClearButton().setEnabled(!tableModel.isEmpty());
	}

	/**
	 * Keeps the same index if a row still sits there, otherwise selects the last row. Example:
	 * with three rows, deleting index 2 leaves two, so index 1 is selected; deleting the only row
	 * selects nothing.
	 */
	private void selectRow(final int row) {
		final JTable table = getTable();
		final int count = table.getRowCount();

		if (row < count) {
			table.setRowSelectionInterval(row, row);
		} else if (count > 0) {
			table.setRowSelectionInterval(count - 1, count - 1);
		}
	}

	/**
	 * Compares the type's full command set with the set the resolver currently returns for it.
	 */
	private boolean hasAllKeys(final CredentialType credentialType) {
		return CredentialConfig.valueSetFor(credentialType).equals(getKeysFor(credentialType));
	}

	/**
	 * getKeysFor serves the Add dialog and hasAllKeys, while getAffectedKeys serves the Change
	 * dialog; both pass the resolver a copy of the current counts.
	 */
	private Set<CredentialConfig> getKeysFor(final CredentialType credentialType) {
		return resolver.resolveKeys(credentialType, tableModel.getCredentialCounts());
	}

	private Set<CredentialConfig> getAffectedKeys(final CredentialType credentialType) {
		return resolver.resolveAffected(credentialType, tableModel.getCredentialCounts());
	}
}
