/*
 * Shows a read-only text window that mirrors everything written to System.out and System.err. The
 * constructor builds the frame on the Swing event thread and blocks until that is done; subclasses
 * only decide what closing the frame does. Both standard streams are wrapped in a spy that buffers
 * characters up to a newline, queues the line for the text area and still forwards every byte to
 * the original stream. The text area keeps the most recent MAX_NUMBER_OF_LINES lines.
 */
package com.assaabloy.stg.aperio.pap.webservice.gui;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;

/**
 * See {@link LogWindowWithSystemTray} for detailed description.
 */
abstract class AbstractLogWindow {

    private static final Log LOGGER = LogFactory.getLog(AbstractLogWindow.class);
    private static final Dimension WINDOW_SIZE = new Dimension(1000, 600);
    private static final int MAX_NUMBER_OF_LINES = 1000;
    private static final int START_POSITION = 0; //beginning of the text area

    private JTextArea textArea;
    JFrame logWindow;

    /**
     * invokeAndWait runs the GUI setup on the event dispatch thread and rethrows a failure there
     * as InvocationTargetException. The streams are redirected only after the window exists, so no
     * line reaches a textArea that is still null.
     */
    AbstractLogWindow() throws InvocationTargetException, InterruptedException {
        SwingUtilities.invokeAndWait(() -> {
            createAndShowGui();
            setupOutputStreamSpies();
        });
    }

    /**
     * Called while the frame is being built, after logWindow is assigned and before the frame is
     * shown.
     */
    protected abstract void setDefaultCloseBehaviourOfLogWindow();

    private void createAndShowGui() {
        setLookAndFeel();
        createTextArea();
        createAndShowWindow();
    }

    private void setLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | UnsupportedLookAndFeelException | InstantiationException | IllegalAccessException ex) {
            LOGGER.error("Failed to set look and feel.", ex);
        }
    }

    private void createTextArea() {
        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setName("LogTextArea");
    }

    private void createAndShowWindow() {
        logWindow = new JFrame(ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip"));
        logWindow.setName("LogWindowFrame");
        setDefaultCloseBehaviourOfLogWindow();
        logWindow.setLayout(new BorderLayout());
        logWindow.add(createLogPanel());
        logWindow.setSize(WINDOW_SIZE);
        // Passing null centres the window on the screen.
        logWindow.setLocationRelativeTo(null);
        logWindow.setVisible(true);
    }

    private JPanel createLogPanel() {
        JPanel logPanel = new JPanel();
        logPanel.setLayout(new BorderLayout());
        logPanel.add(new JScrollPane(textArea));

        return logPanel;
    }

    private void setupOutputStreamSpies() {
        // Each spy wraps the stream it replaces, so output still reaches the console as well as
        // the window.
        System.setOut(new PrintStream(new LogUpdatingStreamSpy(System.out)));
        System.setErr(new PrintStream(new LogUpdatingStreamSpy(System.err)));
        resetLog4JOutputStreams();
    }

    /**
     * The root logger must have an appender named stdout that is a ConsoleAppender. Reactivating
     * it makes it pick up the System.out just replaced instead of the stream it captured earlier.
     */
    private void resetLog4JOutputStreams() {
        ConsoleAppender consoleAppender = (ConsoleAppender) Logger.getRootLogger().getAppender("stdout");
        consoleAppender.activateOptions();
    }

    /**
     * Queued on the event thread because the spies may write from any thread, while Swing
     * components must be changed on that thread.
     */
    private void appendToLog(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                append(text);
                if (getNumberOfLinesWithLogs() > MAX_NUMBER_OF_LINES) {
                    deleteOldestLogs();
                }
            }

            private void append(final String text) {
                textArea.append(text);
                // Moving the caret to the end keeps the newest line in view.
                textArea.setCaretPosition(textArea.getText().length());
            }

            private int getNumberOfLinesWithLogs() {
                // Every line arrives ending in a newline, so the text ends with an empty line that
                // this count leaves out: "a\nb\n" gives getLineCount 3 and a result of 2.
                return textArea.getLineCount() - 1;
            }

            private void deleteOldestLogs() {
                try {
                    int numberOfLinesToDelete = getNumberOfLinesWithLogs() - MAX_NUMBER_OF_LINES;
                    textArea.replaceRange("", START_POSITION, textArea.getLineStartOffset(numberOfLinesToDelete));
                } catch (BadLocationException e) {
                    throw new IllegalStateException("Failed to delete old logs", e);
                }
            }
        });
    }

    private final class LogUpdatingStreamSpy extends OutputStream {

        private static final int INITIAL_BUFFER_SIZE = 512;

        private final StringBuilder buffer = new StringBuilder(INITIAL_BUFFER_SIZE);

        private final PrintStream targetStream;

        private LogUpdatingStreamSpy(final PrintStream targetStream) {
            this.targetStream = targetStream;
        }

        @Override
        public void write(final int b) {
            // Casts each byte to a char, so the window gets one character per byte while
            // targetStream receives the byte unchanged.
            String character = Character.toString((char) b);
            buffer.append(character);
            if ("\n".equals(character)) {
                // A whole line is handed on at once, and the buffer is cleared so the next line
                // starts empty. Text without a trailing newline stays buffered.
                appendToLog(buffer.toString());
                buffer.delete(0, buffer.length());
            }
            targetStream.write(b);
        }
    }
}
