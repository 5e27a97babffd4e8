/*
 * Handles the Import button. It lets the user pick an XML file, detects its format, parses it into
 * a SiteConfiguration, and merges it into the controller's current data. Current data means the
 * last import if there is one, otherwise the configuration the controller was built with. Data of
 * a different kind replaces it only after the controller confirms. Any parse or service failure
 * resets the controller's import flag and shows a warning. After any approved selection, OK and
 * Clear are enabled exactly when the controller reports imported data.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.dooridentification;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.common.XmlFileDetector;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfigurationSet;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport.OssXmlParser;
import com.assaabloy.stg.aperio.pap.service.storage.xml.XMLInfo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

import org.tinylog.Logger;

@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
class ImportDataAction extends AbstractAction {
    private final DoorDataController controller;

    @Override
    public void actionPerformed(final ActionEvent event) {
        PersistentFileChooser chooser = new PersistentFileChooser(DoorDataController.class);
        chooser.configure("aperio.offline.door.identification.data.import.title", "aperio.offline.door.identification.data.import.format", FileExtension.XML);
        chooser.setName("fileChooser");
        // The dialog's parent is the controller's panel. Calling getPanel here also makes sure the
        // controller's dialogs exist for the error paths below.
        chooser.openDialog(controller.getPanel());

        if (chooser.isApproved()) {
            try {
                importFile(chooser.getSelectedFile());
            } catch (IllegalArgumentException | ServiceException ex) {
                Logger.warn(ex, "Selected data file does not contain valid lock-identification data");
                controller.setDataImported(false);
                controller.getDialogs().showWarning("door.detail.data.xml.upload.failure.dialog.text",
                        "door.detail.data.xml.upload.failure.dialog.title");
            }
            // When the user declines a replace, neither flag nor data changes, so the buttons keep
            // their earlier state.
            controller.getPanel().getOkButton().setEnabled(controller.isDataImported());
            controller.getPanel().getClearButton().setEnabled(controller.isDataImported());
        }
    }

    private void importFile(File file) {
        SiteConfiguration imported = parseFile(file);
        SiteConfiguration current;
        if (controller.getImportedConfiguration() != null) {
            current = controller.getImportedConfiguration();
        } else {
            current = controller.getSiteConfiguration();
        }
        // Data of the other kind (OSS or Aperio Offline) only replaces the current data after confirmation
        if (isSameKind(current, imported)) {
            applyImport(current, imported);
        } else if (controller.confirmReplace(current, imported)) {
            // A null existing configuration gives the merge nothing to keep, because the confirmed
            // replace has already cleared stored and imported data.
            applyImport(null, imported);
        }
    }

    private void applyImport(SiteConfiguration existing, SiteConfiguration imported) {
        // The merged result, not the raw parsed file, becomes the controller's imported
        // configuration, so the next import merges against it.
        controller.setImportedConfiguration(imported.applyExistingData(existing));
        reportWarnings();
        controller.getPanel().showConfiguration(controller.getImportedConfiguration(), "door.detail.data.xml.upload.success.text");
        // Set only after the merge and display succeed. An exception from applyExistingData or
        // validation leaves the flag false, through the catch in actionPerformed.
        controller.setDataImported(true);
    }

    private boolean isSameKind(SiteConfiguration existing, SiteConfiguration imported) {
        // No current data counts as the same kind, so the first import onto an empty site never
        // asks for confirmation.
        return existing == null || imported.isOssData() == existing.isOssData();
    }

    private SiteConfiguration parseFile(File f) {
        XMLInfo info = XmlFileDetector.INSTANCE.detect(f);
        // Only the two plain formats are parsed. Encrypted OSS files and any other detected format
        // throw ServiceException, which reaches the warning dialog in actionPerformed.
        switch (info.format) {
            case APERIO_OFFLINE:
                return XStreamSerializer.INSTANCE.readFromFile(f, DoorConfigurationSet.class);
            case OSS:
                return new OssXmlParser().parse(f);
            case OSS_ENCRYPTED:
                throw new ServiceException("Encrypted OSS files not supported");
            default:
                throw new ServiceException("Unknown file");
        }
    }

    /**
     * Runs door validation on the imported configuration, which is expected to fill its warning
     * list. Warnings are only logged, one entry each, and do not stop the import.
     */
    private void reportWarnings() {
        SiteConfiguration.validateDoors(controller.getImportedConfiguration());
        if (controller.getImportedConfiguration().getWarnings().size() > 0) {
            controller.getImportedConfiguration().getWarnings().forEach(s -> Logger.warn(() -> "Import warning: " + s));
        }
    }
}
