/*
 * Shows a read-only block of HTML text inside an etched border, with scroll bars when needed. The
 * constructors build the markup: a bold title, a line break, then the info text, all wrapped in a
 * font tag and html tags. init then sets the layout and adds a scroll pane around an editor pane.
 * The editor pane's preferred height is measured by laying out the tag-stripped text as plain text
 * at the banner width, then adding a margin and capping the result at MAX_HEIGHT. Longer text
 * scrolls instead of growing the banner.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Panel that contains a scroll pane that contains an editor pane that displays information. */
public class InformationBanner extends JPanel {

    private static final Log LOGGER = LogFactory.getLog(InformationBanner.class);

    private static final int DEFAULT_WIDTH = 300;

    /**
     * Cap on the preferred content height in pixels; taller text is reached by scrolling.
     */
    private static final int MAX_HEIGHT = 200;

    private static final int MARGIN = 10;

    /**
     * The same insets are used for the real editor pane and for the measuring pane, so the
     * measured height matches what is shown.
     */
    private final Insets insets = new Insets(MARGIN, MARGIN, MARGIN, MARGIN);

    /**
     * Read when the editor pane is built, so it must be set before init runs.
     */
    private int width = DEFAULT_WIDTH;

    public InformationBanner(final String title, final String info) {
        init(addHtmlAndFontTags(format(title, info)));
    }

    public InformationBanner(final String title, final String info, final int width) {
        // Assigned before init because init uses width for both the preferred size and the
        // measurement.
        this.width = width;
        init(addHtmlAndFontTags(format(title, info)));
    }

    public InformationBanner(final String htmlFormattedText) {
        init(addHtmlAndFontTags(htmlFormattedText));
    }

    private String format(final String title, final String info) {
        return HtmlUtils.textBold(title) + "<br>" + info;
    }

    private String addHtmlAndFontTags(final String text) {
        return HtmlUtils.wrapHtml("<font face=\"SansSerif\" size=\"3\">" + text + "</font>");
    }

    private void init(final String htmlFormattedText) {
        configurePanel();
        add(createNewBannerPanel(htmlFormattedText), BorderLayout.CENTER);
    }

    private void configurePanel() {
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    }

    /**
     * The scroll pane border is removed so only the panel's etched border shows.
     */
    private JScrollPane createNewBannerPanel(final String htmlFormattedText) {
        final JScrollPane scrollPane = new JScrollPane(createNewEditorPane(htmlFormattedText));

        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        return scrollPane;
    }

    private JEditorPane createNewEditorPane(final String htmlFormattedText) {
        final JEditorPane editorPane = new JEditorPane("text/html", htmlFormattedText);

        editorPane.setName("informationBannerTextPane");
        editorPane.setEditable(false);
        editorPane.setFocusable(false);
        editorPane.setMargin(insets);
        editorPane.setPreferredSize(new Dimension(width, calculateDefaultContentHeight(htmlFormattedText)));

        //Scroll JEditorPane to the top.
        editorPane.setCaretPosition(0);

        return editorPane;
    }

    /**
     * Fixing the width and allowing unbounded height makes the preferred height reflect wrapping
     * at that width. A 150 px text gives 160; a 250 px text gives 260, capped to 200.
     */
    private int calculateDefaultContentHeight(final String htmlFormattedText) {
        final JEditorPane dummyEditorPane = new JEditorPane("text/plain", removeHtmlTags(htmlFormattedText));

        dummyEditorPane.setMargin(insets);
        dummyEditorPane.setSize(width, Integer.MAX_VALUE);

        final int height = dummyEditorPane.getPreferredSize().height + MARGIN;

        return Math.min(height, MAX_HEIGHT);
    }

    /**
     * Removes HTML-tags from the input parameter.
     * @param htmlFormattedText - The text to remove the HTML-tags from.
     * @return Returns a String without HTML-tags.
     */
    private String removeHtmlTags(final String htmlFormattedText) {
        // Collects the text segments the parser reports, turning each br tag into a newline.
        final StringBuilder stringBuilder = new StringBuilder();

        @SuppressWarnings("serial")
        final HTMLEditorKit.ParserCallback parserCallback = new HTMLEditorKit.ParserCallback() {

            @Override
            public void handleText(final char[] data, final int pos) {
                stringBuilder.append(data);
            }

            @Override
            public void handleSimpleTag(final HTML.Tag tag, final MutableAttributeSet attributes, final int pos) {
                if ("br".equals(tag.toString())) {
                    stringBuilder.append('\n');
                }
            }
        };

        try {
            // True tells the parser to ignore any charset declared in the markup. On an
            // IOException the warning is logged and whatever text was gathered so far is still
            // returned.
            new ParserDelegator().parse(new StringReader(htmlFormattedText), parserCallback, true);
        } catch (final IOException e) {
            LOGGER.warn("Failed to remove HTML tags.", e);
        }

        // Collapses doubled newlines so blank lines do not inflate the measured height. The
        // replace is not repeated, so three newlines become two.
        return stringBuilder.toString().replace("\n\n", "\n");
    }
}
