/*
 * Runs the dialog that imports, exports and saves door identification data, building its panel
 * lazily and wiring its buttons. Export writes the data passed to the constructor. Import
 * deserialises a chosen XML file, validates it and keeps it as a pending selection shown in the
 * panel. OK persists that pending data through the storage service only after an import has
 * succeeded, and both OK and Cancel close the window. getManagerPanel must run before any action
 * fires, because it creates the window helper that the actions use for their dialogs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.configuration;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Manages interactions inside LockIdentificationDataManagerPanel */
@SuppressWarnings("PMD.UnusedPrivateMethod")
public class LockIdentificationDataManagerDescriptor {

    /**
     * Default file name pre-selected in the export chooser; the save dialog is given the XML
     * extension.
     */
    private static final String LOCK_CONFIGURATION_DATA_FILE_NAME = "lockConfigurationData";

    /**
     * Already-stored data, shown when the dialog opens and written by export; an import never
     * replaces it.
     */
    private final DoorIdentificationData existingData;

    private UsefulWindowUtils usefulWindowUtils;
    private LockIdentificationDataManagerPanel managerPanel;
    /**
     * Holds the most recently deserialised import, even one that then failed validation;
     * configurationToSave decides whether OK saves it.
     */
    private DoorIdentificationData userSelectedDoorData;
    /**
     * Set to true only after a fully successful import and back to false after a failed one; it
     * also sets the OK button's enabled state.
     */
    private boolean configurationToSave;

    private static final Log LOGGER = LogFactory.getLog(LockIdentificationDataManagerDescriptor.class);

    public LockIdentificationDataManagerDescriptor(final DoorIdentificationData existingData){
        this.existingData = existingData;
    }

    /**
     * The panel is built on the first call and cached, so listeners are attached once and later
     * calls return the same instance.
     */
    public LockIdentificationDataManagerPanel getManagerPanel() {
        if(managerPanel == null){
            managerPanel = new LockIdentificationDataManagerPanel();
            managerPanel.addImportActionListener(createImportAction());
            managerPanel.addExportActionListener(createExportAction());
            managerPanel.addOkButtonActionListener(action -> {
                if (configurationToSave) {
                    manageDoorDetailsInformationWhenOkPressed(userSelectedDoorData);
                }
                managerPanel.disposeWindowAncestor();
            });

            managerPanel.addCancelButtonActionListener(action -> managerPanel.disposeWindowAncestor());

            String messageTranslationKey = "door.identification.no.configuration.data.message";

            // The export button starts disabled in the panel and is enabled only here, when the
            // existing data is non-empty and valid; that case also switches the message to the
            // saved-data label.
            if(DoorIdentificationData.isNonEmptyValidData(existingData)){
                messageTranslationKey = "door.identification.saved.configuration.data.label";
                managerPanel.getExportButton().setEnabled(true);
            }

            managerPanel.updateInfoPanel(existingData, messageTranslationKey);
            // Created after the panel exists; the import and export actions depend on it for their
            // dialogs.
            usefulWindowUtils = new UsefulWindowUtils(managerPanel);
        }
        return managerPanel;
    }

    private ActionListener createImportAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PapFileChooser importFileChooser = new PapFileChooser
                        (LockIdentificationDataManagerDescriptor.class);

                importFileChooser.setDescriptionAndFileExtension(
                        "aperio.offline.door.identification.data.import.title",
                        "aperio.offline.door.identification.data.import.format", FileExtension.XML);

                importFileChooser.setName("fileChooser");
                importFileChooser.displayOpenDialog(getManagerPanel());

                // If the chooser is cancelled, the pending data, the flag and the OK button state
                // all stay as they were.
                if(importFileChooser.isOkButtonPressed()){
                    try {
                        // Read and parse failures arrive as ServiceException, and validation
                        // failures are handled by the same catch.
                        userSelectedDoorData =
                                XStreamWrapper.INSTANCE.deserialize(importFileChooser.getSelectedFile(),
                                        DoorIdentificationData.class);

                        DoorIdentificationData.validateDoorIdentificationData(userSelectedDoorData);

                        // Long door names only raise a warning; the import still counts as
                        // successful.
                        if(userSelectedDoorData.containsLongDoorNames())
                        {
                            usefulWindowUtils.showWarningDialog("door.detail.data.xml.upload.warning.text",
                                    "door.detail.data.xml.upload.warning.title");
                        }

                        getManagerPanel().updateInfoPanel(userSelectedDoorData,
                                "door.detail.data.xml.upload.success.text");

                        configurationToSave = true;

                    } catch (IllegalArgumentException | ServiceException exp) {
                        LOGGER.warn("Selected data file does not contain valid lock-identification data",
                                exp);
                        configurationToSave = false;
                        usefulWindowUtils.showWarningDialog(
                                "door.detail.data.xml.upload.failure.dialog.text",
                                "door.detail.data.xml.upload.failure.dialog.title");
                    }

                    // OK is enabled only after a successful import, so a failed import disables an
                    // OK button that an earlier import had enabled.
                    getManagerPanel().getOkButton().setEnabled(configurationToSave);
                }
            }
        };
    }

    private ActionListener createExportAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PapFileChooser exportFileChooser = new PapFileChooser
                        (LockIdentificationDataManagerDescriptor.class);

                exportFileChooser.setDescriptionAndFileExtension(
                        "aperio.offline.door.identification.data.export.title",
                        "aperio.offline.door.identification.data.export.format", FileExtension.XML);
                exportFileChooser.setSelectedFile(new File(LOCK_CONFIGURATION_DATA_FILE_NAME));
                exportFileChooser.displaySaveDialog(getManagerPanel(), FileExtension.XML);

                if(exportFileChooser.isOkButtonPressed()){
                    exportData(exportFileChooser.getFileToSaveTo());
                }
            }
        };
    }

    /**
     * Serialises existingData, not an imported selection, so export always writes the data the
     * dialog was opened with.
     */
    private void exportData(File selectedFile){
        try {
            XStreamWrapper.INSTANCE.serialize(existingData, selectedFile);
            usefulWindowUtils.showInformationDialog("aperio.offline.door.identification.export.result.success",
                    "exportimport.dialog.export.result.title");
        } catch (ServiceException exp) {
            usefulWindowUtils.showExceptionWarningDialogWithUserMessage("aperio.offline" +
                    ".door.identification.export.result.failed", exp);
        }
    }

    /**
     * Skips saving when given null. A storage failure shows an exception dialog, and the OK
     * listener still disposes the window afterwards.
     */
    private void manageDoorDetailsInformationWhenOkPressed(DoorIdentificationData doorIdentificationData) {

        try {
            if(doorIdentificationData != null){
                StorageService.getInstance().saveDoorDetailsData(doorIdentificationData);
            }
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }
}
