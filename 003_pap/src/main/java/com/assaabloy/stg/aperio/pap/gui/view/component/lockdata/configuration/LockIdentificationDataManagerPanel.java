/*
 * Lays out the import/export dialog: a title banner, an import row, an export row, an info area,
 * and a bottom row with help, OK and Cancel. Each button and the info panel is created lazily by
 * its getter, so the layout and the listener-registration methods the descriptor calls use the
 * same instance. updateInfoPanel rebuilds the info area in place with a message and, for non-empty
 * valid data, a read-only table of the doors. The constructor is package-private, so the panel is
 * created from within this package.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.configuration;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.component.LockIdentificationDataTable;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.LockDataTableModel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Main View panel of LockIdentificationDataManager Dialog */
@SuppressWarnings("PMD.TooManyMethods")
public class LockIdentificationDataManagerPanel extends DialogPanel {

    /**
     * Fixed preferred size for the info area, so it requests the same size whether or not a table
     * is shown.
     */
    private final static Dimension INFO_PANEL_SIZE = new Dimension(500, 300);

    private static final String TITLE = ResourceBundlePAP.TRANSLATOR.translate("exportimport.dialog.title");

    private static final String TITLE_TEXT = ResourceBundlePAP.TRANSLATOR.translate
            ("manage.door.details.information.panel.title.text");

    private JButton importButton;
    private JButton exportButton;
    private JButton okButton;
    private JButton cancelButton;

    private JPanel infoPanel;


    /**
     * The layout is built during construction, so every button exists before the descriptor adds
     * its listeners.
     */
    LockIdentificationDataManagerPanel(){
        buildPanel();
        setName("doorDataPanel");
    }


    /**
     * Final, so the call from the constructor cannot reach a subclass override before that
     * subclass is initialised.
     */
    @Override
    public final void setName(String name) {
        super.setName(name);
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(new InformationBanner(TITLE, TITLE_TEXT)).growboth();
        builder.newLine();

        builder.addField(createContentPanel());

        // The button row is docked to the bottom and stretches horizontally.
        builder.add(createButtonPanel()).south().growx();

        builder.finish();
    }

    private JPanel createContentPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        builder.addLabel("manage.door.details.information.import.label");
        builder.add(getImportButton()).east();
        builder.newLine();

        builder.addLabel("manage.door.details.information.export.label");
        builder.add(getExportButton()).east();
        builder.newLine();

        builder.add(getInfoPanel()).growboth();

        builder.finish();
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);
        builder.add(new HelpButton(this, HelpIDKey.MANAGE_OFFLINE_LOCK_IDENTIFICATION_DATA));
        builder.fillX();
        builder.add(getOkButton());
        builder.add(getCancelButton());
        builder.finish();
        return buttonPanel;
    }


    /**
     * Package-private so that the descriptor can enable or disable OK after each import.
     */
    final JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("CancelButton");
        }
        return cancelButton;
    }

    private JButton getImportButton() {
        if (importButton== null) {
            importButton = new PapButtonEllipsis("button.text.import");
            importButton.setName("ImportButton");
        }
        return importButton;
    }

    /**
     * Starts disabled; the descriptor enables it only when existing data is present and valid.
     */
    final JButton getExportButton() {
        if (exportButton== null) {
            exportButton = new PapButtonEllipsis("button.text.export");
            exportButton.setName("ExportButton");
            exportButton.setEnabled(false);
        }
        return exportButton;
    }

    void updateInfoPanel(DoorIdentificationData doorIdentificationData, String infoMessage){
        // The old message and table are cleared first, so repeated calls replace the content
        // instead of appending to it.
        getInfoPanel().removeAll();
        PapPanelBuilder panelBuilder = new PapPanelBuilder(getInfoPanel());

        panelBuilder.addLabel(infoMessage).west();
        panelBuilder.newLine();

        // Empty or invalid data gets only the message, with no table.
        if(DoorIdentificationData.isNonEmptyValidData(doorIdentificationData)) {
            LockIdentificationDataTable lockIdentificationDataTable = new LockIdentificationDataTable(
                    new LockDataTableModel(doorIdentificationData.getDoorIdentificationModelSet()), false);
            panelBuilder.add(lockIdentificationDataTable).growboth();
        }

        panelBuilder.finish();
        // validate and repaint are needed because the children change after the panel may already
        // be on screen.
        getInfoPanel().validate();
        getInfoPanel().repaint();
    }

    private JPanel getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new JPanel();
            infoPanel.setName("infoPanel");
            infoPanel.setPreferredSize(INFO_PANEL_SIZE);
        }
        return infoPanel;
    }

    void addImportActionListener(final ActionListener action) {
        getImportButton().addActionListener(action);
    }

    void addExportActionListener(final ActionListener action) {
        getExportButton().addActionListener(action);
    }

    void addOkButtonActionListener(final ActionListener action) {
        getOkButton().addActionListener(action);
    }

    void addCancelButtonActionListener(final ActionListener action) {
        getCancelButton().addActionListener(action);
    }

    @Override
    public JButton getDefaultButton() {
        // OK is the dialog's default button, so it runs the descriptor's OK listener, which saves
        // only after a successful import.
        return getOkButton();
    }

    /**
     * Returns the key, not the translated text; TITLE translates the same key for the banner.
     */
    @Override
    public String getTitleTranslationKey() {
        return "exportimport.dialog.title";
    }
}
