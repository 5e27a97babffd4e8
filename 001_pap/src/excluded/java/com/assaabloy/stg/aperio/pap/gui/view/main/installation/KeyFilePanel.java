/*
 * Holds the installation key file for an InstallationTab: a read-only path field with a drop
 * target, and a browse button that opens a file chooser limited to XML. The chooser's
 * approveSelection checks the file with KeyFileValidator. A file that passes is stored as keyFile
 * and the owner's refresh is called; a file that fails gets a warning, and the stored file stays
 * as it was. hasValidKeyFile validates again whenever it is asked, so a file that changes after
 * selection is caught at use time.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.domain.KeyFileValidator;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FileSelectionButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tinylog.Logger;

class KeyFilePanel extends JPanel {

    private JTextField keyFileTextField;
    private JButton keyFileButton;
    private PersistentFileChooser fileChooser;
    private File keyFile;
    private boolean valid;

    private final InstallationTab owner;
    /**
     * Runs as a field initializer, before the constructor body, so the file chooser is created
     * first and becomes the parent of every message shown through this helper.
     */
    private final DialogHelper messageHelper = new DialogHelper(getFileChooser());

    /**
     * Constructor.
     *
     * @param owner the current installation tab
     */
    KeyFilePanel(InstallationTab owner) {
        this.owner = owner;
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(getKeyFileTextField()).growx();
        builder.add(createBrowseButton()).east();
        builder.finish();
    }

    /**
     * Informs whether panel has a valid key file
     *
     * @return true if key file is valid, false otherwise
     */
    boolean hasValidKeyFile() {
        // Checks null first and then reloads the file on each call, instead of relying on the
        // result from when it was chosen.
        return keyFile != null && isValidKeyFile(keyFile);
    }

    /**
     * Validates the file.
     *
     * @param keyFile the file to be validated
     * @return true if the key file can be opened
     */
    protected static boolean isValidKeyFile(File keyFile) {
        // Only IllegalArgumentException and ApplicationException from the validator count as
        // invalid and are logged as a warning; any other exception reaches the caller.
        try {
            KeyFileValidator.INSTANCE.validate(keyFile);
            return true;
        } catch (IllegalArgumentException | ApplicationException e) {
            Logger.warn("Unable to verify: " + keyFile.getName() + " because " + e.getMessage());
            return false;
        }
    }

    /**
     * Get the key file
     *
     * @return the key file of the installation
     */
    File getKeyFile() {
        return keyFile;
    }

    final JTextField getKeyFileTextField() {
        if (keyFileTextField == null) {
            keyFileTextField = new JTextField();
            keyFileTextField.setName("KeyFileTextField");
            // Read-only, so the path can only be set through the chooser or a dropped file.
            keyFileTextField.setEditable(false);
            keyFileTextField.setDropTarget(new KeyFileDropTarget(this, owner, keyFile));
        }
        return keyFileTextField;
    }

    private JButton createBrowseButton() {
        if (keyFileButton == null) {
            keyFileButton = new FileSelectionButton();
            keyFileButton.addActionListener(new BrowseAction());
            keyFileButton.setName("KeyFileButton");
        }
        return keyFileButton;
    }

    void setKeyFile(File file) {
        // Only stores the file; it neither changes the text field nor calls owner.refresh.
        keyFile = file;
    }

    DialogHelper getMessageHelper() {
        return messageHelper;
    }

    private class BrowseAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            getFileChooser().openDialog(KeyFilePanel.this);
            if (getFileChooser().isApproved()) {
                // Shows the chosen path; the file itself was stored as keyFile in
                // approveSelection.
                getKeyFileTextField().setText(getFileChooser().getSelectedFile().getAbsolutePath());
            }
        }
    }

    private PersistentFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new PersistentFileChooser(KeyFilePanel.class) {
                @Override
                public void approveSelection() {
                    // Validation runs before approveSelectionSuper, so an invalid file never
                    // completes the approval and the previous keyFile is kept.
                    valid = isValidKeyFile(getSelectedFile());
                    if (valid) {
                        approveSelectionSuper();
                        keyFile = getSelectedFile();
                        // Called after keyFile is set, so the owner's enable check sees the new
                        // file.
                        owner.refresh();
                    } else {
                        messageHelper.showWarning("keyfile.invalid.file", "keyfile.invalid.file.title");
                    }
                }
            };
            // Limits the choice to single files of the XML type; directories cannot be selected.
            fileChooser.setTitleAndFilter("keyfile.filechooser.title", "keyfile.filechooser.format", FileType.XML);
            fileChooser.setFileSelectionMode(PersistentFileChooser.FILES_ONLY);
            fileChooser.setMultiSelectionEnabled(false);
        }
        return fileChooser;
    }
}
