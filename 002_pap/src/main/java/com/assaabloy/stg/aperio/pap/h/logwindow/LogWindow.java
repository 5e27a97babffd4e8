/*
 * Builds a Swing frame holding a read-only text area and routes System.out and System.err into it,
 * while still writing to the original streams. The constructor does all work on the event dispatch
 * thread through invokeAndWait, in this order: set the look and feel, create the text area, create
 * and show the frame, then redirect the streams. Subclasses choose the close behaviour through
 * configureFrame, which is called while the frame is being created.
 */
package com.assaabloy.stg.aperio.pap.h.logwindow;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.tinylog.Logger;

public abstract class LogWindow {

    private static final Dimension windowSize = new Dimension(1000, 600);

    private JTextArea logArea;
    /**
     * Package-visible so subclasses in this package can change close behaviour and visibility.
     */
    JFrame frame;

    /**
     * Must not be called on the event dispatch thread, where invokeAndWait throws. Streams are
     * redirected only after logArea exists, since each wrapper writes into it.
     */
    LogWindow() throws InvocationTargetException, InterruptedException {
        SwingUtilities.invokeAndWait(() -> {
            initialize();
            redirectStreams();
        });
    }

    protected abstract void configureFrame();

    private void initialize() {
        setSystemLookAndFeel();
        // The area must exist before createFrame, which wraps it in a scroll pane.
        createLogArea();
        createFrame();
    }

    private static void setSystemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | UnsupportedLookAndFeelException | InstantiationException | IllegalAccessException e) {
            // A failure is only logged, and the default look and feel stays in use.
            Logger.error(e, "Failed to set look and feel.");
        }
    }

    private void createLogArea() {
        logArea = new JTextArea();
        logArea.setEditable(false);
        logArea.setName("LogTextArea");
    }

    private void createFrame() {
        frame = new JFrame(ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip", new Object[0]));
        frame.setName("LogWindowFrame");
        // The hook runs before the frame is laid out and shown.
        configureFrame();
        frame.setLayout(new BorderLayout());
        frame.add(createLogPanel());
        frame.setSize(windowSize);
        // A null reference centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private JPanel createLogPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(logArea));
        return panel;
    }

    private void redirectStreams() {
        // Each wrapper keeps the stream that is current at this point, so output still reaches the
        // console as well.
        System.setOut(new PrintStream(new TextAreaOutputStream(System.out, logArea)));
        System.setErr(new PrintStream(new TextAreaOutputStream(System.err, logArea)));
    }
}
