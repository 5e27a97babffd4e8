/*
 * Models one installation as a subfolder, named after the installation, of a parent folder, plus
 * the installation file inside it that takes its name from the same installation name. The
 * constructor only computes these paths, and nothing exists on disk until createDirectory is
 * called. The static helpers check a candidate name against the forbidden characters and list
 * those characters for messages. They also recognise an existing folder as an installation when it
 * holds a file with the installation extension.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.exception.AppException;
import com.assaabloy.stg.aperio.pap.common.exception.HandledException;
import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.FileFormat;

import java.io.File;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

public class InstallationFolder {

    /**
     * getForbiddenCharacters lists these ten characters, backslash included, and the same ten form
     * the excluded class in VALID_NAME_PATTERN, so the two must change together.
     */
    private static final String FORBIDDEN_NAME_CHARS = "\\/:*?\"<>|.";
    private static final Pattern VALID_NAME_PATTERN = Pattern.compile("^[^\\/:*?\"<>|.\\\\]*$", Pattern.CASE_INSENSITIVE);

    private final File directory;
    private final File installationFile;
    private final String name;


    /**
     * Only builds paths: nothing is created or checked on disk, and the name is not validated
     * here.
     */
    public InstallationFolder(File parent, String name) {
        this.directory = new File(parent, name);
        this.installationFile = new File(directory, FileFormat.INSTALLATION.fileName(name));
        this.name = name;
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
     * For example "North Wing" passes, while "North.Wing" fails on the dot and "A/B" fails on the
     * slash.
     */
    public static boolean isValidName(CharSequence candidateName) {
        // A null, empty or whitespace-only name is rejected even though the pattern would match it.
        return !StringUtils.isBlank(candidateName) && VALID_NAME_PATTERN.matcher(candidateName).matches();
    }


    /**
     * Joins the forbidden characters with single spaces for messages, starting with the backslash
     * and ending with the dot.
     */
    public static String getForbiddenCharacters() {
        StringBuilder buf = new StringBuilder();
        String sep = "";
        for (char c : FORBIDDEN_NAME_CHARS.toCharArray()) {
            buf.append(sep).append(c);
            sep = " ";
        }
        return buf.toString();
    }


    /**
     * The checks short-circuit, so files are only listed for an existing directory. Any file with
     * the installation extension counts, even if it does not carry the folder's own name.
     */
    public static boolean isInstallationDirectory(File maybeInstallationFolder) {
        return maybeInstallationFolder.exists()
                && maybeInstallationFolder.isDirectory()
                && containsInstallationFile(maybeInstallationFolder);
    }

    /**
     * Not recursive, so files in subfolders are ignored.
     */
    private static boolean containsInstallationFile(File folder) {
        return !FileUtils.listFiles(folder, new String[]{FileFormat.INSTALLATION.toString()}, false).isEmpty();
    }


    public void createDirectory() {
        String infoMessage = "Unable to create installation " + EacAddressingModeFormatter.quote(name);

        // Checked first because mkdirs returns false for a directory that already exists, which
        // would otherwise surface as the generic failure below instead of the installation.exists
        // message.
        if (directory.exists()) {
            throw new HandledException(
                    infoMessage + " because directory " + directory.getAbsolutePath() + " already exists",
                    "installation.exists",
                    directory.getName()
            );
        }

        // mkdirs also creates missing parent folders, and a false result means the directory was
        // not created.
        if (!directory.mkdirs()) {
            Logger.error(infoMessage + ", directory: " + directory.getAbsolutePath());
            throw new AppException(infoMessage);
        }
    }
}
