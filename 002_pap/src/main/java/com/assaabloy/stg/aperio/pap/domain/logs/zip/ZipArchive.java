package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;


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

public class ZipArchive {

  private static final int bufferSize = 1024;
  private File zipFile;

  private static void addFileToZip(ZipOutputStream zipOut, Path input) throws IOException {
    byte[] buffer = new byte[bufferSize];

    try (BufferedInputStream fileIn = IoUtils.openInput(input)) {
      // Only the file name is stored, so entries sit flat at the root of the archive with no
      // directories.
      zipOut.putNextEntry(new ZipEntry(input.getFileName().toString()));
      int length;
      // read returns -1 at end of stream, which ends the loop.
      while ((length = fileIn.read(buffer)) > 0) {
        zipOut.write(buffer, 0, length);
      }
      zipOut.closeEntry();
    }
  }

  /**
   * @param zipFile file to create
   * @throws IOException in case the file can't be created
   */
  public void createFile(File zipFile) throws IOException {
    // Appends the zip extension when it is missing, so the file created here is the same one
    // compress later writes.
    File result = toZipFile(zipFile);
    // Opening and closing the stream creates or empties the file now. An unusable target then
    // fails before any log is written.
    try (OutputStream output = IoUtils.newOutputStream(result)) {
      output.flush();
    }
    // Set only after creation succeeds. compress and getFileName depend on it, so createFile must
    // run first.
    this.zipFile = result;
  }

  private File toZipFile(File zipFile) {
    return FileExtension.ZIP.matchesTheExtensionOf(zipFile) ? zipFile : IoUtils.resolve(zipFile, FileExtension.ZIP);
  }


  private void addFilesToZip(ZipOutputStream zipOut, Iterable<Path> input)
      throws IOException {
    for (Path fileToAdd : input) {
      ZipArchive.addFileToZip(zipOut, fileToAdd);
    }
  }


  /**
   * @param paths that need to be zipped
   * @throws IOException in case it can't be compressed
   */
  public void compress(Iterable<Path> paths) throws IOException {
    // Overwrites the file created by createFile with the finished archive.
    try (BufferedOutputStream bos = IoUtils.openOutput(zipFile);
         ZipOutputStream zipOut = new ZipOutputStream(bos)) {
      zipOut.setLevel(Deflater.BEST_COMPRESSION);
      this.addFilesToZip(zipOut, paths);
    }
  }

  /**
   * deletes the zip file if it is exists.
   *
   * @throws IOException in case deletion was not possible
   */
  public void deleteZipFile() throws IOException {
    // Does nothing if no file was created or it is already gone.
    if (Objects.nonNull(zipFile) && zipFile.exists()) {
      Files.delete(zipFile.toPath());
    }
  }

  String getFileName() {
    return zipFile.getName();
  }

}
