/*
 * Background worker that reads a lock's debug log and lets the user save it as XML. A successful
 * log goes straight to a save dialog. A failed one opens an error dialog, and the user's choice
 * either asks the installation controller to start a fresh retrieval or ends the flow. Saving
 * serializes the log with XStream into the chosen file, and a serialization error is shown in an
 * exception dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DebugLogErrorDialogOptions;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetrieveAndSaveDebugLogSwingWorker extends CommunicationSwingWorker<DeviceDebugLog> {

    private static final Log LOGGER = LogFactory.getLog(RetrieveAndSaveDebugLogSwingWorker.class);

    private final InstallationViewController<?> installationViewController;
    private final PapFileChooser debugLogFileChooser;
    private final Lock<?> lock;

    RetrieveAndSaveDebugLogSwingWorker(UsefulWindowUtils usefulWindowUtils, CommunicationService<?> communicationService, InstallationViewController<?> installationViewController, PapFileChooser debugLogFileChooser, Lock<?> lock) {
        super(usefulWindowUtils, communicationService, "debuglog.progress.dialog.title");
        this.installationViewController = installationViewController;
        this.debugLogFileChooser = debugLogFileChooser;
        this.lock = lock;
    }

    @Override
    protected DeviceDebugLog communicate() throws ServiceException {
        return getCommunicationService().retrieveDebugLog(lock, getListenerProxy());
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        DeviceDebugLog debugLog = getResult();
        // There are three outcomes: SAVE, RETRY, or anything else (the error dialog was closed).
        // RETRY starts a new retrieval through the controller instead of rerunning this worker.
        switch(getNextAction(debugLog)) {
            case SAVE:
                displayFileChooser(debugLog);
                return;
            case RETRY:
                installationViewController.retrieveAndSaveDebugLog(lock);
                return;
            default:
                LOGGER.info("The user closed the debug log error dialog.");
        }
    }

    private DebugLogErrorDialogOptions getNextAction(DeviceDebugLog debugLog) {
        // A successful log is treated as if the user had chosen SAVE, so the error dialog appears
        // only for failed retrievals.
        return debugLog.isSuccess() ? DebugLogErrorDialogOptions.SAVE : getUsefulWindowUtils().showDebugLogErrorDialog();
    }

    private void displayFileChooser(DeviceDebugLog debugLog) {
        // A default name is preselected before the dialog opens; nothing is written unless OK is
        // pressed.
        debugLogFileChooser.setSelectedFile(new File(createDefaultFilename()));
        debugLogFileChooser.displaySaveDialog(getUsefulWindowUtils().getParentsWindowAncestor(), FileExtension.XML);
        if(debugLogFileChooser.isOkButtonPressed()) {
            File selectedFile = debugLogFileChooser.getFileToSaveTo();
            saveLogToFile(debugLog, selectedFile);
        }
    }

    private String createDefaultFilename() {
        // The name combines the lock's truncated UHF MAC address with a timestamp of the current
        // time, so saves for the same lock at different times get different default names.
        return "aperio_device_debug_log_" + lock.getUhfMacAddress().truncated() + "_" + PapDateFormatter.formatCurrentTimeAsFileNameTimeStamp();
    }

    private void saveLogToFile(DeviceDebugLog debugLog, File selectedFile) {
        try {
            XStreamWrapper.INSTANCE.serialize(debugLog, selectedFile);
        } catch (ServiceException e) {
            getUsefulWindowUtils().showExceptionDialog(e);
        }
    }

    @Override
    public String toString() {
        return "RetrieveAndSaveDebugLogSwingWorker";
    }
}
