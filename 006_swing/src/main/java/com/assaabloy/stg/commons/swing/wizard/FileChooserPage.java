/*
 * Shows a wizard page with a filename field and a browse button. Every edit to the field calls
 * updateActions, which enables Next only while the field has text and otherwise shows an error.
 * The browse button opens the chooser from SimpleFileChooser in save or open mode and copies the
 * approved file's path into the field, and that edit runs the same check. getFilename returns the
 * field text as it stands and does not check that the file exists.
 */
package com.assaabloy.stg.commons.swing.wizard;

import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;
import com.assaabloy.stg.commons.swing.common.messages.ClientMessages;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;
import com.assaabloy.stg.commons.swing.filechooser.SimpleFileChooser;
import com.assaabloy.stg.commons.swing.filechooser.SimpleFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Presents a textfield and a browse button, which starts a JFilechooser dialog. Useful
 * in dialogs where a file must be selected.
 */
public class FileChooserPage extends WizardPage {

	private static final MergedMessages MESSAGES =
		new ClientMessages("com.assaabloy.stg.commons.swing.wizard.resources");

	private boolean save;
	private JTextField fileNameField;
	private JFileChooser fileChooser;

	public FileChooserPage() {
		this(null, false);
	}

	public FileChooserPage(SimpleFileFilter fileFilter) {
		this(fileFilter, false);
	}

	public FileChooserPage(SimpleFileFilter fileFilter, boolean save) {
		this.save = save;
		// Must come before the listener is added, because fileNameField is created here.
		// browseAction already exists here, since field initializers run before the constructor
		// body.
		createContents();
		setTitle(MESSAGES.format("FileChooserPage.title"));
		setInfo(MESSAGES.format("FileChooserPage.info"));

		fileNameField.getDocument().addDocumentListener( new DocumentAdapter() {
			public void update(DocumentEvent e) {
				updateActions();
			}
		});

		fileChooser = SimpleFileChooser.getInstance(fileFilter);
		// For the empty field this disables Next and sets an error. The next line clears that
		// error, so the page opens without a message while Next stays disabled.
		updateActions();
		setError(null);
	}

	private AbstractAction browseAction = new AbstractAction(MESSAGES.format("FileChooserPage.browse")) {
		public void actionPerformed(ActionEvent e) {
			browsePressed();
		}
	};

	private void updateActions() {
		boolean ok = false;

		if (fileNameField.getDocument().getLength()==0) {
			setError(MESSAGES.format("FileChooserPage.needFilename"));
		} else {
			// Once the field has text, this replaces the info text set in the constructor.
			setInfo(MESSAGES.format("FileChooserPage.continue"));
			setError(null);
			ok = true;
		}
		setNextEnabled(ok);
	}

	public void run() {
		fileNameField.requestFocus();
	}

	public WizardPage getNext() {
		return super.getNext();
	}

	protected void browsePressed() {
		int result;

		if (save) {
			result = fileChooser.showSaveDialog(this);
		} else {
			result = fileChooser.showOpenDialog(this);
		}

		// If the dialog is cancelled or fails, the field keeps its current text.
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			fileNameField.setText(file.getPath());
		}		
	}

	private void createContents() {
		PanelBuilder builder = new PanelBuilder(this);

		builder.addLabel(new JLabel(MESSAGES.format("FileChooserPage.filename")));
		builder.addField(fileNameField = new JTextField()).growx();
		fileNameField.setName("com.assaabloy.stg.commons.swing.wizard.FileChooserPage.builder.addField(fileNameField");
		builder.addButton(new JButton(browseAction));

		builder.finish();
	}

	/**
	 * Only preselects the file inside the chooser; the field stays empty, and Next stays disabled
	 * until the user browses or types.
	 */
	public void setDefaultFile(File file) {
		fileChooser.setSelectedFile(file);
	}

	public String getFilename() {
		return fileNameField.getText();
	}

	/**
	 * Shows the page in save mode inside a test wizard, for trying it out by hand.
	 */
	public static void main(String args[]) {

		setSystemLookAndFeel();
		FileChooserPage filePage = new FileChooserPage(null, true);

		WizardPanel wizard = new WizardPanel(new ClientMessages(), "test");
		wizard.setPage(filePage);

		testPanel(wizard);
	}
}
