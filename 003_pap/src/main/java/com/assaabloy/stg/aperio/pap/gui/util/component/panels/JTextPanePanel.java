/*
 * Displays read-only, styled text that is appended line by line inside a scroll pane, with line
 * wrapping turned off. Text goes into the pane's styled document under a named style.
 * DEFAULT_STYLE is registered in the base constructor, and DataDisplayPanel registers two more on
 * the same pane. Each append moves the caret back to the start, so the view stays at the top.
 * DataDisplayPanel adds shortcuts for error text and indented sub-text.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/** Panel for showing text. */
public class JTextPanePanel extends JPanel {

    private final JTextPane textPane;

    private static final String DEFAULT_STYLE = "DEFAULT_STYLE";

    //Space between text and the left and top edge of the text pane.
    private static final Insets TEXT_PANE_INSETS = new Insets(4, 6, 0, 0);

    public JTextPanePanel() {
        final PanelBuilder builder = new PanelBuilder(this);

        textPane = new TextPaneWithoutLineWrapping();
        textPane.setOpaque(false);
        textPane.setEditable(false);
        textPane.setFocusable(false);
        textPane.setName("DeviceUpdateTextBox");
        textPane.setMargin(TEXT_PANE_INSETS);

        // Registers the style that appendText(Object) uses. Any other name passed to appendText
        // must be registered on this pane first.
        final Style style = textPane.addStyle(DEFAULT_STYLE, null);
        StyleConstants.setForeground(style, Color.BLACK);
        StyleConstants.setFontSize(style, 13);
        StyleConstants.setBold(style, true);

        builder.add(new PapScrollPane(textPane)).growboth();
        builder.finish();
    }

    /**
     * Package-private so the nested subclass can register its own styles on the same pane.
     */
    final JTextPane getTextPane() {
        return textPane;
    }

    public void appendHeaderText(final String textToAdd) {
        appendText(textToAdd);
    }

    public void appendSubText(final String textToAdd, final String styleText) {
        // Sub-lines are indented with a "  - " prefix.
        appendText("  - " + textToAdd, styleText);
    }

    public void appendText(final Object textToAdd) {
        appendText(textToAdd, DEFAULT_STYLE);
    }

    public void appendText(final Object textToAdd, final String styleText) {
        appendText(textToAdd, getTextPane().getStyle(styleText));
    }

    public void appendText(final Object textToAdd, final AttributeSet style) {
        final StyledDocument styledDocument = getTextPane().getStyledDocument();
        try {
            // Inserts at the end of the document, so each call adds one line after the previous
            // ones. A BadLocationException is rethrown unchecked through ExceptionWrapper.
            styledDocument.insertString(styledDocument.getLength(), new PapStringBuilder().append(textToAdd).newLine().toString(), style);
        } catch (BadLocationException e) {
            throw ExceptionWrapper.convertToRuntimeException(e);
        }

        // Resetting the caret to 0 keeps the view scrolled to the first line after every append.
        textPane.setCaretPosition(0);
    }

    public void clear() {
        textPane.setText("");
    }

    /**
     * Returning false from getScrollableTracksViewportWidth keeps the pane at its preferred width.
     * Long lines then extend past the viewport and scroll horizontally instead of wrapping.
     */
    private static final class TextPaneWithoutLineWrapping extends JTextPane {

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return false;
        }
    }

    public static class DataDisplayPanel extends JTextPanePanel {

        private static final String EXTENDED_DESCRIPTION_TEXT = "EXTENDED_DESCRIPTION_TEXT";

        private static final String ERROR_TEXT = "ERROR_TEXT";

        /**
         * The base constructor has already run, so DEFAULT_STYLE exists alongside the two styles
         * registered here.
         */
        public DataDisplayPanel() {
            final Style extendedDescriptionStyle = getTextPane().addStyle(EXTENDED_DESCRIPTION_TEXT, null);
            StyleConstants.setForeground(extendedDescriptionStyle, Color.BLACK);
            StyleConstants.setFontSize(extendedDescriptionStyle, 12);

            final Style redTextStyle = getTextPane().addStyle(ERROR_TEXT, null);
            StyleConstants.setForeground(redTextStyle, Color.RED);
            StyleConstants.setFontSize(redTextStyle, 14);
        }

        public void appendErrorText(final Object textToAdd) {
            appendText(textToAdd, ERROR_TEXT);
        }

        public void appendSubText(final String textToAdd) {
            appendSubText(textToAdd, EXTENDED_DESCRIPTION_TEXT);
        }
    }
}
