/*
 * Dialog view that imports lock body type data from an XML file and saves it. The panel's import
 * button opens an XML file chooser. A confirmed file is read through the injected reader, parsed
 * by the shared controller and shown in the panel, which enables OK. OK asks the controller to
 * store the data it parsed last, closes the window and reports success over the main frame. Read,
 * parse and save failures show a warning over this view; a parse failure also clears the text and
 * disables OK.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractApplicationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.LockBodyTypeFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ImportLockBodyTypeDataView extends AbstractApplicationView<LockBodyTypeDataController,
    ImportLockBodyTypeDataViewPanel> {

    private static final Dimension WINDOW_SIZE = new Dimension(500, 500);
    /**
     * One message key serves read, parse and save failures alike.
     */
    private static final String FILE_UPLOAD_FAILURE_KEY = "lock-body-type.data.file.upload.failure.dialog.text";

    /**
     * Warnings raised through this helper belong to this view. The main frame helper below shows
     * the success message, because this window is already disposed by then.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);
    private final transient LockBodyTypeFileReader lockBodyTypeFileReader;
    private transient UsefulWindowUtils mainFrameUsefulWindowUtils;

    private JButton okButton;
    private JPanel buttonPanel;
    private PapFileChooser fileChooser;

    /**
     * Constructs {@link ImportLockBodyTypeDataView}.
     *
     * @param mainFrame             (P1)
     * @param lockBodyTypeFileReader {@link LockBodyTypeFileReader} (P1)
     */
    public ImportLockBodyTypeDataView(MainFrame mainFrame, LockBodyTypeFileReader lockBodyTypeFileReader) {
        // The controller is a singleton that holds the last parsed data, so every instance of this
        // view shares it.
        super(LockBodyTypeDataController.INSTANCE, new ImportLockBodyTypeDataViewPanel());
        this.mainFrameUsefulWindowUtils = new UsefulWindowUtils(mainFrame.getMainFrame());
        this.lockBodyTypeFileReader = lockBodyTypeFileReader;
        setPreferredSize(WINDOW_SIZE);
        // Layout and listeners both use the view panel handed to the super constructor, so it
        // already exists when these run.
        buildPanel();
        setupListeners();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();

        // The view panel grows both ways; the help button and the right-aligned OK/Cancel panel
        // sit on the line below.
        builder.add(getViewPanel()).growboth();
        builder.newLine();
        builder.add(new HelpButton(this, HelpIDKey.IMPORT_LOCK_BODY_TYPE));
        builder.fillX();
        builder.add(getButtonPanel()).east();

        builder.finish();
    }

    private JPanel getButtonPanel() {
        // Created once and reused, so later calls return the same panel with the same OK button.
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);
            builder.addVerticalSpacing();

            builder.fillX();
            builder.add(getOkButton());
            // getCancelButton comes from the base view.
            builder.add(getCancelButton());
            builder.finish();
        }

        return buttonPanel;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            // OK stays disabled until this view has parsed a file, and is disabled again when a
            // parse fails.
            okButton.setEnabled(false);
            okButton.addActionListener(e -> {
                try {
                    // If saving throws, the window stays open with a warning; it is disposed and
                    // success reported only when the save completes.
                    getController().saveLockBodyTypeDataToStorage();
                    disposeWindowAncestor();

                    mainFrameUsefulWindowUtils.showSuccessDialog("lock-body-type.data.file.upload.success.dialog.text",
                        getTitleTranslationKey());
                } catch (ServiceException exception) {
                    usefulWindowUtils.showExceptionWarningDialogWithUserMessage(
                        FILE_UPLOAD_FAILURE_KEY, exception);
                }
            });
        }
        return okButton;
    }

    private PapFileChooser getFileChooser() {
        // Created lazily and kept, so the chooser keeps its state between imports in the same
        // view.
        if (fileChooser == null) {
            fileChooser = new PapFileChooser(ImportLockBodyTypeDataView.class);
            fileChooser.setName("fileChooser");
            // Restricts the chooser to XML files, with translated title and format description.
            fileChooser.setDescriptionAndFileExtension(
                "lock-body-type.data.file.title",
                "lock-body-type.data.file.format",
                FileExtension.XML);
        }

        return fileChooser;
    }

    @Override
    public String getTitleTranslationKey() {
        return "menu.installation.item.import.lock-body-type.data";
    }

    private void setupListeners() {
        getViewPanel().addImportButtonListener(e -> {
            getFileChooser().displayOpenDialog(getViewPanel());

            // A cancelled dialog leaves the current text, model and OK button state unchanged.
            if (getFileChooser().isOkButtonPressed()) {
                readFileAndSetModel(getFileChooser().getSelectedFile());
            }
        });
    }

    private void readFileAndSetModel(File file) {
        try {
            // An empty result changes nothing, and a ServiceException from the reader only shows
            // the warning; only a present stream is parsed.
            Optional<InputStream> inputStream = lockBodyTypeFileReader.readFile(file, usefulWindowUtils);
            if (inputStream.isPresent()) {
                importFileAndSetModel(inputStream.get());
            }
        } catch (ServiceException exc) {
            usefulWindowUtils.showExceptionWarningDialogWithUserMessage(FILE_UPLOAD_FAILURE_KEY, exc);
        }
    }

    private void importFileAndSetModel(InputStream inputStream) {
        // try-with-resources closes the stream the reader opened, whether parsing succeeds or
        // fails.
        try (InputStream stream = inputStream) {
            // The controller also keeps this result, and that copy is what OK later saves.
            LockBodyTypeData lockBodyTypeData = getController().importLockBodyTypeDataFromFile(stream);
            getViewPanel().setModel(lockBodyTypeData);
            getOkButton().setEnabled(true);
        } catch (IOException | ParserConfigurationException | SAXException exc) {
            setEmptyViewPanel();
            getOkButton().setEnabled(false);
            usefulWindowUtils.showExceptionWarningDialogWithUserMessage(FILE_UPLOAD_FAILURE_KEY, exc);
        }
    }

    private void setEmptyViewPanel() {
        getViewPanel().setEmpty();
    }
}
