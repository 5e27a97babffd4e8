/*
 * A Swing table model that shows update commands as rows, with a checkbox column and a translated
 * name column, and every row starts checked. Each checkbox edit reapplies the dependency rules.
 * Extended RFID rows follow whether any credential command is checked. A checked escape-and-return
 * row with auto-relock enabled forces privacy rows on, and a checked privacy row with privacy mode
 * enabled forces escape rows on. The same rules decide per row whether its checkbox can be edited.
 * getSelectedCommands returns the checked commands to callers through SelectableCommands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedRfidConfigurationsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

class CommandTableModel extends AbstractTableModel implements SelectableCommands {

    /**
     * These column indices are used by this model and also by the page that sizes the checkbox
     * column.
     */
    static final int COLUMN_SELECTED = 0;
    static final int COLUMN_NAME = 1;

    /**
     * Reporting Boolean.class for the first column makes JTable render and edit it as a checkbox.
     */
    private static final Class<?>[] COLUMN_CLASSES = {Boolean.class, String.class};
    /**
     * The checkbox column's header is the text.empty translation.
     */
    private static final String[] COLUMN_NAMES = { ResourceBundlePAP.TRANSLATOR.translate("text.empty"),
            ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update") };

    private final List<UpdateRow> rows;

    CommandTableModel(List<UpdateCommand> commands) {
        // The rows keep the order of the given commands, and each one starts selected.
        rows = commands.stream().map(command -> new UpdateRow(true, command)).collect(Collectors.toList());
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return COLUMN_CLASSES[columnIndex];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_SELECTED:
                return rows.get(rowIndex).isSelected();
            case COLUMN_NAME:
                // The name cell translates the command's title key and then capitalizes the
                // result.
                return TextUtils.capitalize(ResourceBundlePAP.TRANSLATOR.translate(rows.get(rowIndex).getCommand().getTitleKey()));
            default:
                // Any column index other than the two defined ones throws the error built by
                // ErrorFactory.
                throw ErrorFactory.unsupportedColumn(columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (column == COLUMN_SELECTED) {
            // Only the checkbox column can be edited, and only when the row's own rules allow it.
            // Extended RFID rows and blocked rows stay read-only.
            return rows.get(row).isEditable();
        }
        return false;
    }
    
    private boolean isPrivacyModeSelected() {
        // Only the first checked privacy row is looked at. The result is true only when that
        // command has privacy mode enabled, so a checked row with it disabled gives false.
        Optional<UpdateRow> optional = rows.stream().filter(row -> UpdateRow.isPrivacyRow(row) && row.isSelected()).findFirst();
        if (optional.isPresent()) {
            return ((UpdatePrivacyModeCommand) optional.get().getCommand()).isPrivacyModeEnabled();
        }
        return false;
    }

    private boolean isEscapeAndReturnSelected() {
        Optional<UpdateRow> optional = rows.stream().filter(row -> UpdateRow.isEscapeRow(row) && row.isSelected()).findFirst();
        if (optional.isPresent()) {
            return ((UpdateEscapeAndReturnCommand) optional.get().getCommand()).isAutoRelockEnabled();
        }
        return false;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only the checkbox column may be written. Any other column fails here before anything
        // changes.
        Validate.isTrue(columnIndex == COLUMN_SELECTED, "Unable edit the device update command column");
        // The value must be a non-null Boolean, because it is unboxed into setSelected.
        Boolean selected = (Boolean) value;
        rows.get(rowIndex).setSelected(selected);
        // if any dependent form is selected, select all that are extended rfid, otherwise unselect all
        if (rows.get(rowIndex).isCredentialCommand()) {
            // The new state of the edited row is stored first, so unchecking the last checked
            // credential row makes hasSelectedDependentCommand false and clears every extended
            // RFID row.
            rows.stream()
                    .filter(UpdateRow::isExtendedRfid)
                    .forEach(row -> row.setSelected(hasSelectedDependentCommand()));
        }
        // These checks run after every edit and can only add selections. For example, unchecking
        // an enabled privacy row while an escape row with auto-relock stays checked is undone at
        // once by selectPrivacyRows.
        if (isEscapeAndReturnSelected()) {
            selectPrivacyRows();
        }
        if (isPrivacyModeSelected()) {
            selectEscapeRows();
        }
        // Every row is reported as changed, since other rows may also have changed above.
        fireTableRowsUpdated(0, rows.size() - 1);
    }

    private void selectPrivacyRows() {
        rows.stream().filter(UpdateRow::isPrivacyRow).forEach(row -> row.setSelected(true));
    }

    private void selectEscapeRows() {
        rows.stream().filter(UpdateRow::isEscapeRow).forEach(row -> row.setSelected(true));
    }

    private boolean hasSelectedDependentCommand() {
        // A credential command is any offline or SOAA MIFARE or DESFire card setup or key command.
        return rows.stream()
                .anyMatch(row -> row.isCredentialCommand() && row.isSelected());
    }

    @Override
    public List<UpdateCommand> getSelectedCommands() {
        // The commands are returned in row order, which is the order they were passed to the
        // constructor.
        return rows.stream().filter(UpdateRow::isSelected).map(UpdateRow::getCommand).collect(Collectors.toList());
    }

    @Override
    public boolean hasSelectedCommands() {
        return rows.stream().anyMatch(UpdateRow::isSelected);
    }

    /**
     * This is an inner class so that its blocking checks can call the model's
     * isEscapeAndReturnSelected and isPrivacyModeSelected over all rows.
     */
    private class UpdateRow {
        private boolean selected;
        private final UpdateCommand command;

        UpdateRow(boolean isSelected, UpdateCommand command) {
            this.selected = isSelected;
            this.command = command;
        }

        private boolean isSelected() {
            return selected;
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean isEditable() {
            // Extended RFID rows are never user-editable; their state comes only from the
            // credential rows.
            return !isExtendedRfid() && !isDependencyBlocked();
        }

        private boolean isDependencyBlocked() {
            // An escape row is blocked when its own auto-relock is disabled and an enabled privacy
            // row is checked. A privacy row is blocked in the mirror case. No other row is ever
            // blocked.
            if (isEscapeAndReturn()) {
                return isBlockedByPrivacy();
            }
            return isPrivacyMode() && isBlockedByEscape();
        }

        private boolean isExtendedRfid() {
            return command instanceof UpdateExtendedRfidConfigurationsCommand;
        }

        private boolean isCredentialCommand() {
            return isOfflineMifare() || isOfflineDesfire() || isSoaaMifareClassic() || isSoaaDesfire();
        }

        private boolean isOfflineMifare() {
            return command instanceof UpdateOfflineMifareCardSetupCommand
                    || command instanceof UpdateOfflineMifareKeyCommand;
        }

        private boolean isOfflineDesfire() {
            return command instanceof UpdateOfflineDesfireCardSetupCommand
                    || command instanceof UpdateOfflineDesfireKeyCommand;
        }

        private boolean isSoaaMifareClassic() {
            return command instanceof UpdateSoaaMifareClassicCardSetupCommand
                    || command instanceof UpdateSoaaMifareClassicKeyCommand;
        }

        private boolean isSoaaDesfire() {
            return command instanceof UpdateSoaaDesFireCardSetupCommand
                    || command instanceof UpdateSoaaDesFireKeyCommand;
        }

        private boolean isPrivacyMode() {
            return command instanceof UpdatePrivacyModeCommand;
        }

        private boolean isEscapeAndReturn() {
            return command instanceof UpdateEscapeAndReturnCommand;
        }

        private boolean isBlockedByEscape() {
            // This is reached only through isDependencyBlocked after isPrivacyMode() is true, so
            // the cast holds. isBlockedByPrivacy relies on the same guard with
            // isEscapeAndReturn().
            return !((UpdatePrivacyModeCommand) command).isPrivacyModeEnabled() && isEscapeAndReturnSelected();
        }

        private boolean isBlockedByPrivacy() {
            return !((UpdateEscapeAndReturnCommand) command).isAutoRelockEnabled() && isPrivacyModeSelected();
        }

        private UpdateCommand getCommand() {
            return command;
        }

        /**
         * These static forms let stream filters use the row checks as method references.
         */
        static boolean isEscapeRow(UpdateRow row) {
            return row.isEscapeAndReturn();
        }

        static boolean isPrivacyRow(UpdateRow row) {
            return row.isPrivacyMode();
        }
    }
}
