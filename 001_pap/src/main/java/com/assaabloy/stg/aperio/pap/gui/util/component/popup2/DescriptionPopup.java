package com.assaabloy.stg.aperio.pap.gui.util.component.popup2;

import com.assaabloy.stg.aperio.pap.common.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.tinylog.Logger;

/**
 * This is a popup panel that displays an HTML description.
 */
public class DescriptionPopup extends JPanel
{
    private static final int DEFAULT_WIDTH = 300;
    private static final int MAX_HEIGHT = 200;
    private static final int PADDING = 10;

    private final Insets margin = new Insets(PADDING, PADDING, PADDING, PADDING);

    /**
     * Both the preferred size and the height measurement read this width, so it must be set before
     * build is called.
     */
    private int width = DEFAULT_WIDTH;

    /**
     * Constructs and displays the popup with the given title and extended
     * description with a default width.
     *
     * @param title description title
     * @param description description. Can contain HTML tags.
     */
    public DescriptionPopup(final String title, final String description)
    {
        final String htmlText = formatHtml(buildHtml(title, description));

        build(htmlText);
    }

    /**
     * Constructs and displays the popup with the given title and extended
     * description with the given width in pixels.
     *
     * @param title description title
     * @param description description. Can contain HTML tags.
     * @param widthPixels pop-up width in pixels.
     */
    public DescriptionPopup(final String title, final String description, final int widthPixels)
    {
        // The width is assigned before the HTML is built and measured, so the measurement uses it.
        this.width = widthPixels;
        final String htmlText = formatHtml(buildHtml(title, description));

        build(htmlText);
    }

    /**
     * Constructs and displays a popup for the given HTML snippet.
     *
     * @param htmlText HTML snippet to be displayed. <html>...</html> is not
     *            required.
     */
    public DescriptionPopup(final String htmlText)
    {
        // No title is added here; the snippet goes straight into the font wrapper.
        build(formatHtml(htmlText));
    }

    private static String buildHtml(final String title, final String description)
    {
        return HtmlUtils.bold(title) + "<br>" + description;
    }

    private static String formatHtml(final String htmlText)
    {
        // The font tag is applied first and the html wrapper is added outside it.
        final String html = "<font face=\"SansSerif\" size=\"3\">" + htmlText + "</font>";

        return HtmlUtils.wrapHtml(html);
    }

    private void build(final String htmlText)
    {
        configureLayout();
        add(createScrollPane(htmlText), BorderLayout.CENTER);
    }

    private void configureLayout()
    {
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    }

    private JScrollPane createScrollPane(final String htmlText)
    {
        final JScrollPane scrollPane = new JScrollPane(createTextPane(htmlText));

        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        return scrollPane;
    }

    private JEditorPane createTextPane(final String htmlText)
    {
        final JEditorPane textPane = new JEditorPane("text/html", htmlText);
        textPane.setName("informationBannerTextPane");
        textPane.setEditable(false);
        textPane.setFocusable(false);
        textPane.setMargin(margin);
        textPane.setPreferredSize(new Dimension(width, computeHeight(htmlText)));
        // The caret is set to 0 so the pane opens scrolled to the top.
        textPane.setCaretPosition(0);

        return textPane;
    }

    /**
     * Helper method to compute the height, capped at the maximum height.
     */
    private int computeHeight(final String htmlText)
    {
        // The height is measured on plain text in a pane that is never shown. The pane gets the
        // fixed width and an unbounded height so that its preferred height counts the wrapped
        // lines.
        final String text = stripTags(htmlText);

        final JEditorPane textPane = new JEditorPane("text/plain", text);

        textPane.setMargin(margin);
        textPane.setSize(width, Integer.MAX_VALUE);

        // The height gets PADDING added and is capped at MAX_HEIGHT; taller content scrolls.
        // Example: 150 gives 160, and 250 gives 200.
        return Math.min(textPane.getPreferredSize().height + PADDING, MAX_HEIGHT);
    }

    /**
     * A helper method that removes tags, but keeps line breaks.
     */
    private static String stripTags(final String htmlText)
    {
        final StringBuilder text = new StringBuilder();

        final HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
        {
            @Override
            public void handleText(final char[] data, final int pos)
            {
                text.append(data);
            }

            @Override
            public void handleSimpleTag(final HTML.Tag tag, final MutableAttributeSet set, final int pos)
            {
                // br tags become line breaks so the measured height keeps the explicit breaks.
                if ("br".equals(tag.toString()))
                {
                    text.append('\n');
                }
            }
        };

        try
        {
            final ParserDelegator parser = new ParserDelegator();
            parser.parse(new StringReader(htmlText), callback, true);
        }
        catch (final IOException exception)
        {
            // On failure the text collected so far is returned, so the measured height may be too
            // small.
            Logger.warn(exception, "Failed to remove HTML tags.");
        }

        // This is a single pass over non-overlapping pairs. Example: three line breaks become two,
        // and four become two.
        return text.toString().replace("\n\n", "\n");
    }
}
