/*
 * Runs the import of a lock body type XML file. Clicking upload on the data panel opens a file
 * chooser. The chosen file is read by the FileImporter, and the resulting stream is parsed by the
 * shared LockBodyTypeManager store into data that the panel displays. OK starts disabled and is
 * enabled only after a parse succeeds. Pressing OK saves through the store, closes the view and
 * reports success. ServiceExceptions from reading, parsing or saving, and IOExceptions while
 * parsing or closing the stream, are shown in an error dialog attached to this view.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FunctionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.FileImporter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * View component to handle import of lock body type file.
 */
public class LockBodyTypeImportView extends AbstractView<LockBodyTypeManager, LockBodyTypeDataPanel> {

    private static final Dimension DIALOG_SIZE = new Dimension(500, 500);
    private static final String UPLOAD_FAILURE_TEXT_KEY = "lock-body-type.data.file.upload.failure.dialog.text";

    /**
     * The success dialog is attached to the main frame's window because it appears after closeView
     * has closed this view. Errors are shown while the view is still open, so errorNotifier is
     * attached to the view itself.
     */
    private final DialogHelper successNotifier;
    private final DialogHelper errorNotifier = new DialogHelper(this);
    private final FileImporter installer;

    private JButton okButton;
    private JPanel buttonPanel;
    private PersistentFileChooser fileChooser;

    public LockBodyTypeImportView(MainFrame frame, FileImporter installer) {
        // The store is the shared singleton instance, and the data panel is created here, so
        // getDataPanel is usable from layout onward.
        super(LockBodyTypeManager.INSTANCE, new LockBodyTypeDataPanel());
        this.successNotifier = new DialogHelper(frame.getFrame());
        this.installer = installer;
        setPreferredSize(DIALOG_SIZE);
        layoutComponents();

        // Listeners are bound after layout, once the data panel is in place.
        bindListeners();
    }

    private void layoutComponents() {
        FormBuilder form = new FormBuilder(this);
        form.addMargin();
        form.addComponent(getDataPanel()).growboth();
        form.newLine();

        form.addComponent(new FunctionButton(this, HelpIDKey.IMPORT_LOCK_BODY_TYPE));
        form.addHorizontalSpacer();
        form.addComponent(getButtonPanel()).east();
        form.finish();
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            FormBuilder form = new FormBuilder(buttonPanel);
            form.addSpacer();
            form.addHorizontalSpacer();
            form.addComponent(getOkButton());
            form.addComponent(getCancelButton());
            form.finish();
        }
        return buttonPanel;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            // Disabled until importStream has parsed a file successfully.
            okButton.setEnabled(false);
            okButton.addActionListener(e -> {
                try {
                    // The steps run in order: save, then close, then the success message. If save
                    // throws a ServiceException, the view stays open and only the error is shown.
                    getStore().save();
                    closeView();
                    successNotifier.showSuccess("lock-body-type.data.file.upload.success.dialog.text",
                            getTitleKey());
                } catch (ServiceException exc) {
                    errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, exc);
                }
            });
        }
        return okButton;
    }

    private PersistentFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new PersistentFileChooser(LockBodyTypeImportView.class);
            fileChooser.setName("fileChooser");
            fileChooser.setTitleAndFilter("lock-body-type.data.file.title",
                    "lock-body-type.data.file.format", FileExtension.XML);
        }
        return fileChooser;
    }

    @Override
    public String getTitleKey() {
        return "menu.installation.item.import.lock-body-type.data";
    }

    private void bindListeners() {
        getDataPanel().addUploadListener(event -> {
            getFileChooser().openDialog(getDataPanel());
            // If the dialog is cancelled, nothing is imported and the panel keeps its current
            // content.
            if (getFileChooser().isApproved()) {
                importFile(getFileChooser().getSelectedFile());
            }
        });
    }

    private void importFile(File file) {
        try {
            // An empty Optional from readFile leaves the panel and the OK button unchanged.
            installer.readFile(file, errorNotifier).ifPresent(this::importStream);
        } catch (ServiceException e) {
            errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void importStream(InputStream inputStream) {
        // Try-with-resources closes the stream whether parsing succeeds or fails. An IOException
        // thrown while closing lands in the same catch block.
        try (InputStream is = inputStream) {
            LockBodyTypeData lockBodyTypeData = getStore().importFrom(is);
            getDataPanel().setData(lockBodyTypeData);
            getOkButton().setEnabled(true);
        } catch (IOException | ServiceException e) {
            // After a failed parse, the text area is emptied and OK is disabled, even if an
            // earlier import had succeeded. The panel's data and version label still hold their
            // earlier values.
            resetPanel();
            getOkButton().setEnabled(false);
            errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void resetPanel() {
        getDataPanel().clearText();
    }

}
