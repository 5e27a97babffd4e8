/*
 * Option row for retrieving all logs into a directory: a checkbox, a path field and a browse
 * button that opens a directory chooser. The path field and the button follow the checkbox through
 * refresh. Typing a path or choosing a directory changes the field's document, which also calls
 * refresh, so the listener hears about every edit. The value is the path text when ticked,
 * otherwise an empty string, and the item is complete when unticked or when the path is not blank.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.commons.swing.DocumentAdapter;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * A panel with controls for setting the path to
 * where logs should be retrieved.
 */
final class RetrieveAllLogsConfigItem extends ConfigItem {

    private static final String EMPTY = "";

    private ConfigChangeListener listener;

    private JCheckBox applyCheckBox;
    private JTextField pathField;
    private JButton browseButton;
    private PersistentFileChooser chooser;

    private RetrieveAllLogsConfigItem() {
        PanelBuilder b = new PanelBuilder(this);
        b.add(getCheckBox());
        b.add(getPathField()).growx();
        b.add(getBrowseButton()).east();
        b.finish();
    }

    static ConfigItem create() {
        RetrieveAllLogsConfigItem item = new RetrieveAllLogsConfigItem();
        item.setName("RetrieveAllLogsFwUpgradeConfigurationPanelItem");

        return item;
    }

    @Override
    boolean isComplete() {
        return hasValidPath();
    }

    @Override
    String getValue() {
        // When unticked the value is empty even if a path was entered earlier.
        return getCheckBox().isSelected() ? getPathField().getText() : EMPTY;
    }

    @Override
    void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    @Override
    ConfigKey getKey() {
        return ConfigKey.RETRIEVE_ALL_LOGS_PATH;
    }

    private JCheckBox getCheckBox() {
        if (applyCheckBox == null) {
            applyCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.apply-retrieve-all-logs"));
            applyCheckBox.setName("RetrieveAllLogsCheckBox");
            applyCheckBox.addActionListener(e -> refresh());
        }

        return applyCheckBox;
    }

    private JTextField getPathField() {
        if (pathField == null) {
            pathField = new JTextField();
            // Read-only until the checkbox is ticked; refresh switches it editable along with the
            // browse button.
            pathField.setEditable(false);
            pathField.setName("LogFilesDirectoryPathTextField");
            // Every text change, typed or set by the browse button, runs refresh so that the
            // panel's OK state is re-checked.
            pathField.getDocument().addDocumentListener(new DocumentAdapter() {
                @Override
                public void update(DocumentEvent e) {
                    refresh();
                }
            });
        }

        return pathField;
    }

    private JButton getBrowseButton() {
        if (browseButton == null) {
            browseButton = new FileSelectionButton();
            browseButton.setName("LaunchDirectoryChooserButton");
            // Disabled until the checkbox is ticked.
            browseButton.setEnabled(false);
            browseButton.addActionListener(e -> {
                // The dialog is parented to this item. On approval the absolute path goes into the
                // field, which fires the document listener; cancelling leaves the field unchanged.
                getChooser().openDialog(this);
                if (getChooser().isApproved()) {
                    File selectedFile = getChooser().getSelectedFile();
                    // pathField is used directly here; the constructor has already created it
                    // through getPathField before this listener can run.
                    pathField.setText(selectedFile.getAbsolutePath());
                }
            });
        }

        return browseButton;
    }

    private PersistentFileChooser getChooser() {
        if (chooser == null) {
            chooser = new PersistentFileChooser(RetrieveAllLogsConfigItem.class);
            chooser.setName("LogFilesInstallationPathFileChooser");
            // Only single directories can be picked, and the all-files filter is hidden.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setMultiSelectionEnabled(false);
            chooser.setAcceptAllFileFilterUsed(false);
        }

        return chooser;
    }

    private void refresh() {
        getPathField().setEditable(getCheckBox().isSelected());
        getBrowseButton().setEnabled(getCheckBox().isSelected());
        // The listener is called without a null check, so it must be set before the user
        // interacts; ConfigPanel does this in its constructor.
        listener.onChange();
    }

    private boolean hasValidPath() {
        // A ticked box with an empty or all-space path is the only incomplete case.
        return !getCheckBox().isSelected() || !StringUtils.isBlank(getPathField().getText());
    }
}
