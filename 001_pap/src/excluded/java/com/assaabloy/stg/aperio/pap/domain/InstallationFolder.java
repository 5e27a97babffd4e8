package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.FileNameHelper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import java.io.File;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

public class InstallationFolder {

    /**
     * The display list for getForbiddenChars. namePattern must reject the same set, so change both
     * together.
     */
    private static final String forbiddenChars = "\\/:*?\"<>|.";
    // Accepts names containing none of the forbidden characters (including the backslash)
    private static final Pattern namePattern = Pattern.compile("^[^\\/:*?\"<>|.\\\\]*$", Pattern.CASE_INSENSITIVE);

    private final File directory;
    private final File installationFile;
    private final String name;

    public InstallationFolder(File parentDir, String installationName) {
        directory = new File(parentDir, installationName);
        // The installation file sits inside its own directory and takes the installation name,
        // e.g. parentDir/Foo/Foo plus the INSTALLATION extension.
        installationFile = new File(directory, FileNameHelper.addExtensionToFileName(installationName, FileExtension.INSTALLATION));
        name = installationName;
    }

    public String getName() {
        return name;
    }

    public File getDirectory() {
        return directory;
    }

    public File getInstallationFile() {
        return installationFile;
    }

    /**
     * Rejects empty, all-whitespace and null names, because StringUtils.isBlank is true for all
     * three. It also rejects any name containing a dot, a slash or a backslash.
     */
    public static boolean isValidName(CharSequence installationName) {
        return !StringUtils.isBlank(installationName) && namePattern.matcher(installationName).matches();
    }

    /**
     * Returns the forbidden characters separated by single spaces, with no leading or trailing
     * space, e.g. "\ / : ...".
     */
    public static String getForbiddenChars() {
        StringBuilder sb = new StringBuilder();
        String separator = "";
        for (char forbiddenChar : forbiddenChars.toCharArray()) {
            sb.append(separator).append(forbiddenChar);
            separator = " ";
        }
        return sb.toString();
    }

    public static boolean isInstallationDirectory(File directory) {
        return directory.exists() && directory.isDirectory() && hasInstallationFile(directory);
    }

    private static boolean hasInstallationFile(File directory) {
        // Non-recursive. One file with the INSTALLATION extension anywhere directly in the
        // directory is enough, whatever its name.
        return !FileUtils.listFiles(directory, new String[]{FileExtension.INSTALLATION.toString()}, false).isEmpty();
    }

    /**
     * Fails with a HandledException if the directory already exists, so an existing installation
     * is never reused or overwritten. The name in the message passes through TextUtils.hashBucket.
     */
    public void create() {
        String errorMessage = "Unable to create installation " + TextUtils.hashBucket(name);

        if (directory.exists()) {
            throw new HandledException(errorMessage + " because directory " + directory.getAbsolutePath() + " already exists",
                    "installation.exists", directory.getName());
        }

        // mkdirs also creates missing parent directories. Only the directory is created here, not
        // the installation file.
        if (!directory.mkdirs()) {
            Logger.error(errorMessage + ", directory: " + directory.getAbsolutePath());
            throw new ServiceException(errorMessage);
        }
    }
}
