/*
 * Lets the user pick an XML schedule file and parse it. If a saved schedule number has been set
 * and is higher than the file's serial number, the file is rejected with a warning; otherwise a
 * schedule command is built from it and its contents are shown. The upload button opens the lazily
 * created file chooser, and on OK the selected file is parsed into ScheduleData.
 * ScheduleHelperUtil turns that data into the wrapper returned by getUploadedScheduleData, and the
 * same data goes to ScheduleXmlDataDisplayPanel. setSavedScheduleNumber should be called before an
 * upload, and before updateInfoPanel, because both read that field. Parse and I/O failures are
 * shown in a warning dialog instead of propagating.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata;

import static com.assaabloy.stg.aperio.pap.app.HelpIDKey.UPLOAD_SCHEDULE;
import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.util.ScheduleHelperUtil;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.ScheduleXmlParser;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Panel for uploading Schedule file.
 */
public class ScheduleUploadPanel extends JPanel {
    /**
     * Fixed preferred size, applied once by the constructor.
     */
    private static final Dimension DIMENSION = new Dimension(400, 350);

    private PapFileChooser fileChooser;

    /**
     * Dialog helper bound to this panel; marked transient so it is left out when the Serializable
     * JPanel is serialized.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);
    /**
     * Stays UNKNOWN until a file passes the serial number check, so callers get this sentinel when
     * nothing was accepted.
     */
    private ScheduleCommandWrapper scheduleCommandWrapper = ScheduleCommandWrapper.UNKNOWN;
    private JPanel infoPanel;
    private ScheduleXmlDataDisplayPanel scheduleXmlDataDisplayPanel;
    /**
     * While UNKNOWN, the serial number check is skipped and the info panel shows the
     * invalid-number message.
     */
    private ApCmdScheduleNumber savedScheduleNumber = ApCmdScheduleNumber.UNKNOWN;

    /**
     * Default constructor.
     */
    public ScheduleUploadPanel() {
        super();

        // setPreferredSize is final, so this constructor call cannot dispatch to a subclass
        // override.
        setPreferredSize(DIMENSION);

        // First row: the label grows horizontally, pushing the upload and help buttons to the
        // right. Below it come the info panel, a blank spacer row, and the display panel, which
        // grows both ways.
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.newLine();
        builder.addLabel(TRANSLATOR.translate("schedule.upload.file.text")).growx();
        builder.add(createUploadDataButton());
        builder.add(new HelpButton(this, UPLOAD_SCHEDULE));

        builder.newLine();
        builder.addSpacing();
        builder.add(getInfoPanel());
        builder.newLine();
        builder.addLabel(" ");
        builder.newLine();
        builder.add(getScheduleXmlDataDisplayPanel()).growboth();
        builder.finish();
    }

