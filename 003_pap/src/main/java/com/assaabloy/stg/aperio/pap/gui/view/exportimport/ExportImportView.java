package com.assaabloy.stg.aperio.pap.gui.view.exportimport;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordAuthenticationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordCreationPanel;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Exports a stored device configuration to a password-protected file, and imports one from such a
 * file into the installation.
 */
public class ExportImportView extends DialogPanel {

    private static final long serialVersionUID = 1L;

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);
    private final JList<String> configurationList = new JList<>();
    private JButton exportButton;
    private JButton importButton;
    private JButton closeButton;

    public ExportImportView() {
        configurationList.setName("configurationList");
        configurationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configurationList.addListSelectionListener(e -> getExportButton().setEnabled(!configurationList.isSelectionEmpty()));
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
        builder.add(getImportButton());
        builder.add(getCloseButton());
        builder.finish();
    }

    private void updateConfigurationList() {
        configurationList.setListData(StorageService.getInstance().getAllDeviceConfigurationNames().toArray(new String[0]));
        getExportButton().setEnabled(false);
    }

    private JButton getExportButton() {
        if (exportButton == null) {
            exportButton = new PapButton("button.text.export");
            exportButton.setName("ExportButton");
            exportButton.addActionListener(e -> exportSelectedConfiguration());
        }
        return exportButton;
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
        fileChooser.displaySaveDialog(this, null);
        if (!fileChooser.isOkButtonPressed()) {
            return;
        }
        File exportFile = fileChooser.getSelectedFile();
        PasswordCreationPanel passwordPanel = new PasswordCreationPanel("exportimport.dialog.title", "exportimport.dialog.password.description");
        usefulWindowUtils.showModalDialog(passwordPanel);
        if (!passwordPanel.userPressedOk()) {
            return;
        }
        try {
            StorageService.getInstance().exportDeviceConfigurationToFile(configurationName, exportFile, passwordPanel.getResult());
            usefulWindowUtils.showSuccessDialogForMessage(configurationName, "exportimport.dialog.export.result.title");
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
            StorageService.getInstance().importDeviceConfigurationFromFile(fileChooser.getSelectedFile(), passwordPanel.getResult(), false);
            updateConfigurationList();
        } catch (ServiceException exception) {
            usefulWindowUtils.showExceptionDialog(exception);
        }
    }

    @Override
    public JButton getDefaultButton() {
        return getCloseButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "exportimport.dialog.title";
    }
}
