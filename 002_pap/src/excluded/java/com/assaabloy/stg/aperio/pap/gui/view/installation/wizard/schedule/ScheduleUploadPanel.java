/*
 * Lets the user pick a schedule XML file, checks it against a schema, parses it and turns it into
 * the schedule commands that getSchedule hands out. The upload button opens a lazily created file
 * chooser. On approval, loadSchedule validates and parses the file, then compares its schedule
 * number with the one set through setScheduleNumber. If the file is accepted, the data is
 * converted and shown in the data panel. Any failure is reported in a warning dialog and leaves
 * the previously held schedule unchanged. The info panel at the top shows a schedule number
 * message, rebuilt on each displayScheduleNumberMessage call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import com.assaabloy.stg.aperio.pap.app.HelpTopic;
import com.assaabloy.stg.aperio.pap.core.exception.PapException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.MessageTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.codec.ScheduleByteConverter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.ScheduleParser;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.Schedule;
import com.assaabloy.stg.aperio.pap.util.FileType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.common.ValidationResult;
import com.assaabloy.stg.aperio.pap.util.xml.XsdValidator;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScheduleUploadPanel extends JPanel {
    private static final Dimension PANEL_SIZE = new Dimension(400, 350);
    private final DialogHelper dialogs;
    private PapFileChooser fileChooser;
    /**
     * Replaced only by a successful load; a failed load keeps whatever was held before.
     */
    private Schedule schedule = Schedule.EMPTY;
    private JPanel infoPanel;
    private ScheduleDataPanel scheduleDataPanel;
    /**
     * The lock's number as set by the caller. The check in loadSchedule uses whatever value is
     * held at the moment of the upload, so setScheduleNumber has to come first.
     */
    private ApCmdScheduleNumber scheduleNumber = ApCmdScheduleNumber.UNDEFINED;

    /**
     * Lays out, top to bottom: the prompt label with the upload and help buttons on one row, then
     * the info panel, then a blank label used as a spacer, and finally the data panel added with
     * growboth.
     */
    public ScheduleUploadPanel() {
        dialogs = new DialogHelper(this);
        setPreferredSize(PANEL_SIZE);

        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.newLine();

        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("schedule.upload.file.text")).growx();

        // add "Upload" button
        builder.add(createUploadButton());
        builder.add(new HelpButton(this, HelpTopic.UPLOAD_SCHEDULE));

        builder.newLine();
        builder.addSpacing();

        builder.add(getInfoPanel());

        builder.newLine();
        builder.addLabel(" ");
        builder.newLine();

        builder.add(getScheduleDataPanel()).growboth();

        builder.finish();
    }

    @Override
    public final void setPreferredSize(Dimension dim) {
        super.setPreferredSize(dim);
    }

    private JButton createUploadButton() {
        PapButton button = new PapButton("schedule.upload.file.button.label");
        button.setName("uploadFileButton");
        // Runs on the Swing event thread, so validation, parsing and conversion block the window
        // until they finish.
        button.addActionListener(e -> onUploadClicked());
        return button;
    }

    /**
     * Nothing is loaded unless the dialog ends approved; a cancelled dialog leaves the schedule
     * and the display untouched.
     */
    private void onUploadClicked() {
        getFileChooser().openDialog(this);

        if (getFileChooser().isApproved()) {
            loadSchedule();
        }
    }

    /**
     * Every path ends either by storing and displaying a new schedule or by showing exactly one
     * warning dialog.
     */
    private void loadSchedule() {
        XsdValidator xsdValidator = new XsdValidator();
        File scheduleFile = getFileChooser().getSelectedFile();

        // Schema validation runs before the file is opened; a file that fails it is neither parsed
        // nor accepted, and the validation error is shown in the warning dialog.
        ValidationResult validationResult = xsdValidator.validate("/schemas/schedule.xsd", scheduleFile);
        if (validationResult.getError() != null) {
            dialogs.showWarningMessage(createErrorTextArea(buildValidationMessage(validationResult)),
                    "schedule.data.file.validation.failure.dialog.title");
            return;
        }

        // Parser and converter failures all reach the same warning dialog with the exception's
        // message. This includes the IllegalArgumentException thrown when an exception year lies
        // before the current year.
        try (InputStream is = IoUtils.openInput(scheduleFile)) {
            ScheduleParser sp = new ScheduleParser();

            ScheduleData scheduleData = sp.parse(is);

            // if the lock's schedule number is valid and newer than the uploaded schedule's number,
            // the upload is rejected with an error message.
            if (!scheduleNumber.isInvalid()
                    && scheduleNumber.getMaxValue().getValue() > scheduleData.getScheduleNumber().getValue()) {
                // For example, if getMaxValue gives 5, a file numbered 4 lands here, while a file
                // numbered 5 or 6 is converted. An invalid lock number skips the check entirely.
                dialogs.showWarning("schedule.number.data.file.upload.failure.dialog.text",
                        "schedule.number.data.file.upload.failure.dialog.title");
            } else {
                // Conversion runs before display, so a file whose conversion throws is never shown
                // in the data panel.
                ScheduleByteConverter converter = new ScheduleByteConverter();
                schedule = converter.convert(scheduleData);
                getScheduleDataPanel().display(scheduleData);
            }
        } catch (IOException | PapException | IllegalArgumentException e) {
            dialogs.showWarningMessage(createErrorTextArea(e.getMessage()), "schedule.data.file.validation.failure.dialog.title");
        }
    }

    private MessageTextArea createErrorTextArea(String errorMessage) {
        MessageTextArea errorTextArea = new MessageTextArea(errorMessage);
        errorTextArea.setSize(300, 500);

        return errorTextArea;
    }

    /**
     * Puts the translated explanation and the validator's error message on separate lines. It is
     * only called after getError has been checked for null.
     */
    private String buildValidationMessage(ValidationResult validationResult) {
        PapStringBuilder sb = new PapStringBuilder();

        sb.append(ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.validation.failure.dialog.text"));
        sb.newLine();
        sb.append(validationResult.getError().getMessage());

        return sb.toString();
    }

    /**
     * Created lazily so that the constructor and loadSchedule share one instance; display always
     * targets this same panel.
     */
    private ScheduleDataPanel getScheduleDataPanel() {
        if (scheduleDataPanel == null) {
            scheduleDataPanel = new ScheduleDataPanel();
        }

        return scheduleDataPanel;
    }

    /**
     * Rebuilds the info panel from the schedule number currently held, so setScheduleNumber must
     * be called first for the message to match the lock. The removeAll call keeps repeated calls
     * from stacking labels.
     */
    public void displayScheduleNumberMessage(String formattedTimeStamp) {
        getInfoPanel().removeAll();

        PanelBuilder builder = new PanelBuilder(getInfoPanel());

        builder.addMargin();

        JLabel label = new JLabel(
                buildScheduleNumberMessage(scheduleNumber, formattedTimeStamp));
        label.setName("scheduleNumberMessageDisplayLabel");
        label.setLabelFor(null);

        builder.addLabel(label);
        builder.newLine();
        builder.finish();

        // The children changed, so the panel is repainted and laid out again to show the new
        // label.
        getInfoPanel().repaint();
        getInfoPanel().doLayout();
    }

    /**
     * Picks the template by validity. An invalid number produces a message with only the timestamp
     * text; a valid one passes both the timestamp text and the number object to the template.
     */
    private static String buildScheduleNumberMessage(
            ApCmdScheduleNumber timeStamp, String formattedTimeStamp) {
        if (timeStamp.isInvalid()) {
            return ResourceBundlePAP.TRANSLATOR.translate(
                    "invalid.schedule.number.display.message",
                    formattedTimeStamp);
        } else {
            return ResourceBundlePAP.TRANSLATOR.translate(
                    "valid.schedule.number.display.message",
                    formattedTimeStamp,
                    timeStamp);
        }
    }

    private JPanel getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new JPanel();
            infoPanel.setName("infoPanel");
        }

        return infoPanel;
    }

    /**
     * Returns Schedule.EMPTY until a file has been accepted.
     */
    public Schedule getSchedule() {
        return schedule;
    }

    public void setScheduleNumber(ApCmdScheduleNumber scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    /**
     * Created on first use and reused afterwards; it is configured once for XML files, using the
     * translated title and format keys.
     */
    private PapFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new PapFileChooser(ScheduleUploadPanel.class);
            fileChooser.setName("fileChooser");

            fileChooser.configure(
                    "schedule.upload.file.title",
                    "schedule.upload.file.format",
                    FileType.XML);
        }

        return fileChooser;
    }
}
