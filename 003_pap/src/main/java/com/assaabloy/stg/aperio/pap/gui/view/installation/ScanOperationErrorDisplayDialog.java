/*
 * Modal dialog listing the devices that failed during a scan, each with its error message, under a
 * warning heading and above a close button. The constructor builds and packs the content and
 * positions it relative to the parent. Callers then call showPanel to make it modal and visible.
 * The close button and the Escape key share one action that disposes the dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlColor;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.JTextPanePanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ScanOperationErrorDisplayDialog extends JDialog {

    /**
     * Fixed preferred size of the content panel, so pack gives about 830 by 300 whatever the
     * number of listed errors.
     */
    private static final int CONTENT_PANEL_WIDTH = 830;
    private static final int CONTENT_PANEL_HEIGHT = 300;

    public ScanOperationErrorDisplayDialog(Window parent, Map<Device<?>, ServiceException> problemsWhileScanning) {
        super(parent);
        getContentPane().add(getContentPanel(problemsWhileScanning));
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * These overrides only delegate to JDialog. Because they are final, subclasses cannot override
     * methods that the constructor calls.
     */
    @Override
    public final Container getParent() {
        return super.getParent();
    }

    @Override
    public final void setLocationRelativeTo(Component c) {
        super.setLocationRelativeTo(c);
    }

    @Override
    public final void pack() {
        super.pack();
    }

    @Override
    public final Container getContentPane() {
        return super.getContentPane();
    }

    private JPanel getContentPanel(Map<Device<?>, ServiceException> problemsWhileScanning) {
        JPanel contentPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(contentPanel);
        builder.addMargin();
        builder.addLabel(HtmlUtils.getHtmlLabel(ResourceBundlePAP.TRANSLATOR.translate("device.scan.exception.display.dialog.heading"), HtmlColor.BLACK, Images.WARNING_ICON)).hcenter();
        builder.newLine();
        builder.add(new ExceptionDisplayPanel(problemsWhileScanning)).growboth();
        builder.newLine();
        builder.add(createCloseButton()).hcenter();
        builder.finish();
        contentPanel.setPreferredSize(new Dimension(CONTENT_PANEL_WIDTH, CONTENT_PANEL_HEIGHT));
        return contentPanel;
    }

    /**
     * Modality is set just before showing, so setVisible blocks the caller until the dialog is
     * closed.
     */
    void showPanel() {
        setModal(true);
        setVisible(true);
    }

    private JButton createCloseButton() {
        PapButton closeButton = new PapButton("button.text.close");
        closeButton.setName("closeButton");
        Action closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        closeButton.addActionListener(closeAction);
        // The same action is bound to Escape, so both ways of closing dispose the dialog.
        EscapeKeyStroke.addCustomCancelActionTo(this, closeAction);
        return closeButton;
    }

    private final class ExceptionDisplayPanel extends JTextPanePanel.DataDisplayPanel {

        private ExceptionDisplayPanel(Map<Device<?>, ServiceException> problemsWhileScanning) {
            // Adds one header (the device name) and one error line (the localized exception
            // message) per entry, in the map's iteration order. An empty map leaves the text area
            // blank.
            for(Map.Entry<Device<?>, ServiceException> problem : problemsWhileScanning.entrySet()) {
                appendHeaderText(problem.getKey().getName());
                appendErrorText(problem.getValue().getLocalizedMessage());
            }
        }
    }
}