    /**
     * @param preferredSize the new size to set
     * @prj.javaBuilder.ignored Properties
     */
    @Override
    public final void setPreferredSize(final Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private JButton createUploadDataButton() {
        PapButton uploadDataButton = new PapButton("schedule.upload.file.button.label");
        uploadDataButton.setName("uploadFileButton");
        // Each click runs the whole choose, parse and display flow.
        uploadDataButton.addActionListener(e -> uploadAndProcessScheduleData());
        return uploadDataButton;
    }

    /**
     * Upload schedule data and process it
     */
    private void uploadAndProcessScheduleData() {
        getFileChooser().displayOpenDialog(this);
        // If the dialog is cancelled nothing happens, so the previous wrapper and display are
        // kept.
        if (getFileChooser().isOkButtonPressed()) {
            parseAndProcessScheduleData();
        }
    }

    /**
     * parse the uploaded schedule data and update the ui
     */
    private void parseAndProcessScheduleData() {
        // try-with-resources closes the file stream on every path: success, warning, or exception.
        try (final InputStream fis = new FileInputStream(getFileChooser().getSelectedFile())) {
            final ScheduleData scheduleData = new ScheduleXmlParser().parseScheduleXml(fis);

            // Only a strictly higher saved number rejects the file. For example, saved 5 and file
            // serial 3 gives the warning with nothing updated, while file serial 5 or 7 is
            // accepted.
            if (!savedScheduleNumber.isUnknown() && savedScheduleNumber.getNumber().toLong() > scheduleData.getScheduleSerialNumber().toLong()) {
                usefulWindowUtils.showWarningDialog("schedule.number.data.file.upload.failure.dialog.text",
                        "schedule.number.data.file.upload.failure.dialog.title");
            } else {
                //create the Command Datagram directly
                this.scheduleCommandWrapper = new ScheduleHelperUtil().createScheduleDataCommand(scheduleData);

                //update the gui with the information.
                getScheduleXmlDataDisplayPanel().update(scheduleData);
            }
        } catch (IOException | ParserConfigurationException | SAXException | IllegalArgumentException e) {
            // Catches these exceptions from anywhere in the try block, including
            // IllegalArgumentException, and shows them with a user message.
            usefulWindowUtils.showExceptionWarningDialogWithUserMessage("schedule.data.file.upload.failure.dialog.text", e);
        }
    }


    /**
     * Created lazily so the constructor layout and later updates use the same instance.
     */
    private ScheduleXmlDataDisplayPanel getScheduleXmlDataDisplayPanel() {
        if (scheduleXmlDataDisplayPanel == null) {
            scheduleXmlDataDisplayPanel = new ScheduleXmlDataDisplayPanel();
        }
        return scheduleXmlDataDisplayPanel;
    }

    /**
     * Update the information panel
     *
     * @param deviceName name of the device
     */
    public void updateInfoPanel(String deviceName) {
        // Clears the old label first so repeated calls replace the message instead of stacking
        // labels.
        getInfoPanel().removeAll();
        final PanelBuilder panelBuilder = new PanelBuilder(getInfoPanel());
        panelBuilder.addMargin();
        final JLabel jLabel = new JLabel(convertScheduleNumberToLabelText(savedScheduleNumber, deviceName));
        jLabel.setName("scheduleNumberMessageDisplayLabel");
        panelBuilder.addLabel(jLabel);
        panelBuilder.newLine();
        panelBuilder.finish();
        // Repaints and lays out immediately so the new label shows without waiting for an outer
        // revalidation.
        getInfoPanel().repaint();
        getInfoPanel().doLayout();
    }

    private String convertScheduleNumberToLabelText(ApCmdScheduleNumber apCmdScheduleNumber, String deviceName) {
        // An unknown number gives a message with only the device name; a known number also passes
        // the number object to the translation.
        if (apCmdScheduleNumber.isUnknown()) {
            return TRANSLATOR.translate("invalid.schedule.number.display.message", deviceName);
        } else {
            return TRANSLATOR.translate("valid.schedule.number.display.message", deviceName, apCmdScheduleNumber);
        }
    }

    /**
     * @return returns information panel
     */
    private JPanel getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new JPanel();
            infoPanel.setName("infoPanel");
        }
        return infoPanel;
    }

    /**
     * @return returns the upload schedule data
     */
    public ScheduleCommandWrapper getUploadedScheduleData() {
        return scheduleCommandWrapper;
    }

    /**
     * Set saved schedule number
     *
     * @param savedScheduleNumber saved schedule number
     */
    public void setSavedScheduleNumber(ApCmdScheduleNumber savedScheduleNumber) {
        // Expected to be non-null, since parsing and updateInfoPanel call isUnknown on it without
        // a check. Pass UNKNOWN to disable the comparison.
        this.savedScheduleNumber = savedScheduleNumber;
    }

    /**
     * @return returns the fileChooser
     */
    private PapFileChooser getFileChooser() {
        if (fileChooser == null) {
            // The description key and the XML extension filter are set once, when the chooser is
            // first created.
            fileChooser = new PapFileChooser(ScheduleUploadPanel.class);
            fileChooser.setName("fileChooser");
            fileChooser.setDescriptionAndFileExtension("schedule.upload.file.title", "schedule.upload.file.format", FileExtension.XML);
        }
        return fileChooser;
    }
}
