package com.assaabloy.stg.aperio.pap.gui.util.component.popup2;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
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

/**
 * Device update popup information panel
 */
public class DeviceUpdatePanel extends JPanel
{
    private final JTextPane textPane;
    private static final String DEFAULT_STYLE_NAME = "DEFAULT_STYLE";
    private static final Insets TEXT_MARGIN = new Insets(4, 6, 0, 0);

    /**
     * Constructor - builds the GUI
     */
    public DeviceUpdatePanel()
    {
        final PanelBuilder builder = new PanelBuilder(this);

        // The text does not wrap, so long lines widen the pane and scroll horizontally instead.
        textPane = new NonWrappingTextPane();
        textPane.setOpaque(false);
        textPane.setEditable(false);
        textPane.setFocusable(false);
        textPane.setName("DeviceUpdateTextBox");
        textPane.setMargin(TEXT_MARGIN);

        // Appends without a style name use this style, so it must be registered before any append.
        final Style defaultStyle = textPane.addStyle(DEFAULT_STYLE_NAME, null);
        StyleConstants.setForeground(defaultStyle, Color.BLACK);
        StyleConstants.setFontSize(defaultStyle, 13);
        StyleConstants.setBold(defaultStyle, true);

        builder.add(new ScrollPanel(textPane)).growboth();
        builder.finish();
    }

    /**
     * Returns the textPane.
     */
    final JTextPane getTextPane()
    {
        return textPane;
    }

    /**
     * Append text in default style, with new line
     */
    public void append(final String text)
    {
        appendObject(text);
    }

    /**
     * Append text to device update notification in a bullet format, using the
     * given style
     */
    public void appendBullet(final String bullet, final String styleName)
    {
        // Bullets are text prefixed with two spaces and a dash; they are not list markup.
        appendStyled("  - " + bullet, styleName);
    }

    /**
     * Append text object in default style, with new line. The text will be set
     * from the TranslatedStringBuilder.append() method.
     */
    public void appendObject(final Object object)
    {
        appendStyled(object, DEFAULT_STYLE_NAME);
    }

    /**
     * Append text object in given style, with new line. The text will be set
     * from the TranslatedStringBuilder.append() method.
     */
    public void appendStyled(final Object object, final String styleName)
    {
        // styleName must have been added to this pane, either the default style or one added by
        // StyledMessagePanel.
        final Style style = getTextPane().getStyle(styleName);
        appendWithAttributes(object, style);
    }

    /**
     * Appends the given object with the given attributes.
     *
     * @param object the object to append
     * @param attributeSet the text attributes
     */
    public void appendWithAttributes(final Object object, final AttributeSet attributeSet)
    {
        final StyledDocument document = getTextPane().getStyledDocument();
        try
        {
            // The text is inserted at the end and always followed by a line break from
            // TranslatedStringBuilder.
            document.insertString(document.getLength(),
                    new PapStringBuilder().append(object).newLine().toString(), attributeSet);
        }
        catch (final BadLocationException ble)
        {
            throw ErrorFactory.create(ble);
        }
        // The caret is reset after every append, so the view stays on the first lines rather than
        // the newest.
        textPane.setCaretPosition(0);
    }

    /**
     * Removes all text from the panel
     */
    public void clear()
    {
        // Only the text is replaced; the document is kept, so the registered styles remain usable.
        textPane.setText("");
    }

    /**
     * JTextPane extension that does not wrap the text.
     */
    private static final class NonWrappingTextPane extends JTextPane
    {
        @Override
        public boolean getScrollableTracksViewportWidth()
        {
            return false;
        }
    }

    /**
     * Panel extension that can append text in different colors/formats
     */
    public static class StyledMessagePanel extends DeviceUpdatePanel
    {
        private static final String EXTENDED_STYLE_NAME = "EXTENDED_DESCRIPTION_TEXT";
        private static final String ERROR_STYLE_NAME = "ERROR_TEXT";

        /**
         * Constructor - adds the extended description and error styles
         */
        public StyledMessagePanel()
        {
            // These styles are added after the parent constructor, so they exist before any
            // showError or showDescription call.
            final Style extendedStyle = getTextPane().addStyle(EXTENDED_STYLE_NAME, null);
            StyleConstants.setForeground(extendedStyle, Color.BLACK);
            StyleConstants.setFontSize(extendedStyle, 12);

            final Style errorStyle = getTextPane().addStyle(ERROR_STYLE_NAME, null);
            StyleConstants.setForeground(errorStyle, Color.RED);
            StyleConstants.setFontSize(errorStyle, 14);
        }

        /**
         * Append text in error style, with new line
         */
        public void showError(final Object object)
        {
            appendStyled(object, ERROR_STYLE_NAME);
        }

        /**
         * Append text as a bullet in description style, with new line
         */
        public void showDescription(final String text)
        {
            appendBullet(text, EXTENDED_STYLE_NAME);
        }
    }
}
