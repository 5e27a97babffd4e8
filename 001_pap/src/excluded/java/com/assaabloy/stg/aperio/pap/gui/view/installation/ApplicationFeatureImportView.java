package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.FeatureBundle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.FileImporter;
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
public class ApplicationFeatureImportView extends AbstractView<ApplicationFeatureStore, ApplicationFeatureDataPanel> {

    /**
     * Preferred size of the whole import view, set before the layout is built.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(500, 500);
    /**
     * One failure key is shared by read, parse and save errors, so all of them show the same
     * message.
     */
    private static final String UPLOAD_FAILURE_TEXT_KEY = "application-feature.file.upload.failure.dialog.text";

    private final UsefulWindowUtils successNotifier;
    /**
     * Error dialogs are tied to this view, while success dialogs are tied to the main frame, since
     * the view is closed before success is shown.
     */
    private final UsefulWindowUtils errorNotifier = new UsefulWindowUtils(this);
    private final FileImporter installer;

    private JButton okButton;
    private JPanel buttonPanel;
    private PapFileChooser fileChooser;

    public ApplicationFeatureImportView(MainFrame frame, FileImporter installer) {
        super(ApplicationFeatureStore.INSTANCE, new ApplicationFeatureDataPanel());
        this.successNotifier = new UsefulWindowUtils(frame.getFrame());
        this.installer = installer;
        setPreferredSize(DIALOG_SIZE);
        layoutComponents();

        bindListeners();
    }

    private void layoutComponents() {
        PapPanelBuilder form = new PapPanelBuilder(this);
        form.addMargin();
        form.addComponent(getDataPanel()).growboth();
        form.newLine();

        form.addComponent(new HelpButton(this, HelpIDKey.IMPORT_APPLICATION_FEATURE));
        form.addHorizontalSpacer();
        form.addComponent(getButtonPanel()).east();
        form.finish();
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            PapPanelBuilder form = new PapPanelBuilder(buttonPanel);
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
            // Disabled until a file has been loaded, so saving is only possible after a successful
            // import.
            okButton.setEnabled(false);
            okButton.addActionListener(e -> {
                try {
                    // The view closes and success is shown only when saving does not throw; on
                    // failure the view stays open with its data.
                    getStore().saveFeatureData();
                    closeView();
                    successNotifier.showSuccess("application-feature.file.upload.success.dialog.text", getTitleKey());
                } catch (ServiceException exc) {
                    errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, exc);
                }
            });
        }
        return okButton;
    }

    private PapFileChooser getFileChooser() {
        if (fileChooser == null) {
            // Keyed by this class, so the chooser's remembered state is kept apart from other
            // views.
            fileChooser = new PapFileChooser(ApplicationFeatureImportView.class);
            fileChooser.setName("fileChooser");
            fileChooser.setTitleAndFilter("application-feature.data.file.title", "application-feature.data.file.format", FileExtension.XML);
        }
        return fileChooser;
    }

    @Override
    public String getTitleKey() {
        return "menu.installation.item.import.application.feature.data";
    }

    private void bindListeners() {
        getDataPanel().addUploadListener(event -> {
            // Nothing is imported unless the user approves the dialog; cancelling changes nothing.
            getFileChooser().openDialog(getDataPanel());
            if (getFileChooser().isApproved()) {
                importFile(getFileChooser().getSelectedFile());
            }
        });
    }

    private void importFile(File file) {
        try {
            // An empty result means the importer already handled the problem through
            // errorNotifier, so nothing more is done here.
            installer.readFile(file, errorNotifier).ifPresent(this::importStream);
        } catch (ServiceException e) {
            errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void importStream(InputStream inputStream) {
        // Try-with-resources closes the stream even when parsing fails.
        try (InputStream is = inputStream) {
            FeatureBundle featureBundle = getStore().loadFeatureData(is);
            getDataPanel().setData(featureBundle);
            getOkButton().setEnabled(true);
        } catch (IOException | ServiceException e) {
            // On failure the text is cleared and OK is disabled again, so data from an earlier
            // good import cannot be saved after a bad one.
            resetPanel();
            getOkButton().setEnabled(false);
            errorNotifier.showError(UPLOAD_FAILURE_TEXT_KEY, e);
        }
    }

    private void resetPanel() {
        getDataPanel().clearText();
    }

}
