/*
 * Base for modal configuration dialogs that show a banner over a content component, with a button
 * bar below. Subclasses build their content and then call layout, which assembles the panel, packs
 * the dialog and centres it on its parent; display then shows it modally. A click on OK and Enter
 * through the default button both reach confirm, which closes the dialog only while OK is enabled
 * and canConfirm agrees. Cancel and Escape dispose the dialog directly. Subclasses can change
 * sizing through addBanner and addComponent, the OK label through getOkText, and acceptance
 * through canConfirm.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyBinder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class ConfigurationDialog extends JDialog {

    private final AppContext appContext;
    private JButton okButton;

    protected ConfigurationDialog(final Window parent, final AppContext appContext) {
        super(parent);
        this.appContext = appContext;
    }

    /**
     * Same as the full layout, with no extra button between help and the fill.
     */
    protected final void layout(final JComponent content, String bannerTitle, String bannerText) {
        layout(content, null, bannerTitle, bannerText);
    }

    protected final void layout(
            final JComponent content,
            final JButton showOtherDeviceButton,
            String bannerTitle,
            String bannerText
    ) {
        // Each call adds a new panel to the content pane.
        JPanel panel = new JPanel();
        PanelBuilder b = new PanelBuilder(panel);
        b.addMargin();
        b.add(createContent(content, bannerTitle, bannerText)).growboth();
        b.newLine();
        b.add(createButtonBar(showOtherDeviceButton)).growx();
        b.finish();

        getContentPane().add(panel);
        // pack runs before setLocationRelativeTo so the dialog is centred using its final size.
        pack();
        setLocationRelativeTo(getParent());
    }

    public void display() {
        // Because the dialog is modal, setVisible blocks, so display returns only once the dialog
        // is closed.
        setModal(true);
        setVisible(true);
    }

    private JComponent createContent(JComponent objectList, String texKeyTitle, String textKeyMessage) {
        JPanel bannerPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(bannerPanel);

        addBanner(builder, new Banner(texKeyTitle, textKeyMessage));
        builder.newLine();
        addComponent(builder, objectList);
        builder.finish();
        return bannerPanel;
    }

    /**
     * By default the banner takes extra space in both directions; GrowingConfigurationDialog
     * changes this.
     */
    protected void addBanner(PanelBuilder builder, Banner banner) {
        builder.add(banner).growboth();
    }

    /**
     * By default the content is centred and stretched only horizontally.
     */
    protected void addComponent(PanelBuilder builder, JComponent objectList) {
        builder.add(objectList).hcenter().growx();
    }

    private JComponent createButtonBar(JButton showOtherDeviceButton) {
        final JPanel panel = new JPanel();
        final FormBuilder b = new FormBuilder(panel);

        // Cancel and Escape share this one action, so both dispose the dialog without going
        // through confirm or canConfirm.
        final AbstractAction closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                dispose();
            }
        };

        final JButton cancelButton = new PapButton("button.text.cancel");
        cancelButton.setName("CancelButton");
        cancelButton.addActionListener(closeAction);
        EscapeKeyBinder.bindEscape(this, closeAction);

        b.addBlankLine();
        b.add(new HelpButton(this, appContext));
        if (showOtherDeviceButton != null) {
            b.add(showOtherDeviceButton);
        }
        b.addFillX();
        b.add(getOkButton());
        b.add(cancelButton);
        // Enter in the dialog triggers OK and reaches confirm just as a click does.
        getRootPane().setDefaultButton(getOkButton());
        b.finish();
        return panel;
    }

    /**
     * Lazy creation makes createButtonBar, setOkEnabled and confirm use one button; getOkText is
     * read only when the button is first built.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton(getOkText());
            okButton.setName("OkButton");
            okButton.addActionListener(e -> confirm());
        }
        return okButton;
    }

    protected String getOkText() {
        return "button.text.ok";
    }

    protected final void setOkEnabled(boolean enabled) {
        getOkButton().setEnabled(enabled);
    }

    /**
     * Hook for subclasses to refuse OK, for example when their input fails a check.
     */
    protected boolean canConfirm() {
        return true;
    }

    protected void confirm() {
        // The isEnabled check keeps a disabled OK from closing the dialog when confirm is called
        // directly.
        if (getOkButton().isEnabled() && canConfirm()) {
            dispose();
        }
    }
}
