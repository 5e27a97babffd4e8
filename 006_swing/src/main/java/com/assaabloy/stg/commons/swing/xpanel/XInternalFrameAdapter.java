/*
 * Hosts an XPanel in a JInternalFrame. topLevel becomes the content pane, changes on panel drive
 * the frame through XCommonAdapter, and internal-frame events go to an XInternalFrameListener
 * built for the panel. Showing the frame also de-iconifies and selects it. An ImageIcon larger
 * than 16 pixels in either direction is scaled to 16x16 before it becomes the frame icon.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import java.awt.Image;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

public class XInternalFrameAdapter extends XCommon {

    private JInternalFrame frame;

    public XInternalFrameAdapter(XPanel topLevel, XPanel panel, JInternalFrame frame) {
        super(panel);
        this.frame = frame;

        frame.addInternalFrameListener(new XInternalFrameListener(panel));

        frame.setContentPane(topLevel);
        frame.pack();
        // The packed size is kept as the frame's minimum size.
        frame.setMinimumSize(frame.getPreferredSize());

        panel.addPropertyChangeListener(new XCommonAdapter(this, panel));
    }

    public JInternalFrame getInternalFrame() {
        return frame;
    }

    @Override
    public void setDefaultButton(JButton button) {
        frame.getRootPane().setDefaultButton(button);
    }

    @Override
    void setModified(boolean b) {
        frame.putClientProperty("windowModified", b);
    }

    @Override
    public void setResizable(boolean r) {
        frame.setResizable(r);
    }

    @Override
    public void setTitle(String title) {
        frame.setTitle(title);
    }

    @Override
    public void setVisible(boolean visible) {
        frame.setVisible(visible);
        if (visible) {
            // Either change may be vetoed by the frame's listeners; a veto is ignored and showing
            // goes on.
            try {
                frame.setIcon(false);
            } catch (PropertyVetoException ex) {
            }
            try {
                frame.setSelected(true);
            } catch (PropertyVetoException ex) {
            }
        }
    }

    @Override
    public void setJMenuBar(JMenuBar menubar) {
        frame.setJMenuBar(menubar);
    }

    @Override
    public void dispose() {
        frame.dispose();
    }

    @Override
    void pack() {
        frame.pack();
    }

    @Override
    public void setIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            icon = scaleIcon((ImageIcon) icon, Image.SCALE_SMOOTH);
        }
        frame.setFrameIcon(icon);
    }

    private Icon scaleIcon(ImageIcon icon, int hints) {

        ImageIcon result = icon;

        // Scales to a fixed 16x16 even when only one side is too large, so a 32x16 icon is
        // squeezed to 16x16. Icons within 16x16, and null, are returned unchanged.
        if ((icon != null) && ((icon.getIconHeight() > 16) || (icon.getIconWidth() > 16))) {
            Image scaledImage = icon.getImage().getScaledInstance(16, 16, hints);
            result = new ImageIcon(scaledImage);
        }

        return result;
    }


}
