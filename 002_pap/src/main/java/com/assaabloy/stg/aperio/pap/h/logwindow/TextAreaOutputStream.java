/*
 * Copies every byte to an original PrintStream and also collects bytes into a line buffer. Each
 * completed line is appended to the text area later, on the event dispatch thread, which then
 * trims the area to the newest MAX_LINES lines and moves the caret to the end.
 */
package com.assaabloy.stg.aperio.pap.h.logwindow;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

final class TextAreaOutputStream extends OutputStream {

    private static final int INITIAL_CAPACITY = 512;
    private static final int MAX_LINES = 1000;
    private static final int ZERO = 0;

    private final StringBuilder lineBuffer = new StringBuilder(INITIAL_CAPACITY);
    private final PrintStream original;
    private final JTextArea textArea;

    TextAreaOutputStream(PrintStream original, JTextArea textArea) {
        this.original = original;
        this.textArea = textArea;
    }

    @Override
    public void write(int value) {
        // Each byte value becomes one char, so the buffer gets one char per byte written.
        String text = Character.toString((char) value);
        lineBuffer.append(text);
        // Only a newline flushes the buffer; text without a trailing newline stays buffered even
        // though it has already reached the original stream.
        if ("\n".equals(text)) {
            scheduleAppend(lineBuffer.toString());
            lineBuffer.delete(ZERO, lineBuffer.length());
        }
        original.write(value);
    }

    private void scheduleAppend(String line) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                appendText(line);
                if (lineCount() > MAX_LINES) {
                    trimOldLines();
                }
            }

            private void appendText(String text) {
                textArea.append(text);
                // The caret is moved to the end so the scroll pane follows the newest output.
                textArea.setCaretPosition(textArea.getText().length());
            }

            private int lineCount() {
                // Minus one because the text ends with a newline, which the area counts as
                // starting an extra empty line.
                return textArea.getLineCount() - 1;
            }

            private void trimOldLines() {
                try {
                    int excessLineCount = lineCount() - MAX_LINES;
                    textArea.replaceRange("", ZERO, textArea.getLineStartOffset(excessLineCount));
                } catch (BadLocationException e) {
                    // Thrown on the event dispatch thread, so it does not reach the code that
                    // wrote the output.
                    throw new IllegalStateException("Failed to delete old logs", e);
                }
            }
        });
    }
}
