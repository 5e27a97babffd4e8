package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.domain.logs.export.SaveAllLogsAction;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Swingworker for retrieving all logs from a device.
 *
 */
public class RetrieveAndSaveAllLogsSwingWorker<C extends AbstractDeviceService<?>>
        extends RadioCommunicationSwingWorker {

    private final DeviceInfo device;
    private final SaveAllLogsAction logSaver;

    /**
     * Constructs the all logs swing worker.
     *
     * @param host      the dialog helper
     * @param service   the service
     * @param device    the device
     * @param logSaver the log exporter
     */
    RetrieveAndSaveAllLogsSwingWorker(final UsefulWindowUtils host, final C service,
                               final DeviceInfo device, final SaveAllLogsAction logSaver) {
        super(host, service, "all.logs.progress.dialog.title");
        this.device = device;
        this.logSaver = logSaver;
    }

    @Override
    protected ExportRequest blockedMessage() {
        // The request is created here and filled by the service, so handleResult receives it even
        // if the service adds nothing.
        ExportRequest request = new ExportRequest();
        // The cast requires the DeviceInfo to be an AbstractDevice.
        getService().retrieveAllLogs((AbstractDevice<?, ?>) device, getRadio(), request);
        return request;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // Saving runs after the radio work has finished, using the request that was filled in the
        // background.
        logSaver.save((ExportRequest) getResult());
    }

    @Override
    public String toString() {
        return "RetrieveAndSaveAllLogsSwingWorker";
    }
}
