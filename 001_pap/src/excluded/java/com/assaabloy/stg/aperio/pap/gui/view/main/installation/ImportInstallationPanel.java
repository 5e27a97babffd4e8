/*
 * Lets the user pick the folder of an older installation and imports the installations found there
 * through InstallationManager. The folder field is read-only and is filled only by a directory
 * chooser. The chooser accepts a folder only when InstallationManager recognises it as an
 * installation folder that is not the running one, and only then is the action button enabled.
 * Reading getContent runs the import, and any renamed installations are reported in an information
 * dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.InstallationManager;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.tinylog.Logger;

public class ImportInstallationPanel extends BaseComponent {

    private static final int TEXT_FIELD_COLUMNS = 40;

    private JButton selectDirectoryButton;
    private PersistentFileChooser directoryChooser;
    private JTextField oldFolderTextField;
    private final DialogHelper dialogs = new DialogHelper(this);

    public ImportInstallationPanel() {
        super(HelpIDKey.IMPORT_INSTALLATION, "button.text.import");

        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createInfoComponent()).growboth();
        builder.newLine();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.label")); //NON-NLS
        builder.add(getFolderTextField()).growx();
        builder.add(getSelectDirectoryButton());
        builder.newLine();
        builder.add(getButtonPanel()).growx();

        builder.finish();

        // Kept disabled until the directory chooser accepts a folder, so an import cannot start
        // with an empty path.
        getActionButton().setEnabled(false);
    }

    /**
     * Returns true once InstallationManager finishes without an IOException, including when names
     * had to be changed; an IOException is logged and gives false.
     */
    public Boolean importInstallations() {
        boolean isImported = false;
        try {
            Map<String, String> conflictingNames = InstallationManager.INSTANCE.importInstallations(getFolderTextField().getText());
            // Conflicts do not stop the import; they are shown for information only.
            if (!conflictingNames.isEmpty()) {
                this.dialogs.showInformation("import.installations.conflicting.names.message.description",
                        "import.installations.conflicting.names.message.title",
                        buildConflictMessage(conflictingNames));
            }
            return true;
        } catch (IOException e) {
            Logger.error(e, "Failed while importing installations from the selected directory"); //NON-NLS
        }
        return isImported;
    }


    /**
     * Puts each map entry on its own indented line with its key and value separated by tabs and an
     * arrow. For example, {"Site": "Site2"} gives a blank line, then tab "- Site" tab "->" tab
     * "Site2", then a final blank line.
     */
    private static String buildConflictMessage(Map<String, String> conflictingNames) {
        PapStringBuilder message = new PapStringBuilder();
        message.newLine();
        for (Map.Entry<String, String> conflictingName : conflictingNames.entrySet()) {
            message.appendTab().append("- "); //NON-NLS
            message.append(conflictingName.getKey());
            message.appendTab().append("->").appendTab();
            message.append(conflictingName.getValue()).newLine();
        }
        message.newLine();
        return message.toString();
    }

    private void showInvalidSelection(String message) {
        this.dialogs.showErrorMessage(message, "import.installation.invalid.selection.title");
    }

    private JTextField getFolderTextField() {
        if (oldFolderTextField == null) {
            oldFolderTextField = new JTextField();
            oldFolderTextField.setColumns(TEXT_FIELD_COLUMNS);
            oldFolderTextField.setName("OldApplicationFolderNameTextField");
            // Read-only so that the path can only come from the chooser, whose approveSelection
            // has already checked the folder.
            oldFolderTextField.setEditable(false);
        }
        return oldFolderTextField;
    }

    private JButton getSelectDirectoryButton() {
        if (selectDirectoryButton == null) {
            selectDirectoryButton = new FileSelectionButton();
            selectDirectoryButton.setName("selectInstallationDirectoryButton");

            selectDirectoryButton.addActionListener(e -> {
                getDirectoryChooser().openDialog(this);
                // The text is replaced only on approval; cancelling the dialog keeps the previous
                // path and tooltip.
                if (getDirectoryChooser().isApproved()) {
                    File file = getDirectoryChooser().getSelectedFile();
                    getFolderTextField().setText(file.getAbsolutePath());
                    getFolderTextField().setToolTipText(file.getName());
                }
            });
        }
        return selectDirectoryButton;
    }

    private PersistentFileChooser getDirectoryChooser() {
        if (directoryChooser == null) {
            directoryChooser = new PersistentFileChooser(ImportInstallationPanel.class) {
                @Override
                public void approveSelection() {
                    // When the check fails, approveSelectionSuper is not called and the action
                    // button keeps its state; the check shows its own error dialog.
                    if (isAcceptableDirectory(getSelectedFile().getAbsolutePath())) {
                        approveSelectionSuper();
                        getActionButton().setEnabled(true);
                    }
                }
            };
            directoryChooser.setName("importDirectoryChooser");
            directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            directoryChooser.setMultiSelectionEnabled(false);
        }
        return directoryChooser;
    }

    private boolean isAcceptableDirectory(String directoryPath) {
        // Short-circuits, so a folder that is not an installation folder gets only one error
        // dialog, and the current-installation check is skipped for it.
        return isValidInstallationFolder(directoryPath) && !isCurrentInstallation(directoryPath);
    }

    private boolean isValidInstallationFolder(String directoryPath) {
        // A null result from findInstallationDir means the path holds no installation.
        boolean isValid = InstallationManager.INSTANCE.findInstallationDir(directoryPath) != null;
        if (!isValid) {
            showInvalidSelection("import.installation.invalid.selection.message"); //NON-NLS
        }
        return isValid;
    }

    private boolean isCurrentInstallation(String directoryPath) {
        boolean isCurrent = false;
        try {
            isCurrent = InstallationManager.INSTANCE.isInDirectory(directoryPath);
        } catch (IOException e) {
            Logger.warn(e, "Failed to check if selected directory is the same as the current running PAP. "); //NON-NLS
        }
        if (isCurrent) {
            showInvalidSelection("import.installation.current.installation.selected.error.message"); //NON-NLS
        }
        return isCurrent;
    }

    private static DescriptionPopup createInfoComponent() {
        return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.info.title"), //NON-NLS
                ResourceBundlePAP.TRANSLATOR.translate("import.old.installation.panel.info.message"));//NON-NLS
    }

    @Override
    public String getTitleKey() {
        return "import.old.installation.panel.title";
    }

    @Override
    public Object getContent() {
        // Reading the content is what starts the import, so each call imports again from the
        // selected folder.
        return importInstallations();
    }
}
