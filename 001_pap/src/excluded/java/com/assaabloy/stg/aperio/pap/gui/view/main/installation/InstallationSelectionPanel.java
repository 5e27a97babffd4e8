/*
 * Lets the user choose one of the given installation names, enter its password and ask MainFrame
 * to open it. The Open button is enabled only while a name is selected and the password field is
 * not empty, and this is re-checked on each key release, after each open attempt and after a name
 * is removed. The panel does not close after opening; it clears the password instead. "Create new"
 * closes the panel and calls mainFrame.showInstallationChooser.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import com.assaabloy.stg.aperio.pap.app.HelpTopic;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.BaseTabPanel;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FunctionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password.PapPasswordField;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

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
 * The view for choosing which installation to open.
 */
public class InstallationSelectionPanel extends BaseTabPanel {

    /**
     * Only the top side gets padding: 10 pixels above the button row, zero on the other sides.
     */
    private static final int TOP_PADDING = 10;
    private static final int LEFT_PADDING = 0;
    private static final int BOTTOM_PADDING = 0;
    private static final int RIGHT_PADDING = 0;

    private final String[] installationNames;
    private final MainFrame mainFrame;

    private JComboBox<String> installationComboBox;
    private PapPasswordField passwordField;
    private JButton okButton;

    /**
     * Constructor
     *
     * @param names     the name of the installations to choose from
     * @param mainFrame the <code>MainFrame</code>
     */
    public InstallationSelectionPanel(Set<String> names, MainFrame mainFrame) {
        // The set is copied to an array once, so the combo box keeps the set's iteration order at
        // construction, and later changes to the set are not reflected.
        this.installationNames = names.toArray(new String[0]);
        this.mainFrame = mainFrame;
        initLayout();
        // Runs after initLayout because it reads the combo box and password field; the password is
        // empty at this point, so Open starts disabled.
        updateOkButtonState();
    }

    private void initLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.addLabelAndField("installation", this.getInstallationComboBox());
        builder.addLabelAndField("password", this.getPasswordField());
        builder.addComponent(createButtonPanel()).south().growx();
        builder.finish();
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        FormBuilder builder = new FormBuilder(panel);
        builder.addComponent(new FunctionButton(this, HelpTopic.OPEN_INSTALLATION));
        builder.addComponent(createNewButton());
        builder.addHorizontalSpacer();
        builder.addComponent(this.getOkButton());
        builder.addComponent(createCancelButton());
        builder.finish();
        panel.setBorder(BorderFactory.createEmptyBorder(TOP_PADDING, LEFT_PADDING, BOTTOM_PADDING, RIGHT_PADDING));
        return panel;
    }

    private JButton createCancelButton() {
        return new PapButton(new AbstractAction(Messages.INSTANCE.getMessage("button.text.cancel")) {
            @Override
            public void actionPerformed(ActionEvent event) {
                close();
            }
        });
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton(new AbstractAction(Messages.INSTANCE.getMessage("button.text.open")) {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // The selected item is cast to String because the combo box holds only the
                    // names from installationNames.
                    mainFrame.openInstallation((String) getInstallationComboBox().getSelectedItem(), getPasswordField().getPassword());
                    // The password is cleared whether or not the open succeeded, and the state
                    // update that follows disables Open until a new password is typed.
                    getPasswordField().setText("");
                    getPasswordField().grabFocus();
                    updateOkButtonState();
                }
            });
            okButton.setName("OkButton");
            okButton.requestFocus();
        }
        return okButton;
    }

    private JButton createNewButton() {
        JButton button = new PapButton(new AbstractAction(Messages.INSTANCE.getMessage("button.text.create.new") + "...") {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Closes this panel before MainFrame shows the chooser.
                close();
                mainFrame.showInstallationChooser();
            }
        });
        button.setName("newButton");
        return button;
    }

    private JComboBox<String> getInstallationComboBox() {
        if (installationComboBox == null) {
            // Uses the array taken in the constructor; removeInstallation is the only shown way
            // the list changes afterwards.
            installationComboBox = new JComboBox<>(this.installationNames);
            installationComboBox.setName("InstallationNamesComboBox"); //NON-NLS
        }
        return installationComboBox;
    }

    /**
     * Removes an installation from the installations range of the combo box
     *
     * @param name the name to be removed
     */
    public void removeInstallation(String name) {
        getInstallationComboBox().removeItem(name);
        // If the removed name was the last one, the selection becomes null and Open is disabled.
        updateOkButtonState();
    }

    private PapPasswordField getPasswordField() {
        if (passwordField == null) {
            // Each key release re-checks the Open button, so typing the first character enables it
            // when a name is selected.
            passwordField = new PapPasswordField(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent event) {
                    updateOkButtonState();
                }
            });
        }
        return passwordField;
    }

    private void updateOkButtonState() {
        getOkButton().setEnabled(getPasswordField().isNotEmpty() && getInstallationComboBox().getSelectedItem() != null);
    }

    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    @Override
    public String getTitleKey() {
        return "menu.file.item.open.installation"; //NON-NLS
    }

}
