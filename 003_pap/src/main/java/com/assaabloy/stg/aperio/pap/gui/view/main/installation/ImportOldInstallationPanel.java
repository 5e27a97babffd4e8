/*
 * Lets the user pick a directory, checks that it holds an installation other than the running one,
 * and imports the installations found there. The browse button opens a directory-only chooser
 * whose approveSelection override runs isValidSelectedDirectory. Only when that check passes does
 * it call superApproveSelection and enable the OK button, which starts disabled. When the chooser
 * reports OK, the button's listener copies the chosen path into the read-only text field.
 * getResult hands that text to InstallationController.importInstallations, shows any name
 * conflicts it reports, and returns true unless the import throws IOException. The chooser, button
 * and text field are built lazily on first use and then reused.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A panel for importing one or more installations from a selected directory.
 */
public class ImportOldInstallationPanel extends AbstractConfigureButtonPanel<Boolean> {
    private static final Log LOGGER = LogFactory.getLog(ImportOldInstallationPanel.class);
    private static final int TEXT_FIELD_SIZE = 40;

    private JButton selectInstallationDirectoryButton;
    private PapFileChooser installationDirectoryChooser;
    private JTextField directoryNameTextField;

    /**
     * Shows the conflict information dialog and the invalid-selection error dialogs, anchored on
     * this panel.
     */
    private final transient UsefulWindowUtils usefulWindowUtils;

    /**
     * Default constructor.
     */
    public ImportOldInstallationPanel() {
        super(HelpIDKey.IMPORT_INSTALLATION, "button.text.import");
        this.usefulWindowUtils = new UsefulWindowUtils(this);

        // Layout: the banner on its own row, then the label, path field and browse button on one
        // row, then the base class's button panel.
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(getInformationBanner()).growboth();
        builder.newLine();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.label"));
        builder.add(getDirectoryNameTextField()).growx();
        builder.add(getSelectInstallationDirectoryButton());
        builder.newLine();
        builder.add(getButtonPanel()).growx();
        builder.finish();

        // Keeps the import from being confirmed until the chooser's approveSelection override has
        // accepted a directory.
        getOkButton().setEnabled(false);
    }

    /**
     * Imports from the path in the text field. A non-empty conflict map is shown to the user, but
     * the import still counts as successful. Only an IOException, which is logged, makes the
     * result false.
     */
    @Override
    public Boolean getResult() {
        boolean isSuccessful = false;
        try {
            Map<String, String> conflictingInstallationsNameMap = InstallationController.INSTANCE
                    .importInstallations(getDirectoryNameTextField().getText());
            if (!conflictingInstallationsNameMap.isEmpty()) {
                usefulWindowUtils.showInformationDialog("import.installations.conflicting.names.message.description",
                        "import.installations.conflicting.names.message.title",
                        prepareConflictingInstallationsInfoMessage(conflictingInstallationsNameMap));
            }
            // Reached whether or not conflicts were reported.
            isSuccessful = true;
        } catch (IOException e) {
            LOGGER.error("Failed while importing installations from the selected directory", e);
        }
        return isSuccessful;
    }

    /**
     * Turns each map entry into one line of the form "- key -> value", with addTab calls around
     * the parts, and frames the list with a newline before and after. Lines follow the map's
     * entrySet iteration order. For example, one entry ("a", "b") yields a single "- a -> b" line
     * between the two framing newlines.
     */
    private String prepareConflictingInstallationsInfoMessage(Map<String, String> conflictingInstallationsNameMap) {
        PapStringBuilder stringBuilder = new PapStringBuilder();
        stringBuilder.newLine();
        for (Map.Entry<String, String> entry : conflictingInstallationsNameMap.entrySet()) {
            stringBuilder.addTab().append("- ");
            stringBuilder.append(entry.getKey());
            stringBuilder.addTab().append("->").addTab();
            stringBuilder.append(entry.getValue()).newLine();
        }
        stringBuilder.newLine();
        return stringBuilder.toString();
    }

    /**
     * Shared by both validation checks; the title key stays fixed and only the message key
     * differs.
     */
    private void handleInvalidDirectorySelection(String errorMessageKey) {
        usefulWindowUtils.showErrorDialog(errorMessageKey, "import.installation.invalid.selection.title");
    }

