package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.LabelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.DialogDecorator;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog for showing the reasons why a device scan was unsuccessful.
 *
 */
public class DeviceScanExceptionDialog extends JDialog {
    private static final int DIALOG_WIDTH = 830;
    private static final int DIALOG_HEIGHT = 300;

    /**
     * Constructs a device scan exception dialog.
     *
     * @param parent parent window
     * @param errors errors collected during scan
     */
    public DeviceScanExceptionDialog(final Window parent, final Map<DeviceInfo, ServiceException> errors) {
        // Settings are added, packed and then centered over the parent in that order, so the size
        // is known before positioning.
        super(parent);
        getContentPane().add(buildPanel(errors));
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * These overrides are final so the constructor's calls cannot reach subclass code before the
     * subclass is initialized.
     */
    @Override
    public final Container getParent() {
        return super.getParent();
    }

    @Override
    public final void setLocationRelativeTo(Component component) {
        super.setLocationRelativeTo(component);
    }

    @Override
    public final void pack() {
        super.pack();
    }

    @Override
    public final Container getContentPane() {
        return super.getContentPane();
    }

    /**
     * Builds the panel that contains the contents of the exception dialog.
     *
     * @param errors the errors collected during the scan
     * @return JPanel
     */
    private JPanel buildPanel(final Map<DeviceInfo, ServiceException> errors) {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.addLabel(LabelFactory.iconLabel(ResourceBundlePAP.TRANSLATOR.translate("device.scan.exception.display.dialog.heading"),
                                   HtmlColor.BLACK, Icons.WARNING_ICON)).hcenter();
        builder.newLine();
        // The error table is built from the map of device to exception, one entry per failed
        // device.
        builder.add(ErrorModelBuilder.build(errors)).growboth();
        builder.newLine();
        builder.add(createCloseButton()).hcenter();
        builder.finish();
        // The fixed size of 830 by 300 is applied to the panel after finish, so it replaces the
        // size the builder computed.
        panel.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        return panel;
    }

    /**
     * Displays the dialog in the center of its parent window.
     */
    void showDialog() {
        // Modal, so setVisible blocks the caller until the dialog is closed.
        setModal(true);
        setVisible(true);
    }

    /**
     * Creates the close button for the dialog.
     *
     * @return close button
     */
    private JButton createCloseButton() {
        JButton closeButton = new PapButton("button.text.close");
        closeButton.setName("closeButton");
        AbstractAction cancel = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Both the button and Escape dispose the dialog through the same action.
                dispose();
            }
        };
        closeButton.addActionListener(cancel);
        DialogDecorator.bindEscape(this, cancel);
        return closeButton;
    }

}
