/*
 * A file chooser that remembers its last directory for each calling class in user Preferences. It
 * restores that directory before each dialog and saves it after an approved one. Callers use
 * openDialog, saveDialog or openOrThrow, which record the outcome in the approved flag that
 * isApproved reports. saveDialog also stores a default FileFormat. The overwrite check and
 * getSelectedFileWithExtension rely on that format, so they need an earlier saveDialog.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.exception.StorageException;
import com.assaabloy.stg.aperio.pap.common.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.common.FileFormat;
import com.assaabloy.stg.aperio.pap.common.FileUtils2;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PersistentFileChooser extends JFileChooser {

	private final Preferences preferences;
	private final String directoryKey;

	private boolean approved;
	private FileFormat defaultExtension;
	private final Dialogs validator = new Dialogs(this);

	public PersistentFileChooser(final Class<?> type) {
		preferences = Preferences.userNodeForPackage(type);
		// The key uses the part after the last dot: a type named a.b.Foo gives
		// current-directory-Foo, stored in the node for package a.b.
		directoryKey = "current-directory-"+type.getName().substring(type.getName().lastIndexOf('.')+1);
		restoreDirectory();
	}

	/**
	 * Writes only while approved is true, so a cancelled dialog leaves the stored directory
	 * unchanged.
	 */
	private void saveDirectory() {
		if (isApproved()) {
			preferences.put(directoryKey, getCurrentDirectory().getPath());
		}
	}

	private static FileNameExtensionFilter createFilter(final String formatNamePattern, final FileFormat ... formats) {
		return new FileNameExtensionFilter(Messages.LocaleHolder.format(formatNamePattern, FileUtils2.argsOf(formats)), EacAddressingModeFormatter.extensionsOf(Arrays.asList(formats)));
	}

	@Override
	public void approveSelection() {
		saveDirectory();
		// In a save dialog, an existing target needs confirmation; the check adds the default
		// extension if it is missing. Declining returns without approving, so the chooser stays
		// open.
		if (getDialogType() == JFileChooser.SAVE_DIALOG && selectedFileExists() && !validator.confirmOverwrite(getSelectedFile())) {
			return;
		}
		confirmSelection();
	}

	/**
	 * Overridable hook; the base approveSelection closes the dialog with APPROVE_OPTION.
	 */
	protected void confirmSelection() {
		super.approveSelection();
	}

	public File getSelectedFileWithExtension() {
		File file = getSelectedFile();
		if (!defaultExtension.accepts(file)) {
			file = FileUtils2.withExtension(file, defaultExtension);
		}
		return file;
	}

	/**
	 * Cancelling or closing the dialog throws a StorageException with no message.
	 */
	public void openOrThrow(final Component component) throws StorageException {
		openDialog(component);
		if (!isApproved()) {
			throw new StorageException();
		}
	}

	public void openDialog(final Component component) {
		restoreDirectory();
		onDialogResult(super.showOpenDialog(component));
	}

	public void saveDialog(final Component component, final FileFormat defaultExtension) {
		restoreDirectory();
		this.defaultExtension = defaultExtension;
		onDialogResult(super.showSaveDialog(component));
	}

	/**
	 * approved is set before saveDirectory, so the directory is stored only when this dialog was
	 * approved.
	 */
	private void onDialogResult(final int result) {
		approved = result == JFileChooser.APPROVE_OPTION;
		saveDirectory();
	}

	/**
	 * Calling this directly skips the directory restore and the approved bookkeeping that
	 * openDialog adds.
	 */
	@Deprecated
	@Override
	public int showOpenDialog(final Component parent) {
		return super.showOpenDialog(parent);
	}

	@Deprecated
	@Override
	public int showSaveDialog(final Component component) {
		return super.showSaveDialog(component);
	}

	public boolean isApproved() {
		return approved;
	}

	/**
	 * dialogNamePattern becomes the localized title. The filter's name is formatted from
	 * formatNamePattern with arguments taken from the formats, and the filter accepts those
	 * formats' extensions.
	 */
	public void configure(final String dialogNamePattern, final String formatNamePattern, final FileFormat ... formats) {
		setDialogTitle(Messages.LocaleHolder.format(dialogNamePattern));
		setFileFilter(createFilter(formatNamePattern, formats));
	}

	private void restoreDirectory() {
		final String restoredDirectory = preferences.get(directoryKey, null);
		if (Objects.nonNull(restoredDirectory)) {
			setCurrentDirectory(new File(restoredDirectory));
		}
	}

	private boolean selectedFileExists() {
		final File file = getSelectedFile();
		return defaultExtension.accepts(file) ? file.exists() : FileUtils2.withExtension(file, defaultExtension).exists();
	}
}
