/*
 * Retrieves a debug log from an extended device and lets the user save it as an XML file.
 * runInBackground asks the service for the log over the radio, and handleResult then picks an
 * action. A valid log goes straight to saving. An invalid one first shows the save-log error
 * dialog, and the user's choice there decides between saving, asking the host to retry, or only
 * tracing that the dialog was closed. Saving proposes a file name built from the log and device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.SaveErrorOption;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

/**
 * Swing worker to handle retrieval and saving of debug logs.
 *
 */
public class RetrieveAndSaveDebugLogSwingWorker<C extends AbstractDeviceService<?>>
        extends RadioCommunicationSwingWorker {

    private final AbstractInstallationActions<?> host;
    private final PersistentFileChooser fileChooser;
    private final ExtendedDeviceInfo device;

    /**
     * Constructs the swing worker for debug log saving.
     *
     * @param dialogHelper the dialog helper
     * @param host        the host installation actions
     * @param service     the device service
     * @param fileChooser the file chooser to save the file
     * @param device      the device
     */
    RetrieveAndSaveDebugLogSwingWorker(final DialogHelper dialogHelper, final C service,
                                       final AbstractInstallationActions<?> host,
                                       final PersistentFileChooser fileChooser, final ExtendedDeviceInfo device) {
        super(dialogHelper, service, "debuglog.progress.dialog.title");
        this.host = host;
        this.fileChooser = fileChooser;
        this.device = device;
    }

    @Override
    protected DeviceDebugLog runInBackground() {
        // device is held as ExtendedDeviceInfo and cast to ExtendedDevice here, so it must be one.
        return getService().retrieveDebugLog((ExtendedDevice) device, getRadio());
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        DeviceDebugLog result = (DeviceDebugLog) getResult();

        // Any option other than SAVE or RETRY falls to the default branch and only writes a trace
        // entry.
        switch (chooseAction(result)) {
            case SAVE:
                promptAndSave(result);
                break;
            case RETRY:
                host.retryDebugLog(device);
                break;
            default:
                Logger.trace(() -> "The user closed the debug log error dialog.");
        }
    }

    private SaveErrorOption chooseAction(DeviceDebugLog result) {
        // A valid log returns SAVE without a dialog; an invalid one returns the user's pick, so an
        // invalid log can still be saved.
        return result.isValid() ? SaveErrorOption.SAVE : getDialogHelper().showSaveLogErrorDialog();
    }

    private void promptAndSave(DeviceDebugLog result) {
        fileChooser.setSelectedFile(new File(result.buildFileName(device)));
        // The chooser opens over the helper's parent window, limited to XML; nothing is written
        // unless the user approves.
        fileChooser.chooseSaveFile(getDialogHelper().getParentWindow(), FileType.XML);

        if (fileChooser.isApproved()) {
            writeLog(result, fileChooser.getChosenFile());
        }
    }

    private void writeLog(DeviceDebugLog result, File chosenFile) {
        try {
            XStreamSerializer.INSTANCE.writeToFile(result, chosenFile);
        } catch (ApplicationException e) {
            getDialogHelper().showException(e);
        }
    }

    @Override
    public String toString() {
        return "RetrieveAndSaveDebugLogSwingWorker";
    }
}
