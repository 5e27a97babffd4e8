package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Abstract dialog with a ok and cancel button.
 */
public abstract class AbstractMainButtonDialog extends JDialog {

    /**
     * Used when the button panel is built, so it must be set before createContent is called.
     */
    private final HelpIDKey helpIDKey;
    private JButton okButton;

    /**
     * Create a dialog with the owner as parent.
     *
     * @param owner     owner
     * @param helpIDKey key of the help shown by the help button
     */
    protected AbstractMainButtonDialog(Window owner, HelpIDKey helpIDKey) {
        super(owner);
        this.helpIDKey = helpIDKey;
    }

    /**
     * Fills the super create content.
     *
     * @param addedComponent the component to be centered in the middle.
     * @param title          Title text
     * @param text           Description text
     */
    protected final void createContent(
            final JComponent addedComponent,
            final String title,
            final String text) {
        // A null left button means no extra button is added.
        createContent(addedComponent, null, title, text);
    }

    /**
     * Fills the super create content.
     *
     * @param addedComponent the component to be centered in the middle.
     * @param leftButton     An extra left button
     * @param title          Title text
     * @param text           Description text
     */
    protected final void createContent(
            final JComponent addedComponent,
            final JButton leftButton,
            final String title,
            final String text) {
        // Call this once. Each call adds another content panel and builds a new cancel button.
        JPanel contentPanel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(contentPanel);
        builder.addMargin();
        builder.add(createTextAreaPanel(addedComponent, title, text)).growboth();
        builder.newLine();
        builder.add(createButtonPanel(leftButton)).growx();
        builder.finish();

        getContentPane().add(contentPanel);

        // The dialog is packed before positioning so the centering uses its final size.
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Shows the dialog.
     */
    public void showDialog() {
        // Setting the dialog modal makes setVisible block until the dialog is disposed.
        setModal(true);
        setVisible(true);
    }

    private JComponent createTextAreaPanel(
            final JComponent addedComponent,
            final String title,
            final String text) {
        JPanel textAreaPanel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(textAreaPanel);

        addInformationBanner(
                builder,
                new InformationBanner(title, text));
        builder.newLine();
        addComponent(builder, addedComponent);

        builder.finish();

        return textAreaPanel;
    }

    /**
     * Add the information banner into the content pane.
     *
     * @param builder           The builder.
     * @param informationBanner Information banner.
     */
    protected void addInformationBanner(PanelBuilder builder, InformationBanner informationBanner) {
        builder.add(informationBanner).growboth();
    }

    /**
     * Add the custom component into the content pane.
     *
     * @param builder        The builder.
     * @param addedComponent Custom component.
     */
    protected void addComponent(PanelBuilder builder, JComponent addedComponent) {
        builder.add(addedComponent).hcenter().growx();
    }

    private JComponent createButtonPanel(
            final JButton leftButton) {

        final JPanel buttonPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);

        // The same action serves both the cancel button and the Escape key, so both just dispose
        // the dialog without calling doOk.
        Action cancelAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        JButton cancelButton = new PapButton("button.text.cancel");
        cancelButton.setName("CancelButton");
        cancelButton.addActionListener(cancelAction);
        EscapeKeyStroke.addCustomCancelActionTo(this, cancelAction);

        builder.addVerticalSpacing();

        builder.add(new HelpButton(this, this.helpIDKey));

        if (leftButton != null) {
            builder.add(leftButton);
        }
        // The filler pushes OK and Cancel to the right edge, with Help and the optional extra
        // button on the left.
        builder.fillX();
        builder.add(getOkButton());
        builder.add(cancelButton);

        // Enter triggers OK through the root pane's default button, which is the same cached
        // instance as the one added above.
        getRootPane().setDefaultButton(getOkButton());

        builder.finish();

        return buttonPanel;
    }

    /**
     * Lazy and cached, so setOkButtonEnabled before or after createContent acts on the same
     * button.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            // getOkButtonCodeText is called from here, possibly during construction of the
            // content, so overrides must not depend on subclass fields that are set later.
            okButton = new PapButton(getOkButtonCodeText());
            okButton.setName("OkButton");
            okButton.addActionListener(e -> okPressed());
        }

        return okButton;
    }

    /**
     * Get the bundle key that will be used in ok button.
     *
     * @return the bundle key that will be used in ok button.
     */
    protected String getOkButtonCodeText() {
        return "button.text.ok";
    }

    /**
     * Set ok buttons enabled status.
     *
     * @param enabled true=enabled.
     */
    protected final void setOkButtonEnabled(boolean enabled) {
        getOkButton().setEnabled(enabled);
    }

    /**
     * Do ok stuff. Return true if everything is OK and the dialog shall be closed.
     *
     * @return true if ok is done.
     */
    // OVERRIDE_ME
    protected boolean doOk() {
        return true;
    }

    /**
     * Called when the ok button is pressed.
     */
    protected void okPressed() {
        // Enter can fire the default button even while OK is disabled, so the enabled state is
        // checked again here. The dialog closes only if doOk returns true.
        if (getOkButton().isEnabled() && doOk()) {
            dispose();
        }
    }
}
