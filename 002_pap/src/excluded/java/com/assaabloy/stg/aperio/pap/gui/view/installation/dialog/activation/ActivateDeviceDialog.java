/*
 * Builds a fixed-size modal dialog whose content is a single ActivateDevicePanel with a margin
 * around it. The constructor calls initialize, which sets up the window, adds the content and
 * packs it, and only then centres the dialog on its owner, so the centring uses the packed size.
 * The panel is created lazily on first request and is exposed through getActivatePanel, so a
 * caller can feed progress to it while the dialog is open.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialog.activation;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ActivateDeviceDialog extends JDialog {

    private static final Dimension DEFAULT_SIZE = new Dimension(400, 130);

    private ActivateDevicePanel activatePanel;
    private JPanel contentPanel;

    /**
     * @param parent The dialog owner
     */
    public ActivateDeviceDialog(Window parent) {
        super(parent);
        initialize();
        setLocationRelativeTo(parent);
    }

    /**
     * Declared final because the constructor calls it; a subclass cannot override it and change
     * how the dialog is placed while it is being built.
     */
    @Override
    public final void setLocationRelativeTo(Component c) {
        super.setLocationRelativeTo(c);
    }

    private void initialize() {
        setModal(true);
        // The window's close button has no effect, so the dialog closes only when code hides or
        // disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconImages(Images.getMainImages());
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("activate.device"));
        // The preferred size of 400 x 130, together with setResizable(false), fixes the size that
        // pack() produces below.
        setPreferredSize(DEFAULT_SIZE);
        setResizable(false);
        getContentPane().add(getContentPanel());
        // pack() must come after the content is added; packing earlier would size the dialog
        // without its panel.
        pack();
    }

    private JPanel getContentPanel() {
        if (contentPanel == null) {
            contentPanel = new JPanel();
            final PanelBuilder b = new PanelBuilder(contentPanel);
            b.addMargin();
            b.add(getActivatePanel()).growx();
            b.finish();
        }
        return contentPanel;
    }

    /**
     * Both the content panel and any external caller receive this same lazily created instance, so
     * progress sent to it shows in the dialog.
     */
    public final ActivateDevicePanel getActivatePanel() {
        if (activatePanel == null) {
            activatePanel = new ActivateDevicePanel();
        }
        return activatePanel;
    }
}
