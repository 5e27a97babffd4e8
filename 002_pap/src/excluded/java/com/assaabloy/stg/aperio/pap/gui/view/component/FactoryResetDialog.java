/*
 * Shows a confirmation dialog before a device is reset to factory defaults and records whether the
 * user confirmed. The constructor looks up the title and a message naming the device. It then
 * hands an empty fixed-size panel and both texts to the inherited setupContent. The caller reads
 * isConfirmed after the dialog closes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.ConfigurationDialog;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;

public class FactoryResetDialog extends ConfigurationDialog {

    /**
     * Preferred width and height in pixels of the otherwise empty content panel.
     */
    private static final int WIDTH = 420;
    private static final int HEIGHT = 20;

    private final transient Device device;
    private boolean confirmed;

    /**
     * The device field must be set before initialize runs, because buildMessage reads it.
     * getDialogType is static because it is called in the super arguments, before the instance
     * exists.
     */
    public FactoryResetDialog(final Window owner, final Device device) {
        super(owner, getDialogType());
        this.device = device;
        initialize();
    }

    private void initialize() {
        final String titleText = getTitleText();
        setTitle(titleText);

        setupContent(createContentPanel(), titleText, buildMessage());
    }

    private JPanel createContentPanel() {
        final JPanel innerPanel = new JPanel();
        final FormBuilder p = new FormBuilder(innerPanel);

        innerPanel.setPreferredSize(new Dimension(WIDTH, HEIGHT));

        p.finish();

        return innerPanel;
    }

    @Override
    protected boolean onConfirm() {
        // Set only here, so the flag stays false if the dialog closes any other way.
        confirmed = true;
        return true;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private String buildMessage() {
        return Messages.INSTANCE.get("dialog.info.factory.reset", describeDevice(device));
    }

    /**
     * Joins the translated type key and the device name with one space: a type that translates to
     * Lock and the name Main door give Lock Main door.
     */
    private static String describeDevice(final Device device) {
        return Messages.INSTANCE.get(device.getTypeKey()) + " " + device.getName();
    }

    private static String getTitleText() {
        return Messages.INSTANCE.get("factory.reset.confirmation.dialog.title");
    }

    private static AppContext getDialogType() {
        return AppContext.RESET_TO_DEFAULT;
    }
}