    private JTextField getDirectoryNameTextField() {
        if (directoryNameTextField == null) {
            directoryNameTextField = new JTextField();
            directoryNameTextField.setColumns(TEXT_FIELD_SIZE);
            directoryNameTextField.setName("OldApplicationFolderNameTextField");
            // Read-only, so the path can only come from a chooser selection that passed
            // approveSelection.
            directoryNameTextField.setEditable(false);
        }
        return directoryNameTextField;
    }

    private JButton getSelectInstallationDirectoryButton() {
        if (selectInstallationDirectoryButton == null) {
            selectInstallationDirectoryButton = new FileSelectionButton();
            selectInstallationDirectoryButton.setName("selectInstallationDirectoryButton");
            // After the open dialog returns, the field and its tooltip are updated only if the
            // chooser reports that OK was pressed; cancelling keeps the previous path. The field
            // gets the absolute path and the tooltip gets just the directory name.
            selectInstallationDirectoryButton.addActionListener(e -> {
                getInstallationDirectoryChooser().displayOpenDialog(this);
                if (getInstallationDirectoryChooser().isOkButtonPressed()) {
                    File file = getInstallationDirectoryChooser().getSelectedFile();
                    getDirectoryNameTextField().setText(file.getAbsolutePath());
                    getDirectoryNameTextField().setToolTipText(file.getName());
                }
            });
        }
        return selectInstallationDirectoryButton;
    }

    private PapFileChooser getInstallationDirectoryChooser() {
        if (installationDirectoryChooser == null) {
            // Validation runs when the user confirms inside the chooser. On failure an error
            // dialog is shown, superApproveSelection is not called, and the OK button state is
            // left as it was.
            installationDirectoryChooser = new PapFileChooser(ImportOldInstallationPanel.class) {
                @Override
                public void approveSelection() {
                    if (isValidSelectedDirectory(getSelectedFile().getAbsolutePath())) {
                        superApproveSelection();
                        // Nothing in this class disables the button again, so one accepted
                        // selection keeps it enabled.
                        getOkButton().setEnabled(true);
                    }
                }
            };
            installationDirectoryChooser.setName("importDirectoryChooser");
            // Directories only, and a single selection, so getSelectedFile refers to one
            // directory.
            installationDirectoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            installationDirectoryChooser.setMultiSelectionEnabled(false);
        }
        return installationDirectoryChooser;
    }

    private boolean isValidSelectedDirectory(String selectedDirectory) {
        // The && short-circuits. A path that is not an installation directory skips the
        // current-installation check, so at most one error dialog appears per attempt.
        return isValidInstallationDirectory(selectedDirectory) && !isCurrentAperioInstallationDirectory(selectedDirectory);
    }

    private boolean isValidInstallationDirectory(String selectedDirectory) {
        // A non-null result from getInstallationDirectoryFromPath is what marks the path as an
        // installation directory.
        boolean isValidInstallationDirectory = InstallationController.INSTANCE.getInstallationDirectoryFromPath(selectedDirectory) != null;
        if (!isValidInstallationDirectory) {
            handleInvalidDirectorySelection("import.installation.invalid.selection.message");
        }
        return isValidInstallationDirectory;
    }

    private boolean isCurrentAperioInstallationDirectory(String selectedDirectory) {
        boolean isSameAsCurrentAperioInstDirectory = false;
        try {
            // An IOException here is logged as a warning and leaves the flag false, so the
            // selection is then treated as a different installation and accepted.
            isSameAsCurrentAperioInstDirectory = InstallationController.INSTANCE
                    .isSelectedDirectorySameAsCurrentAperioInstallationDirectory(selectedDirectory);
        } catch (IOException e) {
            LOGGER.warn("Failed to check if selected directory is the same as the current running PAP. ", e);
        }

        if (isSameAsCurrentAperioInstDirectory) {
            handleInvalidDirectorySelection("import.installation.current.installation.selected.error.message");
        }
        return isSameAsCurrentAperioInstDirectory;
    }

    /**
     * Builds a new banner on each call; the constructor calls it once.
     */
    private InformationBanner getInformationBanner() {
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.info.title"),
                ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.info.message"));
    }

    @Override
    public String getTitleTranslationKey() {
        return "import.old.installation.panel.title";
    }

}
