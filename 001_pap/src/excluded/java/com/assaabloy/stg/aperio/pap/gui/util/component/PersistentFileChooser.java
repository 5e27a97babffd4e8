package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.exceptions.NoPasswordException;
import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A slightly enhanced ({@link JFileChooser}. The enhancements are:
 * <ul>
 * <li>Persists directory between uses</li>
 * <li>Makes it easy to get the file name</li>
 * <li>Handles approval using Swing-components</li>
 * <li>Prevents users from overwriting without verification</li>
 * </ul>
 *
 */
public class PersistentFileChooser extends JFileChooser
{
    // Primary use: Persists current directory in between uses
    private final Preferences preferences;
    private final String preferenceKey;
    private boolean approved;

    private FileExtension fileType;

    private final UsefulWindowUtils overwriteConfirmer = new UsefulWindowUtils(this);

    /**
     * Constructor.
     *
     * @param clazz
     *            Class where the dialog is created. Needed for the loading and saving of preferences. Can conveniently be
     *            obtained by calling getClass().
     */
    public PersistentFileChooser(final Class<?> clazz)
    {
        preferences = Preferences.userNodeForPackage(clazz);
        // The key uses the simple class name, e.g. "current-directory-Foo" for a.b.Foo; classes
        // with the same simple name in one package node share a directory.
        preferenceKey = "current-directory-" + clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
        // Points the chooser at the last saved directory from the moment it is created.
        loadPreference();
    }

    /**
     * Persists the current selected path in {@link #preferences}.
     */
    private void savePreference()
    {
        // Only an approved dialog updates the stored directory, so cancelling keeps the previous
        // one.
        if (isApproved())
        {
            preferences.put(preferenceKey, getCurrentDirectory().getPath());
        }
    }

    private static FileNameExtensionFilter createFilter(final String description, final FileExtension... extensions)
    {
        return new FileNameExtensionFilter(
                ResourceBundlePAP.TRANSLATOR.translate(description, IoUtils.toPatternList(extensions)),
                TextUtils.toArray(Arrays.asList(extensions)));
    }

    /**
     * Same functionality as the super class'. However, it also handles storing the path.
     */
    @Override
    public void approveSelection()
    {
        // Saved before the overwrite check, so the directory is stored even if the user then
        // declines to overwrite.
        savePreference();

        // Lets user approve saving over existing file
        if (getDialogType() == SAVE_DIALOG)
        {
            // Declining the overwrite returns without approving, which leaves the dialog open.
            if (isExistingSelection() && !overwriteConfirmer.confirmOverwrite(getSelectedFile()))
            {
                return;
            }
        }

        // Protected hook around super.approveSelection so that step can be replaced separately
        // from the checks above.
        approveSelectionSuper();
    }

    /**
     * Calls the super class' approveSelection.
     */
    protected void approveSelectionSuper()
    {
        super.approveSelection();
    }

    /**
     * @return Selected file. Takes the file chooser's file filter into consideration. That is, if the selected file
     *         doesn't have the extension correspondingly chosen with the file filter, the correct extension will be
     *         added.
     */
    public File getChosenFile()
    {
        File file = getSelectedFile();

        // fileType is set only by chooseSaveFile; calling this after only an open dialog throws
        // NullPointerException.
        if (!fileType.hasExtension(file))
        {
            file = IoUtils.resolve(file, fileType);
        }

        return file;
    }

    /**
     * Opens a {@link JFileChooser}, meant to be used when opening files.
     *
     * @param parent
     *            Parent used for finding the window to show the dialog on
     *
     * @throws NoPasswordException
     *             if the dialog is closed without the user approving a file.
     */
    public void chooseOpenFile(final Component parent) throws NoPasswordException
    {
        openDialog(parent);

        // Enforces the fail-on-cancel of open-file dialog
        if (!isApproved())
        {
            // Cancelling an open dialog is reported as an exception, not as a return value.
            throw new NoPasswordException();
        }
    }

    /**
     * Opens a {@link JFileChooser}, meant to be used when opening files.
     *
     * @param parent
     *            Parent used for finding the window to show the dialog on
     */
    public void openDialog(final Component parent)
    {
        // Reloaded each time, because another chooser for the same key may have changed the stored
        // directory.
        loadPreference();

        onDialogResult(super.showOpenDialog(parent));
    }

    /**
     * Opens a {@link JFileChooser}, meant to be used when saving files.
     *
     * @param parent
     *            Parent used for finding the window to show the dialog on
     * @param fileType
     *            The file type the chosen file should have
     */
    public void chooseSaveFile(final Component parent, final FileExtension fileType)
    {
        loadPreference();
        // Must be set before the dialog shows, since approveSelection reads it through
        // isExistingSelection while the dialog is open.
        this.fileType = fileType;

        onDialogResult(super.showSaveDialog(parent));
    }

    private void onDialogResult(final int retVal)
    {
        // Any result other than approve, such as cancel or error, counts as not approved.
        approved = retVal == JFileChooser.APPROVE_OPTION;
        savePreference();
    }

    /**
     * Use {@link #chooseOpenFile(Component)} as it uses {@link PersistentFileChooser}'s path storing feature instead.
     *
     * @see JFileChooser#showOpenDialog(Component)
     */
    @Deprecated
    @Override
    public int showOpenDialog(final Component parent)
    {
        return super.showOpenDialog(parent);
    }

    /**
     * Use {@link #chooseSaveFile(Component, FileExtension)} as it uses {@link PersistentFileChooser}'s path storing feature
     * instead.
     *
     * @see JFileChooser#showSaveDialog(Component)
     */
    @Deprecated
    @Override
    public int showSaveDialog(final Component parent)
    {
        return super.showSaveDialog(parent);
    }

    /**
     * Returns true if the last approve(same as yes in JoptionPane) was successfully done.
     *
     * @return returns true if the last approve(same as YES option -JoptionPane) was successfully done.
     */
    public boolean isApproved()
    {
        return approved;
    }

    /**
     * Sets both title and filter in one call.
     *
     * @param title
     *            the key to the locale text used in the title bar.
     * @param filterDescription
     *            the key to locale text used in the type combo. The {@literal {0}}-tag in the text will be replaced by
     *            the supplied file extensions
     * @param extensions
     *            file extensions to filter after
     */
    public void setTitleAndFilter(final String title, final String filterDescription, final FileExtension... extensions)
    {
        setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate(title));
        setFileFilter(createFilter(filterDescription, extensions));
    }

    /**
     * Loads prerequisites from the {@link #preferences}.
     */
    private void loadPreference()
    {
        // The key is absent until the first approved dialog, so null means there is nothing to
        // restore.
        final String savedCurrentDirectory = preferences.get(preferenceKey, null);
        // Set the default directory unless it's the first time
        if (Objects.nonNull(savedCurrentDirectory))
        {
            setCurrentDirectory(new File(savedCurrentDirectory));
        }
    }

    /**
     * @return true if the selected file exist. Takes the file filter into consideration. That is, if the path to the selected
     *         file doesn't have the extension defined by the last used fileExtension, it will be added before checking the exists
     *         property.
     */
    private boolean isExistingSelection()
    {
        final File file = getSelectedFile();

        if (fileType.hasExtension(file))
        {
            return file.exists();
        }

        // Checks the name the file will actually be saved under, with the extension added.
        return IoUtils.resolve(file, fileType).exists();
    }
}
