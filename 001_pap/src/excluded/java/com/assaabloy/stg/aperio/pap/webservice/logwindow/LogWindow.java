/*
 * Shows a Swing frame holding a read-only text area and redirects System.out and System.err into
 * it through TextAreaOutputStream, which receives the previous stream and the area. Construction
 * runs entirely on the event dispatch thread and blocks until the frame is visible and both
 * streams are swapped. Subclasses decide what closing does via configureCloseOperation, which
 * createFrame calls before the frame is shown.
 */
package com.assaabloy.stg.aperio.pap.webservice.logwindow;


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

    private static final Dimension WINDOW_SIZE = new Dimension(1000, 600);

    JFrame frame;

    private JTextArea logArea;

    /**
     * SwingUtilities.invokeAndWait throws if called from the event dispatch thread itself, so
     * instances must be created on another thread.
     */
    LogWindow() throws InvocationTargetException, InterruptedException {
        SwingUtilities.invokeAndWait(() -> {
            initComponents();
            redirectStreams();
        });
    }

    /**
     * Runs inside the superclass constructor, before subclass fields are initialized, so
     * implementations can rely only on frame.
     */
    protected abstract void configureCloseOperation();

    private void initComponents() {
        setUpLookAndFeel();
        // The text area must exist before createFrame, because the frame's panel wraps it in a
        // scroll pane.
        createLogArea();
        createFrame();
    }

    private static void setUpLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | UnsupportedLookAndFeelException | InstantiationException | IllegalAccessException e) {
            Logger.error(e, "Failed to set look and feel.");
        }
    }

    private void createLogArea() {
        logArea = new JTextArea();
        logArea.setEditable(false);
        logArea.setName("LogTextArea");
    }

    private void createFrame() {
        frame = new JFrame(ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip"));
        frame.setName("LogWindowFrame");
        configureCloseOperation();
        frame.setLayout(new BorderLayout());
        frame.add(createPanel());
        frame.setSize(WINDOW_SIZE);
        // Passing null centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(logArea));
        return panel;
    }

    private void redirectStreams() {
        // The current System.out and System.err are read before each is replaced, so each new
        // stream is built around the one it replaces.
        System.setOut(new PrintStream(new TextAreaOutputStream(System.out, logArea)));
        System.setErr(new PrintStream(new TextAreaOutputStream(System.err, logArea)));
    }
}
