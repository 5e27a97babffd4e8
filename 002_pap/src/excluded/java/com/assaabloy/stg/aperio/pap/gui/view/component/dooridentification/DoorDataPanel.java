/*
 * Lays out the door-data dialog: a banner, import and export rows, an advanced checkbox that
 * reveals a clear button, an information area, and help, OK and Cancel buttons. Each button, the
 * checkbox and the info area are created lazily by their getters. Layout code and the add…Listener
 * methods therefore always reach the same instance, whichever runs first. The panel holds no data
 * of its own. The controller enables buttons and calls showConfiguration, which rebuilds the info
 * area from scratch each time with a message and, when there are doors, a table whose model
 * depends on whether the data is OSS.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.dooridentification;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters.LockIdentificationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.DoorDetailTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.IdentificationTableModel;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DoorDataPanel extends DialogPanel {
    /**
     * Used as both the preferred and the minimum size of the info area, so the dialog keeps room
     * for the door table even while only a message is shown.
     */
    private static final Dimension PANEL_SIZE = new Dimension(960, 400);
    private static final String DIALOG_TITLE = ResourceBundlePAP.TRANSLATOR.translate("exportimport.dialog.title");
    private static final String INFO_TITLE = ResourceBundlePAP.TRANSLATOR.translate("manage.door.details.information.panel.title.text");
    private JButton importButton;
    private JButton exportButton;
    private JButton okButton;
    private JButton cancelButton;
    private JButton clearButton;
    private JCheckBox advancedCheckBox;
    private JPanel infoPanel;

    /**
     * Package-private, so only the controller in this package creates the panel.
     */
    DoorDataPanel() {
        initLayout();
        setName("doorDataPanel");
    }

    /**
     * Made final because the constructor calls it, which keeps a subclass override from running on
     * a partly built object.
     */
    @Override
    public final void setName(final String name) {
        super.setName(name);
    }

    private void initLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.add(new Banner(DIALOG_TITLE, INFO_TITLE)).growx();
        builder.newLine();
        builder.addRow(createInfoPanel());
        builder.add(createButtonPanel()).south().growx();
        builder.finish();
        // Hides the clear button after layout, so it still takes its place in the grid. The
        // advanced checkbox later toggles only its visibility.
        getClearButton().setVisible(false);
    }

    /**
     * Rows go in order: import, export, advanced checkbox, clear button, then the info area. The
     * info area grows in both directions to take the leftover space.
     */
    private JPanel createInfoPanel() {
        JPanel panel = new JPanel();
        FormBuilder builder = new FormBuilder(panel);
        builder.addLabel("manage.door.details.information.import.label");
        builder.add(getImportButton()).east();
        builder.newLine();
        builder.addLabel("manage.door.details.information.export.label");
        builder.add(getExportButton()).east();
        builder.newLine();
        builder.add(getAdvancedCheckBox());
        builder.newLine();
        builder.add(getClearButton());
        builder.newLine();
        builder.add(getInfoPanel()).growboth();
        builder.finish();
        return panel;
    }

    /**
     * The fill between the help button and OK/Cancel pushes the help button left and the other two
     * right.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        FormBuilder builder = new FormBuilder(panel);
        builder.add(new HelpButton(this, AppContext.MANAGE_OFFLINE_LOCK_IDENTIFICATION_DATA));
        builder.addFillX();
        builder.add(getOkButton());
        builder.add(getCancelButton());
        builder.finish();
        return panel;
    }

    /**
     * The getters below follow one pattern: create and name the component on first call, then
     * return the cached one. The names let components be found by name.
     */
    final  JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
        }
        return okButton;
    }

    final JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("CancelButton");
        }
        return cancelButton;
    }

    final JButton getImportButton() {
        if (importButton == null) {
            importButton = new PapButtonEllipsis("button.text.import");
            importButton.setName("ImportButton");
        }
        return importButton;
    }

    final JButton getExportButton() {
        if (exportButton == null) {
            exportButton = new PapButtonEllipsis("button.text.export");
            exportButton.setName("ExportButton");
            // Export starts disabled. The controller enables it only when stored configuration
            // data exists.
            exportButton.setEnabled(false);
        }
        return exportButton;
    }

    final JButton getClearButton() {
        if (clearButton == null) {
            clearButton = new PapButtonEllipsis("button.text.clear");
            clearButton.setName("ClearButton");
            // Starts disabled as well as hidden. Showing it through the checkbox does not make it
            // usable until the controller enables it.
            clearButton.setEnabled(false);
        }
        return clearButton;
    }

    final JCheckBox getAdvancedCheckBox() {
        if (advancedCheckBox == null) {
            advancedCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("manage.door.details.information.panel.checkbox.text"));
            advancedCheckBox.setName("AdvancedCheckBox");
            // The listener reads the field directly. It only fires after a click, and by then
            // createInfoPanel has already built the clear button.
            advancedCheckBox.addActionListener(event -> clearButton.setVisible(((JCheckBox) event.getSource()).isSelected()));
        }
        return advancedCheckBox;
    }

    /**
     * Replaces the whole info area: a translated message and, for a non-empty configuration, a
     * door table. Passing null or an empty configuration leaves only the message.
     */
    void showConfiguration(SiteConfiguration configuration, String messageKey) {
        getInfoPanel().removeAll();
        // The layout is set again on every call, and the info area becomes a vertical stack,
        // message above table.
        getInfoPanel().setLayout(new BoxLayout(infoPanel, BoxLayout.PAGE_AXIS));
        getInfoPanel().add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate(messageKey)));
        if (SiteConfiguration.isNotEmpty(configuration)) {
            if (configuration.isOssData()) {
                // OSS data and other data use different table models over the same door list. Each
                // gets a new ArrayList copy, so the table does not share the configuration's list
                // object.
                getInfoPanel().add(new LockIdentificationPanel(new DoorDetailTableModel(new ArrayList<>(configuration.getDoors()))));
            } else {
                getInfoPanel().add(new LockIdentificationPanel(new IdentificationTableModel(new ArrayList<>(configuration.getDoors()))));
            }
        }
        // After removeAll and add on a visible container, validate and repaint are needed for the
        // new children to lay out and appear.
        getInfoPanel().validate();
        getInfoPanel().repaint();
    }

    private JPanel getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new JPanel();
            infoPanel.setName("infoPanel");
            infoPanel.setPreferredSize(PANEL_SIZE);
            infoPanel.setMinimumSize(PANEL_SIZE);
        }
        return infoPanel;
    }

    void addImportListener(final ActionListener listener) {
        getImportButton().addActionListener(listener);
    }
    void addExportListener(final ActionListener listener) {
        getExportButton().addActionListener(listener);
    }
    void addOkListener(final ActionListener listener) {
        getOkButton().addActionListener(listener);
    }
    void addCancelListener(final ActionListener listener) {
        getCancelButton().addActionListener(listener);
    }

    void addClearListener(ActionListener listener) {
        getClearButton().addActionListener(listener);
    }

    /**
     * OK is the default button, so pressing Enter acts like OK and saves imported data.
     */
    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    @Override
    public String getTitle() {
        // Returns the untranslated resource key, while DIALOG_TITLE holds the translated text for
        // the banner.
        return "exportimport.dialog.title";
    }
}
