/*
 * Displays application feature data that the import view has parsed. The panel holds a title with
 * a description popup, an upload row, a version label and a read-only text area in a scroll pane.
 * The button, text area and label are built lazily by their getters, so layout and later updates
 * work on the same instances. The import view adds its upload handler through addUploadListener
 * and supplies data through setData or setModel. setData stores the bundle for getData and
 * getModel and refreshes both the text and the version. clearText resets only the text area.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup2.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

/**
 * Displays uploaded application feature data.
 */
public class ApplicationFeatureDataPanel extends ApplicationViewPanel<ApplicationFeatureData> {

    /**
     * Preferred size given to the scroll pane, 350 by 280 pixels.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(350, 280);

    private JTextArea textArea;
    private JButton uploadButton;
    /**
     * Transient, so the feature data is skipped when the Swing panel is serialized.
     */
    private transient ApplicationFeatureData data;
    private JLabel versionLabel;

    public ApplicationFeatureDataPanel() {
        layoutComponents();
    }

    private void layoutComponents() {
        PapPanelBuilder form = new PapPanelBuilder(this);
        form.addMargin();
        form.add(createTitleItem()).growboth();
        form.newLine();

        form.addLabel("application-feature.data.upload.file.text").growx();
        form.add(getUploadButton());
        form.newLine();
        form.add(createDataPanel()).growboth();
        form.finish();
    }

    private static DescriptionPopup createTitleItem() {
        String header = ResourceBundlePAP.TRANSLATOR.translate("menu.installation.item.import.application.feature.data");
        String description = ResourceBundlePAP.TRANSLATOR.translate("import.application-feature.data.description");
        return new DescriptionPopup(header, description);
    }

    /**
     * The button is created once on first use, so the listener added through addUploadListener
     * reaches the button placed in the layout.
     */
    private JButton getUploadButton() {
        if (uploadButton == null) {
            uploadButton = new PapButton("application-feature.data.upload.file.button.label");
            uploadButton.setName("importFileButton");
        }
        return uploadButton;
    }

    private JPanel createDataPanel() {
        final JPanel panel = new JPanel();
        PapPanelBuilder form = new PapPanelBuilder(panel);

        form.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("application-feature.data.file.description")));
        form.add(getVersionLabel()).growx();
        form.newLine();
        form.add(createScrollPane(getTextArea())).growboth();
        form.finish();
        return panel;
    }

    private static JScrollPane createScrollPane(JTextArea area) {
        JScrollPane scrollPanel = new JScrollPane(area);
        scrollPanel.setName("scrollPane");
        scrollPanel.setPreferredSize(DIALOG_SIZE);
        return scrollPanel;
    }

    private JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new PapTextArea();
            textArea.setEditable(false);
            textArea.setName("applicationFeatureDataTextArea");
            // The caret must be a DefaultCaret for this cast to work. NEVER_UPDATE keeps setText
            // from moving the caret, so the scroll pane does not jump to follow it.
            DefaultCaret caret = (DefaultCaret) textArea.getCaret();
            caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }
        return textArea;
    }

    private JLabel getVersionLabel() {
        if (versionLabel == null) {
            // A single space keeps the label at text height while no version has been loaded.
            versionLabel = new JLabel(" ");
            versionLabel.setName("versionLabel");
        }
        return versionLabel;
    }

    void addUploadListener(ActionListener listener) {
        getUploadButton().addActionListener(listener);
    }

    public ApplicationFeatureData getData() {
        return data;
    }

    /**
     * A null bundle is stored and then fails with a NullPointerException at getDescription, before
     * the version is shown.
     */
    public void setData(ApplicationFeatureData featureBundle) {
        data = featureBundle;
        showText(featureBundle);
        // The float version is shown as Java prints it, for example 1.5 becomes the translated
        // prefix plus ": 1.5".
        showVersion(featureBundle.getVersion());
    }

    /**
     * Only the text is cleared, so getData and the version label still reflect the last bundle
     * set.
     */
    public void clearText() {
        getTextArea().setText("");
    }

    private void showText(ApplicationFeatureData featureBundle) {
        getTextArea().setText(featureBundle.getDescription());
    }

    private void showVersion(float version) {
        JLabel label = getVersionLabel();
        label.setText("");
        label.setText(ResourceBundlePAP.TRANSLATOR.translate("application-feature.data.file.version") + ": " + version);
    }

    @Override
    public ApplicationFeatureData getModel() {
        return getData();
    }

    /**
     * Routes the generic model setter through setData, so both entry points update the panel in
     * the same way.
     */
    @Override
    public void setModel(ApplicationFeatureData value) {
        setData(value);
    }
}
