/*
 * Dialog content that lets the user name a device configuration and pick its commands from a
 * checkbox table backed by a CommandTableModel. The OK button starts disabled, and a document
 * listener on the name field enables it only while the name is not blank. A SaveButtonListener
 * attached to OK receives the existing names and the model. getValue and getConfiguration build a
 * DeviceConfiguration from the checked commands and the typed name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.uid.UidDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang3.StringUtils;

import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

/**
 * Page displayed in wizard allowing user to save all selected device update commands, giving them the configured name.
 */
class DeviceUpdateConfigPage extends BaseComponent {

    private static final int NAME_COLUMNS = 30;
    private static final int MAX_COMMAND_COLUMN_WIDTH = 20;
    private static final int ROW_PADDING = 4;

    private JTextField nameField;
    private final CommandTableModel commandTableModel;

    DeviceUpdateConfigPage(List<UpdateCommand> commands, List<String> existingNames) {
        // The help ID is handed to the base component.
        super(HelpIDKey.DEVICE_UPDATE_SAVE_CONFIGURATION);
        // The model must exist before buildLayout, because the table panel is built from it.
        commandTableModel = new CommandTableModel(commands);
        buildLayout();
        // The listener receives the OK button, the name field, the existing configuration names, a
        // window helper and the model.
        getOkButton().addActionListener(new SaveButtonListener(getOkButton(), getNameField(), existingNames,
                new UsefulWindowUtils(this), commandTableModel));
        // The name field starts empty, so OK stays disabled until the document listener sees a
        // non-blank name.
        getOkButton().setEnabled(false);
    }

    private void buildLayout() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createBannerPanel()).growboth();
        builder.newLine();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.settings.name"));
        builder.add(getNameField()).growx();
        builder.newLine();
        builder.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("config.contains.info"),
                "", createCommandTablePanel())).growx();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private static DescriptionPopup createBannerPanel() {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.banner"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.config.banner.info"));
    }

    private JComponent createCommandTablePanel() {
        JTable table = new JTable(commandTableModel);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        // The checkbox column is capped at 20 pixels, leaving the remaining width to the name
        // column.
        table.getColumnModel().getColumn(CommandTableModel.COLUMN_SELECTED).setMaxWidth(MAX_COMMAND_COLUMN_WIDTH);
        table.setBorder(new EtchedBorder());
        // Each row's height is set once, at build time, to the default height plus 4.
        for (int rowIndex = 0; rowIndex < table.getRowCount(); ++rowIndex) {
            table.setRowHeight(rowIndex, table.getRowHeight() + ROW_PADDING);
        }
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(table).growboth();
        builder.finish();
        return panel;
    }

    public DeviceConfiguration getConfiguration() {
        // The name is taken as typed, with no trimming here.
        return new DeviceConfiguration(commandTableModel.getSelectedCommands(), getNameField().getText());
    }

    private JTextField getNameField() {
        // The field is created once, on first use. The constructor, buildLayout and the listener
        // all reach the same instance through this getter.
        if (nameField == null) {
            nameField = new JTextField();
            nameField.setName("NameTextField");
            nameField.setEditable(true);
            nameField.setColumns(NAME_COLUMNS);
            // The document is replaced before the listener is added. A listener added earlier
            // would sit on the discarded default document.
            nameField.setDocument(new UidDocument());
            nameField.getDocument().addDocumentListener(new DocumentAdapter() {
                @Override
                public void update(DocumentEvent documentEvent) {
                    // OK is enabled only when the text has a non-whitespace character. For
                    // example, three spaces keep it disabled. The length check is already implied
                    // by the blank check.
                    getOkButton().setEnabled(!StringUtils.isBlank(nameField.getText()) && documentEvent.getDocument().getLength() > 0);
                }
            });
        }
        return nameField;
    }

    @Override
    public String getDialogTitleKey() {
        return "wizard.page.device-update.config.title";
    }

    @Override
    public Object getValue() {
        return getConfiguration();
    }
}
