package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.FileNameHelper;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * PAP specialized file chooser. It remembers the current directory used
 * by specific usage (each usage is bound to a class)
 */
public class PapFileChooser extends JFileChooser {

    private final transient Preferences preferences;
    private final String keyName;

    private boolean okButtonPressed;
    private FileExtension fileExtension;

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    /**
     * Create a file chooser instance. The preferences loaded/stored is based
     * on the given originateFromClass. This ensures that each usage of the
     * {@link PapFileChooser} will remember the last choosen directory. This
     * requires that each point of use is bound to its own class.
     *
     * @param originateFromClass
     *            the class for which the {@link PapFileChooser} is used. This ensures that for each usage the last
     *            selected directory remembered.
     */
    public PapFileChooser(Class<?> originateFromClass) {
        // Preferences are shared per package, so the class simple name below keeps keys apart.
        preferences = Preferences.userNodeForPackage(originateFromClass);
        // For a class a.b.Foo the key is "current-directory-Foo"; two classes with the same simple
        // name in one package cannot occur, but nested classes keep their "Outer$Inner" form.
        keyName = "current-directory-" + originateFromClass.getName().substring(originateFromClass.getName().lastIndexOf('.') + 1);
        setCurrentDirectoryPath();
    }

    /**
     * Stores the directory shown at approval time, which may differ from the selected file's
     * folder.
     */
    private void putToPreferencesIfUserPressedOk() {
        if (isOkButtonPressed()) {
            preferences.put(keyName, getCurrentDirectory().getPath());
        }
    }

    /**
     * @return the filename for which the user wants to save to. As we at this point know the user selected a file and FileExtension we check if the file has correct extension. If not we add the extension.
     */
    public File getFileToSaveTo() {
        // Requires displaySaveDialog to have run first; otherwise fileExtension is null and this
        // throws.
        File selectedFile = getSelectedFile();
        // Appends the extension when missing, so "report" becomes "report" plus the filter's
        // extension.
        if (!fileExtension.matchesTheExtensionOf(selectedFile)) {
            selectedFile = FileNameHelper.addExtensionToFile(selectedFile, fileExtension);
        }
        return selectedFile;
    }

    @Override
    public void approveSelection() {
        // Saves the directory before the overwrite prompt, so a declined overwrite still remembers
        // the folder.
        putToPreferencesIfUserPressedOk();

        // Declining the overwrite returns without approving, keeping the dialog open for another
        // choice.
        if (getDialogType() == SAVE_DIALOG && selectedFileAlreadyExists() && !usefulWindowUtils.yesOptionSelectedWhenOverwriteFileWarningDialogIsShowed(getSelectedFile())) {
            return;
        }

        superApproveSelection();
    }

    /**
     * Separate hook so subclasses can replace the real approval.
     */
    protected void superApproveSelection() {
        super.approveSelection();
    }

    /**
     * Checks the name the file will actually be saved under, matching getFileToSaveTo.
     */
    private boolean selectedFileAlreadyExists() {
        File selectedFile = getSelectedFile();
        if (fileExtension.matchesTheExtensionOf(selectedFile)) {
            return selectedFile.exists();
        } else {
            return FileNameHelper.addExtensionToFile(selectedFile, fileExtension).exists();
        }
    }

    /**
     * Displays dialog and if user did not press OK, throws UserCancelException.
     *
     * @param parent
     *            the parent component of the dialog
     * @throws UserCancelException
     *             if user did not press OK button
     */
    public void openDialogWithCancelException(Component parent) throws UserCancelException {
        displayOpenDialog(parent);
        if (!isOkButtonPressed()) {
            throw new UserCancelException();
        }
    }

    /**
     * Display open dialog. Use {@link #isOkButtonPressed()} to determine
     * pressed button.
     *
     * @param parent
     *            the parent component of the dialog
     */
    public void displayOpenDialog(Component parent) {
        // Reloads the remembered directory so another instance's last choice is picked up.
        setCurrentDirectoryPath();
        checkOkButtonPressed(super.showOpenDialog(parent));
    }

    /**
     * Display save dialog.<br>
     * Use {@link #isOkButtonPressed()} to determine pressed button.<br>
     * Use {@link #getFileToSaveTo()} to get the chosen file to save to.
     *
     * @param parent
     *            the parent component of the dialog
     * @param fileExtension
     */
    public void displaySaveDialog(Component parent, FileExtension fileExtension) {
        setCurrentDirectoryPath();
        this.fileExtension = fileExtension;
        checkOkButtonPressed(super.showSaveDialog(parent));
    }

    private void checkOkButtonPressed(int returnValue) {
        // Cancel, closing the window and errors all count as not pressed.
        okButtonPressed = returnValue == APPROVE_OPTION;
        putToPreferencesIfUserPressedOk();
    }

    /**
     * Deprecated so callers use the display methods, which record the OK state and remembered
     * directory.
     */
    @Deprecated
    @Override
    public int showOpenDialog(Component parent) {
        return super.showOpenDialog(parent);
    }

    @Deprecated
    @Override
    public int showSaveDialog(Component parent) {
        return super.showSaveDialog(parent);
    }

    /**
     * @see #displayOpenDialog(Component)
     * @see #displaySaveDialog(Component,FileExtension)
     */
    public boolean isOkButtonPressed() {
        return okButtonPressed;
    }

    /**
     * Setup properties for a {@link PapFileChooser}
     *
     * @param titleTranslationKey
     *            for the title of the {@link PapFileChooser}
     * @param fileFormatTranslationKey
     *            format name (TPS, DAT, Log)
     * @param fileExtensions
     */
    public void setDescriptionAndFileExtension(String titleTranslationKey, String fileFormatTranslationKey, FileExtension... fileExtensions) {
        setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey));
        setFileFilter(FileNameHelper.createFileNameExtensionFilter(fileFormatTranslationKey, fileExtensions));
    }

    private void setCurrentDirectoryPath() {
        // Nothing is changed when no directory has been remembered yet, leaving the Swing default.
        String path = preferences.get(keyName, null);
        if (path != null) {
            setCurrentDirectory(new File(path));
        }
    }
}
