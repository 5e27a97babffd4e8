/*
 * Models one installation as a named subdirectory of a base directory, holding a file named after
 * the installation with the installation extension. Static helpers check a proposed name against a
 * set of forbidden characters, render that set for display, and detect whether a directory already
 * holds an installation file. createDirectory makes the directory on disk and reports an existing
 * one separately from a failed creation.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.FileNameHelper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that represents a PAP installation. It has the logic to valid a new installation name.
 * It knows its directory location, its name and where the PAP Installation file live.
 */
public class Installation {
    private static final Log LOGGER = LogFactory.getLog(Installation.class);

    @SuppressWarnings("HardCodedStringLiteral")
    private static final String INVALID_FILENAME_CHARS = "\\/:*?\"<>|.";
    /**
     * Matches only strings made wholly of characters outside the set; the leading backslash in
     * INVALID_FILENAME_CHARS just escapes the slash inside the class, so the appended double
     * escape is what bars a backslash. E.g. "Site A" matches, "site.v2" does not because of the
     * dot.
     */
    private static final Pattern INVALID_FILENAME_CHARS_PATTERN = Pattern.compile("^[^" + INVALID_FILENAME_CHARS + "\\\\]*$", Pattern.CASE_INSENSITIVE);
    private final String installationName;
    private final File directory;
    private final File installationFile;

    public Installation(File aperioInstallationsDirectory, String installationName) {
        directory = new File(aperioInstallationsDirectory, installationName);
        installationFile = new File(directory, FileNameHelper.addExtensionToFileName(installationName, FileExtension.INSTALLATION));
        this.installationName = installationName;
    }

    public String getName() {
        return installationName;
    }

    public File getDirectory() {
        return directory;
    }

    public File getInstallationFile() {
        return installationFile;
    }

    public static boolean isValidName(String installationName) {
        // isBlank runs first to cover null, which the matcher cannot take, and empty or
        // whitespace-only names, which the pattern would accept.
        return !StringUtils.isBlank(installationName) && INVALID_FILENAME_CHARS_PATTERN.matcher(installationName).matches();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public static String convertInvalidFilenameCharsToReadableString() {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        // Joins the forbidden characters with single spaces, giving \ / : * ? " < > | . for
        // display.
        for (char c : INVALID_FILENAME_CHARS.toCharArray()) {
            sb.append(sep).append(c);
            sep = " ";
        }
        return sb.toString();
    }

    public static boolean isInstallationDirectory(File directory) {
        // Short-circuits so the file listing only runs on an existing directory; any file with the
        // installation extension counts, whatever its name.
        return directory.exists() && directory.isDirectory() && containsInstallationFile(directory);
    }

    @SuppressWarnings("unchecked")
    private static boolean containsInstallationFile(File directory) {
        Collection<File> installationFiles = FileUtils.listFiles(directory, new String[]{FileExtension.INSTALLATION.toString()}, false);
        return !installationFiles.isEmpty();
    }

    public void createDirectory() throws IOException, ServiceException {
        String errorInfo = "Unable to create installation " + GlobalFunctions.getCensoredString(installationName);
        // The existence check comes first so an existing path, file or directory, is reported as
        // the handled "installation.exists" case rather than as an I/O failure from mkdirs.
        if (directory.exists()) {
            throw new HandledException(errorInfo + " because directory " + directory.getAbsolutePath() + " already exists", "installation.exists", directory.getName());
        } else if (!directory.mkdirs()) {
            LOGGER.error(errorInfo + ", directory: " + directory.getAbsolutePath());
            throw new IOException(errorInfo);
        }
    }

}
