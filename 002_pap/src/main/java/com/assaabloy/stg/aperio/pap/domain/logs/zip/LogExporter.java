/*
 * Contract for packing the logs of an export request into one zip file and for suggesting the
 * zip's base file name.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.domain.device.Device;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Optional;

public interface LogExporter {
    /**
     * An empty Optional means nothing was exported; failed writes of single files are reported
     * inside the results, while the declared exceptions cover zip creation, compression and
     * cleanup.
     */
    Optional<ExportResults> zipLogs(Path zipFile, LogExportRequest logs)
            throws InvalidLogFileException,
            DeleteZipFileException,
            CompressException,
            UncompressedDeleteException,
            CreateZipFileException;

    String buildFileName(Device<?> site, String subtitle, String systemName, LocalDateTime timestamp);
}
