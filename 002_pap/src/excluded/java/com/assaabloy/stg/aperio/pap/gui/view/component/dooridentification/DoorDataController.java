/*
 * Builds the door-data dialog on first request and routes its buttons to storage and file actions,
 * keeping the site configuration given at construction apart from any configuration imported while
 * the dialog is open. getPanel must run before any listener fires or confirmReplace is called,
 * because it creates the Dialogs instance that they all use. ImportDataAction fills
 * importedConfiguration and dataImported. OK saves that imported data only when the flag is set.
 * Clear and a confirmed replace wipe storage and reset both fields and the panel. Export writes
 * the construction-time configuration to an XML file and then saves it to storage.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.dooridentification;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.tinylog.Logger;

@RequiredArgsConstructor
public class DoorDataController {
    private static final String DEFAULT_EXPORT_FILE_NAME = "lockConfigurationData";
    private static final String NO_DATA_MESSAGE = "door.identification.no.configuration.data.message";
    private static final String REMOVE_FAILED_MESSAGE = "Failed to remove imported data";
    @Getter
    private final SiteConfiguration siteConfiguration;
    /**
     * Null until getPanel first runs, since it is built around the panel that owns the dialogs.
     */
    @Getter
    private Dialogs dialogs;
    private DoorDataPanel panel;
    @Getter
    @Setter
    private SiteConfiguration importedConfiguration;
    @Getter
    @Setter
    private boolean dataImported;

    /**
     * Lazily creates the panel once, so listeners are attached only once. Every later call returns
     * the same instance.
     */
    public DoorDataPanel getPanel() {
        if (panel == null) {
            panel = new DoorDataPanel();
            dialogs = new Dialogs(panel);
            panel.addImportListener(new ImportDataAction(this));
            panel.addExportListener(createExportListener());
            panel.addOkListener(createOkListener());
            panel.addCancelListener(event -> panel.close());
            panel.addClearListener(createClearListener());
            // With no stored data, export and clear stay disabled, as the panel creates them, and
            // the "no data" message is shown.
            String messageKey = NO_DATA_MESSAGE;
            if (SiteConfiguration.isNotEmpty(siteConfiguration)) {
                messageKey = "door.identification.saved.configuration.data.label";
                panel.getExportButton().setEnabled(true);
                panel.getClearButton().setEnabled(true);
            }
            panel.showConfiguration(siteConfiguration, messageKey);
        }
        return panel;
    }

    private ActionListener createOkListener() {
        return event -> {
            // Cancel and an OK without a successful import both close the dialog without touching
            // storage.
            if (dataImported) {
                saveConfiguration(importedConfiguration);
            }
            panel.close();
        };
    }

    private ActionListener createClearListener() {
        return event -> {
            int choice = dialogs.askChoice("door.detail.data.xml.clear.warning.text", "door.detail.data.xml.clear.title");
            // Only choice 0 clears. Any other answer leaves storage and state unchanged.
            if (choice == 0) {
                try {
                    ConfigurationStorage.getInstance().clear();
                    dialogs.showDefaultInformation("door.detail.data.xml.clear.result.success");
                    // Resets the import state, so a later OK does not save data that was just
                    // cleared, and the next import merges against siteConfiguration again.
                    setImportedConfiguration((SiteConfiguration) null);
                    setDataImported(false);
                    getPanel().getClearButton().setEnabled(false);
                    getPanel().getExportButton().setEnabled(false);
                    getPanel().showConfiguration( null, NO_DATA_MESSAGE);
                } catch (ServiceException ex) {
                    Logger.error(ex, () -> REMOVE_FAILED_MESSAGE);
                    dialogs.showError(REMOVE_FAILED_MESSAGE, "Error");
                }
            }
        };
    }


    private ActionListener createExportListener() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // A null configuration, or one that reports nothing to export, only shows an
                // information dialog. No file chooser opens.
                if (siteConfiguration == null || !siteConfiguration.hasDataToExport()) {
                    dialogs.showInformation("aperio.offline.door.identification.export.no.data.text", "aperio.offline.door.identification.export.no.data.title");
                } else {
                    PersistentFileChooser chooser = new PersistentFileChooser(DoorDataController.class);
                    chooser.configure("aperio.offline.door.identification.data.export.title", "aperio.offline.door.identification.data.export.format", FileExtension.XML);
                    // Pre-fills the file name. saveDialog is given the XML extension, and
                    // getSelectedFileWithExtension supplies it when the file is written.
                    chooser.setSelectedFile(new File(DEFAULT_EXPORT_FILE_NAME));
                    chooser.saveDialog(getPanel(), FileExtension.XML);
                    if (chooser.isApproved()) {
                        // The file is exported first. A failure there is reported by exportToFile
                        // but does not stop the save that follows.
                        exportToFile(chooser.getSelectedFileWithExtension());
                        try {
                            // A failed save is only logged. The log text says door results then
                            // stay in storage.
                            ConfigurationStorage.getInstance().save(siteConfiguration);
                        } catch (ServiceException ex) {
                            Logger.error(ex, () -> "Unable to save SiteConfiguration after export, DoorResults will not be removed");
                        }
                    }
                }
            }
        };
    }

    /**
     * Writes siteConfiguration, not the imported one, to the chosen file. The success or failure
     * dialog is shown here, so callers need no error handling.
     */
    private void exportToFile(File to) {
        try {
            siteConfiguration.exportData(to);
            dialogs.showInformation("aperio.offline.door.identification.export.result.success", "exportimport.dialog.export.result.title");
        } catch (ServiceException ex) {
            dialogs.showError("aperio.offline.door.identification.export.result.failed", ex);
        }
    }

    /**
     * A null configuration is skipped silently. Storage errors surface as an exception dialog and
     * the caller still closes the panel.
     */
    private void saveConfiguration(SiteConfiguration configuration) {
        try {
            if (configuration != null) {
                ConfigurationStorage.getInstance().save(configuration);
            }
        } catch (ServiceException ex) {
            dialogs.showException(ex);
        }
    }

    /**
     * Asks whether to drop the current data for data of the other kind; the two labels are passed
     * to the dialog imported first, then existing. It returns true only if the user picks choice 0
     * and clearing storage succeeds. In that case storage, import state and panel are reset the
     * same way as by the Clear button.
     */
    public boolean confirmReplace(SiteConfiguration existing, SiteConfiguration imported) {
            int answer = dialogs.askChoice("door.detail.data.xml.incompatible.data.warning.text", "door.detail.data.xml.incompatible.data.title",
                    describeConfiguration(imported), describeConfiguration(existing));
            if (answer == 0) {
                try {
                    ConfigurationStorage.getInstance().clear();
                    setImportedConfiguration((SiteConfiguration) null);
                    setDataImported(false);
                    getPanel().getClearButton().setEnabled(false);
                    getPanel().getExportButton().setEnabled(false);
                    getPanel().showConfiguration( null, NO_DATA_MESSAGE);
                    return true;
                } catch (ServiceException ex) {
                    Logger.error(ex, () -> REMOVE_FAILED_MESSAGE);
                    dialogs.showError(REMOVE_FAILED_MESSAGE, "Error");
                    return false;
                }
            }
        return false;
    }

    /**
     * Gives a display label from the OSS flag alone, so a configuration that is not OSS data
     * always gets the second label.
     */
    private String describeConfiguration(SiteConfiguration configuration) {
        if (configuration.isOssData()) {
            return "OSS";
        }
        return "Aperio Offline";
    }
}
