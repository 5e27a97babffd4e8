/*
 * Collects an installation name, a password pair and a key file, and asks MainFrame to create an
 * installation from them. Each key release in the name or password fields, and each refresh call
 * from KeyFilePanel once a key file is approved, re-runs one enable check on the Create button.
 * Clicking Create validates the inputs again before calling mainFrame.createInstallation, and the
 * tab closes only if that call returns true. Import closes the tab with importRequested set, so
 * the import choice can be told apart from Cancel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.BaseTabPanel;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FunctionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordPair;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Handles the GUI for creating a new installation
 */
public class CreateInstallationPanel extends BaseTabPanel implements InstallationTab {
    private static final int NAME_MAX_LENGTH = 80;
    private static final int NAME_COLUMNS = 40;

    /**
     * Shared by the name field and the password pair, so any key release in either one re-checks
     * the Create button. It is a field initializer, so it is already set when the constructor runs
     * initLayout and hands it to the lazily built components.
     */
    private final KeyListener validationListener = new KeyAdapter() {
        public void keyReleased(KeyEvent ke) {
            updateCreateButtonState();
        }
    };

    private final MainFrame mainFrame;
    private JTextField nameTextField;
    private transient PasswordPair passwordField;
    private JButton createButton;
    private KeyFilePanel keyFilePanel;
    /**
     * Set to true only by the Import button, just before the tab closes; Cancel and a successful
     * Create leave it false.
     */
    private boolean importRequested;

    /**
     * Constructor
     *
     * @param mainFrame the <code>MainFrame</code>
     */
    public CreateInstallationPanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        initLayout();
        // Must run after initLayout, because the check reads the name field, password pair and key
        // file panel that the layout created; with an empty name it leaves Create disabled.
        updateCreateButtonState();
    }

    private void initLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addComponent(createHeaderInfo()).growboth();
        builder.newLine();
        builder.addSpacer();
        builder.addLabelAndField("installation.name.frame.description", getNameTextField());
        builder.addSpacer();
        // The password pair places its own rows through the builder, so its fields sit between the
        // name and key file rows.
        this.getPasswordPanel().register(builder);
        builder.addSpacer();
        builder.addLabelAndField("keyfile.frame.description", getKeyFilePanel());
        builder.addSpacer();
        builder.addComponent(createButtonPanel()).south().growx();
        builder.finish();
    }

    private static DescriptionPopup createHeaderInfo() {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("installation"), ResourceBundlePAP.TRANSLATOR.translate("installation.create.description", ResourceBundlePAP.TRANSLATOR.translate("password.requirements")));
    }

    private PasswordPair getPasswordPanel() {
        // Created lazily so that initLayout and updateCreateButtonState share one instance
        // whichever of them asks first.
        if (passwordField == null) {
            passwordField = new PasswordPair(new DialogHelper(this), validationListener);
        }
        return passwordField;
    }

    private File getKeyFile() {
        return getKeyFilePanel().getKeyFile();
    }

    /**
     * Informs whether the import dialog was requested.
     *
     * @return true if the user requested import dialog.
     */
    public boolean isImportRequested() {
        return importRequested;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();

        FormBuilder builder = new FormBuilder(panel);

        builder.addComponent(new FunctionButton(this, HelpIDKey.CREATE_INSTALLATION));
        builder.addComponent(createImportButton());
        builder.addHorizontalSpacer();
        builder.addComponent(getCreateButton());
        builder.addComponent(createCancelButton());

        builder.finish();
        return panel;
    }

    private JButton getCreateButton() {
        if (createButton == null) {
            createButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.create")) {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // The enable check only sees that fields are filled in; this repeats the
                    // stricter checks at click time, including reloading the key file.
                    if (validateInputs()) {
                        boolean created = mainFrame.createInstallation(getNameText(), getPasswordPanel().getPassword().toCharArray(), getKeyFile());
                        // When creation fails the tab stays open with the entered values, so the
                        // user can correct them and try again.
                        if (created) {
                            close();
                        }
                    }
                }
            });
            createButton.setName("OkButton");
            // Starts disabled; only updateCreateButtonState enables it.
            createButton.setEnabled(false);
        }
        return createButton;
    }

    private String getNameText() {
        // Trimmed so that a name made only of spaces counts as empty. For example, "  " becomes
        // "", which keeps Create disabled.
        return getNameTextField().getText().trim();
    }

    private JButton createCancelButton() {
        return new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.cancel")) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                close();
            }
        });
    }

    private JButton createImportButton() {
        JButton button = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.import") + "...") {
            @Override
            public void actionPerformed(ActionEvent ae) {
                importRequested = true;
                close();
            }
        });
        button.setName("ImportButton");
        return button;
    }

    private JTextField getNameTextField() {
        if (nameTextField == null) {
            nameTextField = new JTextField();
            nameTextField.setColumns(NAME_COLUMNS);
            // The document is built with NAME_MAX_LENGTH (80), while the 40 columns only set the
            // visible width of the field.
            nameTextField.setDocument(new MaxLengthDocument(NAME_MAX_LENGTH));
            nameTextField.addKeyListener(validationListener);
            nameTextField.setName("NameTextField");
        }
        return nameTextField;
    }

    private KeyFilePanel getKeyFilePanel() {
        if (keyFilePanel == null) {
            keyFilePanel = new KeyFilePanel(this);
            keyFilePanel.setName("KeyFilePanel");
        }
        return keyFilePanel;
    }

    @Override
    public JButton getDefaultButton() {
        return getCreateButton();
    }

    @Override
    public String getTitleKey() {
        return "menu.file.item.new.installation"; //NON-NLS
    }

    @Override
    public void refresh() {
        updateCreateButtonState();
    }

    private void updateCreateButtonState() {
        // All three conditions must hold. A name of "A", a complete password pair and a chosen key
        // file enable the button, and clearing any one of them disables it again.
        getCreateButton().setEnabled(!getNameText().isEmpty() && getPasswordPanel().isComplete() && getKeyFile() != null);
    }

    private boolean validateInputs() {
        // Short-circuits, so the key file is reloaded only if the password pair accepts the
        // password for the given name.
        return getPasswordPanel().validate(getNameText()) && getKeyFilePanel().hasValidKeyFile();
    }
}
