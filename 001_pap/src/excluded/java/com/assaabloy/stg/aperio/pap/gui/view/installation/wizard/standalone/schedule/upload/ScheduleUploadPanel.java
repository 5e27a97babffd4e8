/*
 * Panel for choosing a schedule XML file and turning it into a ScheduleCommandWrapper. The upload
 * button opens a file chooser. An approved file is validated against the schedule XSD, parsed,
 * checked against the lock's schedule number, encoded, and shown in the data view. Every failure
 * shows a warning dialog, and getSchedule keeps returning the previous schedule, which starts as
 * ScheduleCommandWrapper.DEFAULT. The owning step sets the lock's number and then calls
 * showMessage to describe it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.upload;

import com.assaabloy.stg.aperio.pap.util.common.XmlValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.ScheduleXmlDataDisplayPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.common.ValidationResult;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.InfoTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.encoding.ScheduleEncoder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml.ScheduleXmlParser;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScheduleUploadPanel extends JPanel {
    private static final Dimension PREFERRED_SIZE = new Dimension(400, 350);

    private PapFileChooser         fileChooser;
    /**
     * Bound to this panel and used to show every warning dialog.
     */
    private final UsefulWindowUtils            dropHandler  = new UsefulWindowUtils(this);
    /**
     * Only replaced after a file has passed validation, the number check and encoding.
     */
    private ScheduleCommandWrapper        scheduleData = ScheduleCommandWrapper.DEFAULT;
    private JPanel                        infoPanel;
    private ScheduleXmlDataDisplayPanel             scheduleDataView;
    /**
     * Starts as DEFAULT until the owning step calls setScheduleNumber. Both the upload check and
     * the info message read it.
     */
    private ApCmdScheduleNumber           scheduleNumber  = ApCmdScheduleNumber.DEFAULT;

    public ScheduleUploadPanel() {
        setPreferredSize(PREFERRED_SIZE);
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.newLine();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("schedule.upload.file.text")).growx();

        builder.add(createUploadButton());
        builder.add(new HelpButton(this, HelpIDKey.UPLOAD_SCHEDULE));

        builder.newLine();
        builder.addSpacing();
        builder.add(getInfoPanel());
        builder.newLine();
        builder.addLabel(" ");
        builder.newLine();
        // The data view grows in both directions, so it takes the space left after the button row
        // and the info panel.
        builder.add(getScheduleDataView()).growboth();
        builder.finish();
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private JButton createUploadButton() {
        final PapButton uploadButton = new PapButton("schedule.upload.file.button.label");
        uploadButton.setName("uploadFileButton");
        uploadButton.addActionListener(actionEvent -> selectFile());
        return uploadButton;
    }

    private void selectFile() {
        getFileChooser().openDialog(this);
        // A cancelled dialog loads nothing and leaves the current schedule in place.
        if (getFileChooser().isApproved()) {
            loadScheduleFile();
        }
    }

    private void loadScheduleFile() {
        final XmlValidator validator = new XmlValidator();
        final File file = getFileChooser().getSelectedFile();
        final ValidationResult validation = validator.validateFile("/schemas/schedule.xsd", file);
        // A file that fails schema validation is never opened for parsing.
        if (!validation.isValid()) {
            dropHandler.showWarningContent(createErrorDialog(buildValidationMessage(validation)), "schedule.data.file.validation.failure.dialog.title");
            return;
        }
        // Try-with-resources closes the stream on every path, including when parsing or encoding
        // throws.
        try (final InputStream in = IoUtils.openInput(file)) {
            final ScheduleData data = new ScheduleXmlParser().parse(in);

            // The file must not carry an older schedule number than the lock already has
            if (scheduleNumber.isUnknown() || scheduleNumber.getNumber().toInt() <= data.getScheduleNumber().toInt()) {
                // Example: with a lock number of 5, a file numbered 5 or 6 is accepted and one
                // numbered 4 is rejected. With an unknown lock number, any file is accepted.
                scheduleData = new ScheduleEncoder().encodeSchedule(data);
                getScheduleDataView().showSchedule(data);
            }
            else {
                dropHandler.showWarning("schedule.number.data.file.upload.failure.dialog.text", "schedule.number.data.file.upload.failure.dialog.title");
            }
        }
        catch (IOException | ServiceException | IllegalArgumentException e) {
            // Parse, I/O and encoding failures all show the exception message in the same
            // validation-failure dialog, and scheduleData keeps its previous value.
            dropHandler.showWarningContent(createErrorDialog(e.getMessage()), "schedule.data.file.validation.failure.dialog.title");
        }
    }

    private InfoTextArea createErrorDialog(String message) {
        final InfoTextArea textArea = new InfoTextArea(message);
        // Gives the message area a fixed size of 300 by 500 before it is placed in the dialog.
        textArea.setSize(300, 500);
        return textArea;
    }

    private String buildValidationMessage(ValidationResult validation) {
        final PapStringBuilder b = new PapStringBuilder();
        b.append(ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.validation.failure.dialog.text"));
        b.addBlankLine();
        // The translated header and a blank line come before the validator's exception message.
        b.append(validation.getException().getMessage());
        return b.toString();
    }

    private ScheduleXmlDataDisplayPanel getScheduleDataView() {
        if (scheduleDataView == null) {
            scheduleDataView = new ScheduleXmlDataDisplayPanel();
        }
        return scheduleDataView;
    }

    /**
     * Rebuilds the info panel from scratch with one label. It uses the stored schedule number, so
     * setScheduleNumber should be called before it.
     */
    public void showMessage(String title) {
        getInfoPanel().removeAll();
        final PanelBuilder builder = new PanelBuilder(getInfoPanel());
        builder.addMargin();
        JLabel numberInfoLabel = new JLabel(formatNumberMessage(scheduleNumber, title));
        numberInfoLabel.setName("scheduleNumberMessageDisplayLabel");
        numberInfoLabel.setLabelFor(null);
        builder.addLabel(numberInfoLabel);
        builder.newLine();
        builder.finish();
        // The panel is repainted and laid out straight away because its children were replaced
        // after it was shown.
        getInfoPanel().repaint();
        getInfoPanel().doLayout();
    }

    private static String formatNumberMessage(ApCmdScheduleNumber number, String title) {
        // An unknown number produces a message that includes only the title. Otherwise the number
        // is formatted into the message as well.
        if (number.isUnknown()) {
            return ResourceBundlePAP.TRANSLATOR.translate("invalid.schedule.number.display.message", title);
        }

        return ResourceBundlePAP.TRANSLATOR.translate("valid.schedule.number.display.message", title, number);
    }

    private JPanel getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new JPanel();
            infoPanel.setName("infoPanel");
        }
        return infoPanel;
    }

    public ScheduleCommandWrapper getSchedule() {
        // Returns DEFAULT until a file loads successfully, and afterwards the last successfully
        // loaded schedule.
        return scheduleData;
    }

    public void setScheduleNumber(ApCmdScheduleNumber scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    /**
     * Created once and reused, so it keeps its title and XML filter across uploads.
     */
    private PapFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new PapFileChooser(ScheduleUploadPanel.class);
            fileChooser.setName("fileChooser");
            fileChooser.setTitleAndFilter("schedule.upload.file.title", "schedule.upload.file.format", FileExtension.XML);
        }
        return fileChooser;
    }
}
