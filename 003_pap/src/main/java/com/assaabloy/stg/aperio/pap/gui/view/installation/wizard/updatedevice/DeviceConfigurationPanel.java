/*
 * Panel for saving a device update configuration. It lists the given update commands in a
 * two-column table with a checkbox for each, all ticked at first, and asks for a name; OK is
 * enabled only while the name field holds text. Clicking OK goes through a listener that has taken
 * over the OK button's earlier listeners. It forwards to them only when at least one command is
 * ticked and, if the name is already in use, the user accepts the duplicate. getResult then builds
 * a DeviceConfiguration from the ticked commands and the typed name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.document.FileNameValidationDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.Validate;

class DeviceConfigurationPanel extends AbstractConfigureButtonPanel<DeviceConfiguration> {

    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 30;

    private static final int COLUMN_WIDTH = 20;
    /**
     * Pixels added to each row's default height in the command table.
     */
    private static final int ADD_FOUR_TO_ROW_HEIGHT = 4;

    private final UpdateCommandTableModel updateCommandTableModel;

    private JTextField fileTextField;

    /**
     * Dialog helper bound to this panel; it is transient, so Java serialization leaves it out.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    DeviceConfigurationPanel(final List<UpdateCommand> updateCommands, final List<String> allDeviceConfigurationNames) {
        super(HelpIDKey.DEVICE_UPDATE_SAVE_CONFIGURATION);

        // The model must exist before buildGui runs, because buildGui builds the table from it.
        updateCommandTableModel = new UpdateCommandTableModel(updateCommands);

        buildGui();
        // The listener's constructor removes every listener already on the OK button and keeps
        // them; it is then added as the only listener, so every OK action passes its checks first.
        getOkButton().addActionListener(new ValidateTextFiledListener(getOkButton(), getFileTextField(), allDeviceConfigurationNames));
        // The name field starts empty, so OK stays disabled until something is typed.
        getOkButton().setEnabled(false);
    }

    private void buildGui() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        builder.add(createBanner()).growboth();
        builder.newLine();

        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.settings.name"));
        builder.add(getFileTextField()).growx();
        builder.newLine();

        final String configContainsLabel = ResourceBundlePAP.TRANSLATOR.translate("config.contains.info");
        builder.add(FramePanelFactory.createBoldFrame(configContainsLabel, "", getUpdateCommandTable())).growx();
        builder.newLine();

        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private InformationBanner createBanner() {
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.banner"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.banner.info"));
    }

    private JComponent getUpdateCommandTable() {
        final JTable table = new JTable(updateCommandTableModel);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        // Keeps the checkbox column narrow; the name column takes the rest of the width.
        table.getColumnModel().getColumn(UpdateCommandTableModel.SELECTED_COLUMN).setMaxWidth(COLUMN_WIDTH);
        table.setBorder(new EtchedBorder());
        // Row heights are set once per row here, so only the rows that exist at build time get the
        // extra height.
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setRowHeight(i, table.getRowHeight() + ADD_FOUR_TO_ROW_HEIGHT);
        }

        final JPanel panel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(table).growboth();

        builder.finish();
        return panel;
    }

    @Override
    public DeviceConfiguration getResult() {
        // Reads the field directly; the constructor always creates it through buildGui, so it is
        // set by the time a result is requested.
        return new DeviceConfiguration(updateCommandTableModel.getSelectedUpdateCommands(), fileTextField.getText());
    }

    private JTextField getFileTextField() {
        // Created on first use and then reused, so buildGui and the constructor's listener refer
        // to the same field.
        if (fileTextField == null) {
            fileTextField = new JTextField();
            fileTextField.setEditable(true);
            fileTextField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);

            // The document is replaced before the listener is attached; in the other order the
            // listener would sit on the discarded default document.
            fileTextField.setDocument(new FileNameValidationDocument());
            fileTextField.getDocument().addDocumentListener(new DocumentAdapter() {
                @Override
                public void update(final DocumentEvent documentEvent) {
                    // Typing "a" gives length 1 and enables OK; clearing the field gives 0 and
                    // disables it again.
                    getOkButton().setEnabled(documentEvent.getDocument().getLength() > 0);
                }
            });
        }
        return fileTextField;
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.device-update.config.title";
    }

    private static final class UpdateCommandTableModel extends AbstractTableModel {

        private static final int SELECTED_COLUMN = 0;
        private static final int COMMAND_NAME_COLUMN = 1;

        // List that keeps track of which update commands are selected in the table
        // when saving the configuration
        private final transient List<SelectableUpdateCommand> selectableUpdateCommands;

        //Properties
        private static final Class<?>[] COLUMN_TYPES = {Boolean.class, String.class};

        // Texts
        private static final String[] COLUMN_NAMES_UPDATE_COMMAND_TABLE = {
                ResourceBundlePAP.TRANSLATOR.translate("text.empty"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update")};

        /**
         * Each command is wrapped as selected, so a user who changes nothing saves all of them.
         */
        private UpdateCommandTableModel(final List<UpdateCommand> updateCommands) {
            selectableUpdateCommands = updateCommands.stream()
                    .map(updateCommand -> new SelectableUpdateCommand(true, updateCommand))
                    .collect(Collectors.toList());
        }

        @Override
        public String getColumnName(final int column) {
            // The column index picks from the fixed arrays; any index other than 0 or 1 throws
            // ArrayIndexOutOfBoundsException.
            return COLUMN_NAMES_UPDATE_COMMAND_TABLE[column];
        }

        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            return COLUMN_TYPES[columnIndex];
        }

        @Override
        public int getRowCount() {
            return selectableUpdateCommands.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMN_NAMES_UPDATE_COMMAND_TABLE.length;
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            switch (columnIndex) {
                case SELECTED_COLUMN:
                    // Returns a Boolean, which shows as a checkbox because column 0's class is
                    // Boolean.
                    return selectableUpdateCommands.get(rowIndex).isSelected();
                case COMMAND_NAME_COLUMN:
                    // Shows the command's translated title with its first letter capitalized.
                    return GlobalFunctions.capitalize(ResourceBundlePAP.TRANSLATOR.translate(
                            selectableUpdateCommands.get(rowIndex).getUpdateCommand().getTitleTranslationKey()));
                default:
                    // Only two columns exist, so any other index is rejected with a runtime
                    // exception.
                    throw ExceptionWrapper.createRuntimeExceptionInvalidColumn(columnIndex);
            }
        }

        @Override
        public boolean isCellEditable(final int row, final int col) {
            return col == SELECTED_COLUMN;
        }

        @Override
        public void setValueAt(final Object value, final int row, final int col) {
            // Only the checkbox column can be edited, matching isCellEditable.
            Validate.isTrue(col == SELECTED_COLUMN, "Can't edit the device update command column");

            // The table passes a Boolean here because the column class is Boolean.
            final Boolean selected = (Boolean) value;

            // Entries are immutable, so the row is replaced by a new entry with the new flag and
            // the same command.
            selectableUpdateCommands.set(row, new SelectableUpdateCommand(selected,
                    selectableUpdateCommands.get(row).getUpdateCommand()));
            // Tells the table to repaint the changed cell.
            fireTableCellUpdated(row, col);
        }

        /**
         * Keeps the table order and drops the unticked rows.
         */
        public List<UpdateCommand> getSelectedUpdateCommands() {
            return selectableUpdateCommands.stream()
                    .filter(SelectableUpdateCommand::isSelected)
                    .map(SelectableUpdateCommand::getUpdateCommand)
                    .collect(Collectors.toList());
        }

        boolean hasSelectedCommands() {
            return selectableUpdateCommands.stream().anyMatch(SelectableUpdateCommand::isSelected);
        }
    }

    private final class ValidateTextFiledListener implements ActionListener {

        private final JTextField fileTextField;

        private final List<String> allDeviceUpdateExportNames;

        private final ActionListener[] actionListeners;

        private ValidateTextFiledListener(final JButton okButton, final JTextField fileTextField,
                                          final List<String> allDeviceUpdateExportNames) {
            this.fileTextField = fileTextField;
            // A read-only view over the caller's list, so the name check sees any later changes
            // made to that list.
            this.allDeviceUpdateExportNames = Collections.unmodifiableList(allDeviceUpdateExportNames);
            // A snapshot of the listeners installed before this one; these are the ones the action
            // is forwarded to.
            this.actionListeners = okButton.getActionListeners();
            for (ActionListener actionListener : actionListeners) {
                okButton.removeActionListener(actionListener);
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // With nothing ticked, a warning is shown and the action stops, so an empty
            // configuration is never passed on.
            if (!updateCommandTableModel.hasSelectedCommands()) {
                usefulWindowUtils.showWarningDialog(
                        "wizard.page.device-update.config.empty.configuration.message",
                        "wizard.page.device-update.config.empty.configuration.tittle");
                return;
            }
            // The yes/no dialog appears only for a name already in the list; when it reports No,
            // the action stops before reaching the earlier listeners.
            if (checkDuplicate() && usefulWindowUtils.noOptionSelectedWhenYesNoDialogIsShowed(
                    "wizard.page.device-update.config.duplicate.dialog.message",
                    "wizard.page.device-update.config.title")) {
                return;
            }

            // Passes the same event object to each earlier listener, in their original order.
            for (final ActionListener actionListener : actionListeners) { //propagate the action
                actionListener.actionPerformed(e);
            }
        }

        private boolean checkDuplicate() {
            // Requires an exact, case-sensitive match of the whole typed text.
            return allDeviceUpdateExportNames.contains(fileTextField.getText());
        }

    }

    /**
     * Immutable pairing of a command with its ticked state.
     */
    private static class SelectableUpdateCommand {
        private final boolean isSelected;
        private final UpdateCommand updateCommand;

        SelectableUpdateCommand(final boolean isSelected, final UpdateCommand updateCommand) {
            this.isSelected = isSelected;
            this.updateCommand = updateCommand;
        }

        boolean isSelected() {
            return isSelected;
        }

        UpdateCommand getUpdateCommand() {
            return updateCommand;
        }
    }

}
