/*
 * Collects a name, a password pair and a key file for a new installation and asks the main frame
 * to create it. It can also close so the caller can switch to importing instead.
 * updateCreateButton recomputes the Create button's enabled state after key releases in the name
 * and password fields and after KeyFilePanel reports a change through keyFileUpdated. The button
 * is enabled only while the trimmed name is non-empty, a password is entered and a key file is
 * set. Pressing Create runs full validation, which may show errors, and closes the window only
 * when the main frame reports success. Import and Cancel both close the window, but only Import
 * sets the flag read by isImportButtonPressed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PasswordCreationFields;
import com.assaabloy.stg.aperio.pap.gui.util.document.StringDocument;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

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
 * For display when the user wants to create a new installation.
 */
public class InstallationCreationPanel extends DialogPanel implements KeyFileListener {
    private static final int MAX_NUMBER_OF_CHARACTERS_IN_INSTALLATION_NAME = 80;
    private static final int NAME_FIELD_COLUMN_SIZE = 40;
    /**
     * One listener shared by the name field and, through PasswordCreationFields, the password
     * fields. It reacts on key release, so the field text already includes the typed character
     * when the button state is recomputed.
     */
    private final transient KeyListener createButtonUpdater = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            updateCreateButton();
        }
    };
    private final transient MainFrame mainFrame;
    private JTextField nameTextField;
    private transient PasswordCreationFields passwordCreationFields;
    private JButton createButton;
    private KeyFilePanel keyFilePanel;
    /**
     * Set only by the Import action; it stays false after Cancel or a successful Create.
     */
    private boolean theImportButtonWasPressed;

    /**
     * @param mainFrame This panel is for display inside of the main frame.
     */
    public InstallationCreationPanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        // The layout is built first so that updateCreateButton then reads the real, still empty
        // fields and leaves Create disabled.
        buildPanel();
        updateCreateButton();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addVerticalSpacing();
        builder.addField("installation.name.frame.description", getNameTextField());
        builder.addVerticalSpacing();
        getPasswordCreationFields().addToBuilder(builder);
        builder.addVerticalSpacing();
        builder.addField("keyfile.frame.description", getKeyFilePanel());
        builder.addVerticalSpacing();
        builder.add(createButtonsPanel()).south().growx();
        builder.finish();
    }

    private InformationBanner createInformationBanner() {
        // The description translation takes the translated password-requirements text as its
        // argument.
        return new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("installation"),
                ResourceBundlePAP.TRANSLATOR.translate("installation.create.description",
                        ResourceBundlePAP.TRANSLATOR.translate("password.requirements")));
    }

    private PasswordCreationFields getPasswordCreationFields() {
        // Its UsefulWindowUtils is anchored on this panel, so password error dialogs appear over
        // it.
        if (passwordCreationFields == null)
            passwordCreationFields = new PasswordCreationFields(new UsefulWindowUtils(this), createButtonUpdater);
        return passwordCreationFields;
    }

    /**
     * Null while no key file is chosen, which updateCreateButton treats as not ready.
     */
    private File getKeyFile() {
        return getKeyFilePanel().getKeyFile();
    }

    /**
     * @return true if the user, instead of creating an installation, decided to import an installation. Otherwise false.
     */
    public boolean isImportButtonPressed() {
        return theImportButtonWasPressed;
    }

    private JPanel createButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(buttonsPanel);
        builder.add(new HelpButton(this, HelpIDKey.CREATE_INSTALLATION));
        builder.add(createImportButton());
        builder.fillX();
        builder.add(getCreateButton());
        builder.add(createCancelButton());
        builder.finish();
        return buttonsPanel;
    }

    private JButton getCreateButton() {
        if (createButton == null) {
            createButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.create")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The strict validation runs only on click, because the enabled state checks
                    // just for presence. If validation fails, nothing further happens. If
                    // attemptToCreateNewInstallation returns false, the window stays open so the
                    // user can correct the input.
                    if (allFieldsAreValid()) {
                        if (mainFrame.attemptToCreateNewInstallation(getInstallationName(), getPasswordCreationFields().getPassword(),
                                getKeyFile())) {
                            disposeWindowAncestor();
                        }
                    }
                }
            });
            createButton.setName("OkButton");
            createButton.setEnabled(false);
        }
        return createButton;
    }

    private String getInstallationName() {
        // Trimmed, so a name of only spaces counts as empty and "  Site A " is passed on as "Site
        // A".
        return getNameTextField().getText().trim();
    }

    private JButton createCancelButton() {
        return new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                disposeWindowAncestor();
            }
        });
    }

    private JButton createImportButton() {
        JButton importButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.import") + "...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Set before the window is disposed, so a caller that checks isImportButtonPressed
                // after the dialog closes sees true.
                theImportButtonWasPressed = true;
                disposeWindowAncestor();
            }
        });
        importButton.setName("ImportButton");
        return importButton;
    }

    private JTextField getNameTextField() {
        if (nameTextField == null) {
            nameTextField = new JTextField();
            nameTextField.setColumns(NAME_FIELD_COLUMN_SIZE);
            // The StringDocument is built with the 80-character name limit constant.
            nameTextField.setDocument(new StringDocument(MAX_NUMBER_OF_CHARACTERS_IN_INSTALLATION_NAME));
            nameTextField.addKeyListener(createButtonUpdater);
            nameTextField.setName("NameTextField");
        }
        return nameTextField;
    }

    private KeyFilePanel getKeyFilePanel() {
        if (keyFilePanel == null) {
            // Passes this panel as the KeyFileListener, so a key file change calls keyFileUpdated
            // and refreshes Create.
            keyFilePanel = new KeyFilePanel(this);
            keyFilePanel.setName("KeyFilePanel");
        }
        return keyFilePanel;
    }

    @Override
    public JButton getDefaultButton() {
        return getCreateButton();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleTranslationKey() {
        return "menu.file.item.new.installation";
    }

    @Override
    public void keyFileUpdated() {
        updateCreateButton();
    }

    private void updateCreateButton() {
        // Example: with name "  x ", a password entered and no key file, getKeyFile() is null, so
        // the button stays disabled. Choosing a key file then triggers keyFileUpdated and enables
        // it.
        getCreateButton().setEnabled(!getInstallationName().isEmpty() && getPasswordCreationFields().isPasswordEntered() && getKeyFile() != null);
    }

    private boolean allFieldsAreValid() {
        // The installation name is passed to the password check. The && short-circuits, so the key
        // file is validated only after the password passes, and at most one group of errors is
        // shown per click.
        return getPasswordCreationFields().showErrorToUserIfNecessaryAndReturnPasswordValidity(getInstallationName())
                && getKeyFilePanel().isKeyFileValid();
    }
}
