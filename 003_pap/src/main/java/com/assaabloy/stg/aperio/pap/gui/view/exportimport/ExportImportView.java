/*
 * Dialog panel that lists the names of stored device configurations and acts on them through the
 * ConfigurationController singleton. Export and delete work on the single selected name, while
 * import reads a file. Each file step first asks for a target or source through PapFileChooser and
 * then for a password in a modal dialog, and stops quietly if either dialog is cancelled. After a
 * delete or an import succeeds the list is reloaded, and failures are shown in dialogs rather than
 * thrown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.exportimport;

import com.assaabloy.stg.aperio.pap.exception.service.ImportConfigurationAlreadyExistException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordAuthenticationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordCreationPanel;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Exports a stored device configuration to a password-protected file, deletes one, and imports one
 * from such a file into the installation.
 */
public class ExportImportView extends DialogPanel {

    private static final long serialVersionUID = 1L;

    /**
     * One helper, built with this panel, shows every password, success, warning and exception
     * dialog of this view.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);
    private final JList<String> configurationList = new JList<>();
    private JButton exportButton;
    private JButton deleteButton;
    private JButton importButton;
    private JButton closeButton;

    public ExportImportView() {
        configurationList.setName("configurationList");
        configurationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Export and delete need a selected name, so both buttons follow the selection; single
        // selection mode means at most one name is ever passed on.
        configurationList.addListSelectionListener(e -> {
            getExportButton().setEnabled(!configurationList.isSelectionEmpty());
            getDeleteButton().setEnabled(!configurationList.isSelectionEmpty());
        });
        // The buttons are created lazily by their getters, so filling the list here, before
        // buildPanel adds the buttons, already creates export and delete and disables them.
        updateConfigurationList();
        buildPanel();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(new JScrollPane(configurationList)).growboth();
        builder.newLine();
        builder.fillX();
        builder.add(getExportButton());
        builder.add(getDeleteButton());
        builder.add(getImportButton());
        builder.add(getCloseButton());
        builder.finish();
    }

    private void updateConfigurationList() {
        // Reloads all names from the controller; both buttons start disabled since the fresh list
        // has no selection until the user picks one.
        configurationList.setListData(ConfigurationController.INSTANCE.getAllDeviceConfigurationNames().toArray(new String[0]));
        getExportButton().setEnabled(false);
        getDeleteButton().setEnabled(false);
    }

    /**
     * Lazy getter: the first call creates and wires the button, and later calls return the same
     * instance, so the constructor's listener and the layout share it.
     */
    private JButton getExportButton() {
        if (exportButton == null) {
            exportButton = new PapButton("button.text.export");
            exportButton.setName("ExportButton");
            exportButton.addActionListener(e -> exportSelectedConfiguration());
        }
        return exportButton;
    }

    private JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new PapButton("button.text.delete");
            deleteButton.setName("DeleteButton");
            deleteButton.addActionListener(e -> deleteSelectedConfiguration());
        }
        return deleteButton;
    }

    private JButton getImportButton() {
        if (importButton == null) {
            importButton = new PapButton("button.text.import");
            importButton.setName("ImportButton");
            importButton.addActionListener(e -> importConfiguration());
        }
        return importButton;
    }

    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new PapButton("button.text.close");
            closeButton.setName("CloseButton");
            closeButton.addActionListener(e -> disposeWindowAncestor());
        }
        return closeButton;
    }

    private void exportSelectedConfiguration() {
        String configurationName = configurationList.getSelectedValue();
        PapFileChooser fileChooser = new PapFileChooser(ExportImportView.class);
        fileChooser.displaySaveDialog(this, FileExtension.XML);
        if (!fileChooser.isOkButtonPressed()) {
            return;
        }
        File exportFile = fileChooser.getFileToSaveTo();
        // Export asks for a new password through the creation panel; import below only asks for
        // one through the authentication panel.
        PasswordCreationPanel passwordPanel = new PasswordCreationPanel("exportimport.dialog.title", "exportimport.dialog.password.description");
        usefulWindowUtils.showModalDialog(passwordPanel);
        if (!passwordPanel.userPressedOk()) {
            return;
        }
        try {
            ConfigurationController.INSTANCE.exportDeviceConfigurationToFile(configurationName, exportFile, passwordPanel.getResult());
            usefulWindowUtils.showSuccessDialogForMessage(configurationName, "exportimport.dialog.export.result.title");
        } catch (ServiceException exception) {
            usefulWindowUtils.showExceptionDialog(exception);
        }
    }

    /**
     * Deletes without confirmation; the button is enabled only while a name is selected, so a
     * press passes a real name. On failure the list is left as it was.
     */
    private void deleteSelectedConfiguration() {
        try {
            ConfigurationController.INSTANCE.deleteDeviceConfiguration(configurationList.getSelectedValue());
            updateConfigurationList();
        } catch (ServiceException exception) {
            usefulWindowUtils.showExceptionDialog(exception);
        }
    }

    private void importConfiguration() {
        PapFileChooser fileChooser = new PapFileChooser(ExportImportView.class);
        fileChooser.displayOpenDialog(this);
        if (!fileChooser.isOkButtonPressed()) {
            return;
        }
        PasswordAuthenticationPanel passwordPanel = new PasswordAuthenticationPanel("password.enter");
        usefulWindowUtils.showModalDialog(passwordPanel);
        if (!passwordPanel.userPressedOk()) {
            return;
        }
        try {
            // The third argument is passed as false; only on success is the list reloaded from the
            // controller.
            ConfigurationController.INSTANCE.importDeviceConfigurationFromFile(fileChooser.getSelectedFile(), passwordPanel.getResult(), false);
            updateConfigurationList();
        } catch (ImportConfigurationAlreadyExistException exception) {
            usefulWindowUtils.showWarningDialog("exportimport.dialog.import.result.fail.exists", "exportimport.dialog.title");
        } catch (ServiceException exception) {
            usefulWindowUtils.showExceptionDialog(exception);
        }
    }

    /**
     * Close, not one of the action buttons, is the default button offered to DialogPanel.
     */
    @Override
    public JButton getDefaultButton() {
        return getCloseButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "exportimport.dialog.title";
    }
}
