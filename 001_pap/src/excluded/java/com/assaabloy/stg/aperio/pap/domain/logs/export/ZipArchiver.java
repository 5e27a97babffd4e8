/*
 * Writes a set of files into one zip archive. prepareZipFile must run first: it picks the zip
 * name, checks that the target can be opened for output and stores it in zipFile, which writeZip,
 * deleteZipFile and getFileName then use. Each file becomes one entry named by its file name
 * alone, stored at the best compression level.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.export;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.common.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiver {

    private static final int BUFFER_SIZE = 1024;
    /**
     * Null until prepareZipFile succeeds; holds the target of the most recent preparation.
     */
    private File zipFile;

    private static void addEntry(ZipOutputStream zipOutputStream, Path file) throws IOException {
        byte[] bytes = new byte[BUFFER_SIZE];
        try (BufferedInputStream inputStream = IoUtils.openInput(file)) {
            // Entries use only the file name, so two paths with the same name make putNextEntry
            // throw a duplicate-entry ZipException.
            zipOutputStream.putNextEntry(new ZipEntry(file.getFileName().toString()));
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each pass copies up
            // to 1024 bytes.
            while ((len = inputStream.read(bytes)) > 0) {
                zipOutputStream.write(bytes, 0, len);
            }
            zipOutputStream.closeEntry();
        }
    }

    public void prepareZipFile(File file) throws IOException {
        File f = zipFileFor(file);
        // Opening and closing a stream on the target right away makes an unwritable or missing
        // location fail here, before any log file is written.
        try (OutputStream outputStream = IoUtils.newOutputStream(f)) {
            outputStream.flush();
        }
        zipFile = f;
    }

    private File zipFileFor(File file) {
        if (FileExtension.ZIP.hasExtension(file)) {
            return file;
        }
        // A file without the zip extension is replaced by the name IoUtils.resolve derives for it.
        return IoUtils.resolve(file, FileExtension.ZIP);
    }

    private void addEntries(ZipOutputStream zipOutputStream, Iterable<Path> allFiles)
            throws IOException {
        for (Path file : allFiles) {
            addEntry(zipOutputStream, file);
        }
    }

    /**
     * Any IOException while adding an entry leaves a partial archive, which the caller deletes
     * with deleteZipFile.
     */
    public void writeZip(Iterable<Path> allFiles) throws IOException {
        try (BufferedOutputStream fileStream = IoUtils.openOutput(zipFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(fileStream)) {
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
            addEntries(zipOutputStream, allFiles);
        }
    }

    public void deleteZipFile() throws IOException {
        // The null check makes this a no-op when prepareZipFile never succeeded.
        if (Objects.nonNull(zipFile) && zipFile.exists()) {
            Files.delete(zipFile.toPath());
        }
    }

    String getFileName() {
        return zipFile.getName();
    }
}
