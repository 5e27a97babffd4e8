package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;

import java.util.Optional;

/**
 * Results an upgrade step reports back to the firmware upgrade dialog; a log step reports the logs
 * it read.
 */
public class CommandResults {

    /**
     * Null until a log step sets it; getExportRequest returns it as an Optional, empty when null.
     */
    private LogExportRequest exportRequest;

    public Optional<LogExportRequest> getExportRequest() {
        return Optional.ofNullable(exportRequest);
    }

    public void setExportRequest(final LogExportRequest exportRequest) {
        // Passing null clears the request.
        this.exportRequest = exportRequest;
    }
}
