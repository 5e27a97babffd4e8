/*
 * Runs the upload of an application feature XML file. The data panel's upload button opens a file
 * chooser. The file is read through the LockBodyTypeFileReader, and the stream is parsed by the
 * ApplicationFeatureStore controller into a bundle that the panel displays. OK is disabled until a
 * parse succeeds. Pressing it saves the feature data, disposes the window and shows a success
 * dialog. ServiceExceptions during reading, loading or saving, and IOExceptions while loading or
 * closing the stream, raise a warning dialog attached to this view.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractApplicationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.LockBodyTypeFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Allows the user to upload application feature data from the file system.
 */
public class ApplicationFeatureImportView extends AbstractApplicationView<ApplicationFeatureStore, ApplicationFeatureDataPanel> {

    private static final Dimension DIALOG_SIZE = new Dimension(500, 500);
    private static final String UPLOAD_FAILURE_TEXT_KEY = "application-feature.file.upload.failure.dialog.text";

    /**
     * The success dialog belongs to the main frame because disposeWindowAncestor has already
     * closed this view's window when it is shown. Warnings come while this view is open, so
     * errorNotifier uses the view.
     */
    private final UsefulWindowUtils successNotifier;
    private final UsefulWindowUtils errorNotifier = new UsefulWindowUtils(this);
    private final LockBodyTypeFileReader installer;

    private JButton okButton;
    private JPanel buttonPanel;
    private PapFileChooser fileChooser;

    public ApplicationFeatureImportView(MainFrame frame, LockBodyTypeFileReader installer) {
        // The controller is the shared ApplicationFeatureStore singleton, and the data panel is
        // built here so getViewPanel works during layout.
        super(ApplicationFeatureStore.INSTANCE, new ApplicationFeatureDataPanel());
        this.successNotifier = new UsefulWindowUtils(frame.getMainFrame());
        this.installer = installer;
        setPreferredSize(DIALOG_SIZE);
        layoutComponents();

        // Binding happens after layout, once the view panel has been placed.
        bindListeners();
    }

    private void layoutComponents() {
        PapPanelBuilder form = new PapPanelBuilder(this);
        form.addMargin();
        form.add(getViewPanel()).growboth();
        form.newLine();

        form.add(new HelpButton(this, HelpIDKey.IMPORT_APPLICATION_FEATURE));
        form.fillX();
        form.add(getButtonPanel()).east();
        form.finish();
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            PapPanelBuilder form = new PapPanelBuilder(buttonPanel);
            form.addVerticalSpacing();
            form.fillX();
            form.add(getOkButton());
            form.add(getCancelButton());
            form.finish();
        }
        return buttonPanel;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            // Stays disabled until importStream has loaded a bundle without error.
            okButton.setEnabled(false);
            okButton.addActionListener(e -> {
                try {
                    // Save first, then dispose, then report success. A ServiceException from
                    // saving leaves the window open and shows only the warning.
                    getController().saveFeatureData();
                    disposeWindowAncestor();
                    successNotifier.showSuccessDialog("application-feature.file.upload.success.dialog.text", getTitleTranslationKey());
                } catch (ServiceException exc) {
                    errorNotifier.showExceptionWarningDialogWithUserMessage(UPLOAD_FAILURE_TEXT_KEY, exc);
                }
            });
        }
        return okButton;
    }

    private PapFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new PapFileChooser(ApplicationFeatureImportView.class);
            fileChooser.setName("fileChooser");
            fileChooser.setDescriptionAndFileExtension("application-feature.data.file.title", "application-feature.data.file.format", FileExtension.XML);
        }
        return fileChooser;
    }

    @Override
    public String getTitleTranslationKey() {
        return "menu.installation.item.import.application.feature.data";
    }

    private void bindListeners() {
        getViewPanel().addUploadListener(event -> {
            getFileChooser().displayOpenDialog(getViewPanel());
            // The file is imported only when the user confirmed the dialog with OK. Cancelling
            // changes nothing.
            if (getFileChooser().isOkButtonPressed()) {
                importFile(getFileChooser().getSelectedFile());
            }
        });
    }

    private void importFile(File file) {
        try {
            // If readFile returns an empty Optional, no stream is loaded and the panel and OK
            // button stay as they were.
            installer.readFile(file, errorNotifier).ifPresent(this::importStream);
        } catch (ServiceException e) {
            errorNotifier.showExceptionWarningDialogWithUserMessage(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void importStream(InputStream inputStream) {
        // The try-with-resources block closes the stream after loading succeeds or fails. An
        // IOException raised by close is handled by the same catch.
        try (InputStream is = inputStream) {
            ApplicationFeatureData featureBundle = getController().loadFeatureData(is);
            getViewPanel().setData(featureBundle);
            getOkButton().setEnabled(true);
        } catch (IOException | ServiceException e) {
            // A failed load empties the text and disables OK, even after an earlier successful
            // load. The panel's stored data and version label keep their previous values.
            resetPanel();
            getOkButton().setEnabled(false);
            errorNotifier.showExceptionWarningDialogWithUserMessage(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void resetPanel() {
        getViewPanel().clearText();
    }

}
