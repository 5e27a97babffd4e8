/*
 * Hosts an XPanel in a JFrame and maps the XCommon window operations onto the frame. The content
 * pane is topLevel while property tracking follows panel, so a wrapper panel can be shown while an
 * inner panel drives the title, icon, menu bar and other frame state. Icons that are not
 * ImageIcons are painted into an image for the frame, and the modified state goes to the root
 * pane's windowModified client property. main shows a sample frame that exits the program when its
 * panel closes.
 */
package com.assaabloy.stg.commons.swing.xpanel;

import com.assaabloy.stg.commons.swing.FrameManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class XFrameAdapter extends XCommon {

    private final static Log LOGGER = LogFactory.getLog(XFrameAdapter.class.getName());

    private JFrame frame;

    public XFrameAdapter(XPanel topLevel, XPanel panel, JFrame frame) {
        super(panel);
        this.frame = frame;
        new XWindowConnector(panel, frame);
        frame.setContentPane(topLevel);
        frame.pack();
        // Created last because its constructor calls the setters at once, and they use the frame
        // field assigned above.
        new XCommonAdapter(this, panel);
    }

    @Override
    public void dispose() {
        // closeSelectedFrame on the shared FrameManager runs before the frame itself is disposed.
        FrameManager.getInstance().closeSelectedFrame();
        frame.dispose();
    }

    @Override
    void pack() {
        frame.pack();
    }

    @Override
    public void setDefaultButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    private JRootPane getRootPane() {
        return frame.getRootPane();
    }

    @Override
    void setModified(boolean b) {
        // The flag is stored as a root pane client property, where look and feels that support
        // windowModified can mark the window as unsaved.
        getRootPane().putClientProperty("windowModified", b);
        LOGGER.trace("windowModified" + " - setModified " + b);
    }

    @Override
    public void setVisible(boolean visible) {
        frame.setVisible(visible);
        // A minimised frame is restored when shown, so showing a visible but iconified frame
        // brings it back.
        if (visible && frame.getState() == Frame.ICONIFIED) {
            frame.setState(Frame.NORMAL);
        }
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
    public void setJMenuBar(JMenuBar menubar) {
        frame.setJMenuBar(menubar);
    }

    @Override
    public void setIcon(Icon icon) {
        // An ImageIcon gives its image directly. Any other Icon is painted at 0,0 onto a
        // transparent ARGB image of its own size, with a throwaway label as the component
        // paintIcon needs. A null icon clears the frame icon.
        Image image = null;
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else if (icon != null) {
            image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.getGraphics();
            JLabel dummyLabel = new JLabel();
            dummyLabel.setName("com.assaabloy.stg.commons.swing.xpanel.XFrameAdapter.dummyLabel");
            icon.paintIcon(dummyLabel, g, 0, 0);
            g.dispose();
        }
        frame.setIconImage(image);
    }

    public static void main(String args[]) {
        XPanel.setSystemLookAndFeel();

        XPanel panel = new XPanel();
        panel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        panel.setTitle("JFrame test");

        panel.setLayout(new FlowLayout());
        panel.add(new JLabel(panel.getTitle()));

        panel.setPreferredSize(new Dimension(200, 100));

        JFrame frame = new JFrame();

        // Here the same panel is both the content pane and the tracked panel.
        new XFrameAdapter(panel, panel, frame);

        frame.setLocation(200, 100);

        frame.pack();

        panel.addPanelListener(new XPanelAdapter() {
            @Override
            public void panelClosed(XPanelEvent ev) {
                System.exit(0);
            }
        });

        frame.setVisible(true);
    }

}
