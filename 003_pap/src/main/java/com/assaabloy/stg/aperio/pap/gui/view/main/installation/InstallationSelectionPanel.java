/*
 * Lets the user choose one of the known installations from a combo box, enter its password and ask
 * the main frame to open it. The combo box starts with the names copied at construction, and this
 * class removes entries only through removeInstallation. updateOkButton keeps Open enabled only
 * while a password is entered and a name is selected. It runs at construction, on each key release
 * in the password field, after each open attempt and after each removal. Open leaves the window
 * showing and clears the password afterwards, while New closes the window before asking the main
 * frame for the creation dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The panel for selecting, to open, an existing installation. This panel may also be used to create a new installation.
 */
public class InstallationSelectionPanel extends DialogPanel {
    private static final int BUTTON_PANEL_TOP_BORDER_WIDTH = 10;
    private static final int BUTTON_PANEL_LEFT_BORDER_WIDTH = 0;
    private static final int BUTTON_PANEL_BOTTOM_BORDER_WIDTH = 0;
    private static final int BUTTON_PANEL_RIGHT_BORDER_WIDTH = 0;

    private final String[] installationNames;
    private final transient MainFrame mainFrame;
    private JComboBox<String> installationNamesComboBox;
    private PapPasswordField passwordField;
    private JButton openButton;

    /**
     * @param installationNames The names of the existing installations.
     * @param mainFrame This panel is for display inside of the main frame.
     */
    public InstallationSelectionPanel(Set<String> installationNames, MainFrame mainFrame) {
        // The combo box entries follow the set's iteration order.
        this.installationNames = installationNames.toArray(new String[installationNames.size()]);
        this.mainFrame = mainFrame;
        buildPanel();
        updateOkButton();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField("installation", getInstallationNamesComboBox());
        builder.addField("password", getPasswordField());
        builder.add(createButtonPanel()).south().growx();
        builder.finish();
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);
        builder.add(new HelpButton(this, HelpIDKey.OPEN_INSTALLATION));
        builder.add(getNewButton());
        builder.fillX();
        builder.add(getOpenButton());
        builder.add(getCancelButton());
        builder.finish();
        // Only the top inset is non-zero, which sets the buttons 10 pixels below the fields.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(BUTTON_PANEL_TOP_BORDER_WIDTH, BUTTON_PANEL_LEFT_BORDER_WIDTH,
                BUTTON_PANEL_BOTTOM_BORDER_WIDTH, BUTTON_PANEL_RIGHT_BORDER_WIDTH));
        return buttonPanel;
    }

    private JButton getCancelButton() {
        // Builds a new button on each call; createButtonPanel calls it once.
        return new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                disposeWindowAncestor();
            }
        });
    }

    private JButton getOpenButton() {
        if (openButton == null) {
            openButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.open")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The cast is needed because getSelectedItem returns Object. The button is
                    // enabled only when the selection is non-null. The char[] password is turned
                    // into a String for MainFrame.openInstallation.
                    mainFrame.openInstallation(((String) getInstallationNamesComboBox().getSelectedItem()),
                            new String(getPasswordField().getPassword()));
                    // Clearing the password whatever the outcome makes updateOkButton disable Open
                    // until a new password is typed.
                    getPasswordField().setText("");
                    getPasswordField().grabFocus();
                    updateOkButton();
                }
            });
            openButton.setName("OkButton");
            openButton.requestFocus();
        }
        return openButton;
    }

    private JButton getNewButton() {
        JButton newButton = new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.create.new") + "...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This window is disposed before the creation dialog is requested, so the two
                // dialogs do not show at once.
                disposeWindowAncestor();
                mainFrame.displayNewInstallationDialog();
            }
        });
        newButton.setName("newButton");
        return newButton;
    }

    private JComboBox<String> getInstallationNamesComboBox() {
        if (installationNamesComboBox == null) {
            installationNamesComboBox = new JComboBox<>(installationNames);
            installationNamesComboBox.setName("InstallationNamesComboBox");
        }
        return installationNamesComboBox;
    }

    /**
     * @param remove The name of the installation to remove from the combo box of installation names.
     */
    public void removeInstallation(String remove) {
        // If the last entry is removed, the selection becomes null and updateOkButton disables
        // Open.
        getInstallationNamesComboBox().removeItem(remove);
        updateOkButton();
    }

    private PapPasswordField getPasswordField() {
        if (passwordField == null)
            passwordField = new PapPasswordField(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkButton();
                }
            });
        return passwordField;
    }

    private void updateOkButton() {
        // Example: a typed password with an empty combo box leaves Open disabled, and so does a
        // selected name with an empty password field.
        getOpenButton().setEnabled(getPasswordField().isPasswordEntered() && getInstallationNamesComboBox().getSelectedItem() != null);
    }

    @Override
    public JButton getDefaultButton() {
        // Open is the button the dialog treats as its default.
        return getOpenButton();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleTranslationKey() {
        return "menu.file.item.open.installation";
    }
}
