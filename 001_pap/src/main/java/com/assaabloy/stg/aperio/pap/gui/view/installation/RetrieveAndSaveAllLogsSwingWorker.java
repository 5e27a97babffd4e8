package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.SaveAllLogsController;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.util.concurrent.ExecutionException;

/**
 * Swingworker for retrieving all logs from a device.
 *
 */
public class RetrieveAndSaveAllLogsSwingWorker
        extends CommunicationSwingWorker<LogExportRequest> {

    private final Device<?> device;
    private final SaveAllLogsController logSaver;

    /**
     * Constructs the all logs swing worker.
     *
     * @param host      the dialog helper
     * @param service   the service
     * @param device    the device
     * @param logSaver the log exporter
     */
    RetrieveAndSaveAllLogsSwingWorker(final UsefulWindowUtils host, final CommunicationService<?> service,
                               final Device<?> device, final SaveAllLogsController logSaver) {
        super(host, service, "all.logs.progress.dialog.title");
        this.device = device;
        this.logSaver = logSaver;
    }

    @Override
    protected LogExportRequest communicate() throws ServiceException {
        // The request is created here and filled by the service, so showResultInGui receives it
        // even if the service adds nothing.
        LogExportRequest request = new LogExportRequest();
        getCommunicationService().retrieveAllLogs(device, getListenerProxy(), request);
        return request;
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        // Saving runs after the radio work has finished, using the request that was filled in the
        // background.
        logSaver.saveAllLogs(getResult());
    }

    @Override
    public String toString() {
        return "RetrieveAndSaveAllLogsSwingWorker";
    }
}
