/*
 * Hosts an XPanel as the content pane of a JDialog and maps the XCommon window operations onto the
 * dialog; setting the icon or modified state has no effect on it. main opens a small sample dialog
 * that exits the program when its panel is closed.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.UIManager;


public class XDialogAdapter extends XCommon {

    private JDialog dialog;

    public XDialogAdapter(XPanel panel, JDialog dialog) {
        super(panel);
        this.dialog = dialog;
        // XCommonAdapter is created last because its constructor immediately calls this adapter's
        // setters with the panel's current values, and those setters need the dialog field
        // assigned above.
        new XWindowConnector(panel, dialog);
        dialog.setContentPane(panel);
        dialog.pack();
        new XCommonAdapter(this, panel);
    }

    @Override
    public void setDefaultButton(JButton button) {
        dialog.getRootPane().setDefaultButton(button);
    }

    @Override
    public void dispose() {
        dialog.dispose();
    }

    @Override
    void pack() {
        dialog.pack();
    }


    @Override
    public void setIcon(Icon icon) {
    }

    @Override
    void setModified(boolean b) {
    }

    @Override
    public void setResizable(boolean r) {
        dialog.setResizable(r);
    }

    @Override
    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    @Override
    public void setVisible(boolean visible) {
        dialog.setVisible(visible);
    }

    @Override
    public void setJMenuBar(JMenuBar menubar) {
        dialog.setJMenuBar(menubar);
    }

    public static void main(String args[]) {

        XPanel.setSystemLookAndFeel();
        XPanel panel = new XPanel();
        panel.setTitle("JDialog test");

        panel.setLayout(new FlowLayout());
        panel.add(new JLabel(panel.getTitle()));

        panel.setPreferredSize(new Dimension(200, 100));

        panel.setIcon(UIManager.getIcon("FileView.directoryIcon"));

        // The sample window is a JDialog despite the variable name. It is shown through
        // panel.setVisible rather than through the dialog's own method.
        JDialog frame = new JDialog();

        new XDialogAdapter(panel, frame);

        frame.setLocation(200, 100);
        frame.pack();

        panel.addPanelListener(new XPanelAdapter() {
            @Override
            public void panelClosed(XPanelEvent ev) {
                System.exit(0);
            }
        });

        panel.setVisible(true);
    }
}
