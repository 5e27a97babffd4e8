/*
 * Bordered panel that shows read-only HTML in a scroll pane at a fixed width, with a preferred
 * height estimated from the text and capped at 200 pixels. Each constructor either builds a bold
 * headline plus body, or takes ready markup, then wraps the markup in a SansSerif font tag through
 * HtmlUtils and lays it out. The height is measured by stripping the tags and laying out the plain
 * text in a throwaway editor pane at the same width and margin.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.io.Reader;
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
import javax.swing.text.html.HTMLEditorKit.ParserCallback;
import javax.swing.text.html.parser.ParserDelegator;

import org.tinylog.Logger;

public class Banner extends JPanel {
  private static final int DEFAULT_WIDTH = 300;
  private static final int MAX_HEIGHT = 200;
  private static final int VERTICAL_PADDING = 10;

  /**
   * The same 10-pixel inset is used by the display pane and the measuring pane, so the measured
   * height matches what is shown.
   */
  private final Insets margin = new Insets(VERTICAL_PADDING, VERTICAL_PADDING, VERTICAL_PADDING, VERTICAL_PADDING);

  /**
   * Must be set before addContent runs, because createTextPane and computeHeight read it; the
   * three-argument constructor assigns it first.
   */
  private int width = DEFAULT_WIDTH;

  public Banner(String headline, String bodyText) {
    String htmlText = formatHtml(buildHtml(headline, bodyText));
    addContent(htmlText);
  }

  public Banner(String headline, String bodyText, int width) {
    this.width = width;
    String htmlText = formatHtml(buildHtml(headline, bodyText));
    addContent(htmlText);
  }

  /**
   * The text is used as ready markup and is not passed through buildHtml, so it gets no headline
   * formatting.
   */
  public Banner(String text) {
    String htmlText = formatHtml(text);
    addContent(htmlText);
  }

  private static String formatHtml(String html) {
    return HtmlUtils.wrapHtml("<font face=\"SansSerif\" size=\"" + 3 + "\">" + html + "</font>");
  }

  private static String buildHtml(String headLine, String bodyText) {
    return HtmlUtils.textBold(headLine) + "<br>" + bodyText;
  }

  private void addContent(String htmlText) {
    initLayout();
    add(createScrollPane(htmlText), BorderLayout.CENTER);
  }

  private void initLayout() {
    setLayout(new BorderLayout());
    setBorder(new EtchedBorder(EtchedBorder.LOWERED));
  }

  private JScrollPane createScrollPane(String html) {
    final JScrollPane scrollPane = new JScrollPane(createTextPane(html));
    scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    return scrollPane;
  }

  private JEditorPane createTextPane(String html) {
    JEditorPane pane = new JEditorPane("text/html", html);
    pane.setName("informationBannerTextPane");
    pane.setEditable(false);
    pane.setFocusable(false);
    pane.setMargin(margin);
    // The width is fixed and the height estimated; when the cap cuts the content, the as-needed
    // scroll bars show the rest.
    pane.setPreferredSize(new Dimension(width, computeHeight(html)));
    // Caret at 0 so the pane opens scrolled to the top.
    pane.setCaretPosition(0);
    return pane;
  }

  private int computeHeight(String html) {
    String text = stripHtml(html);
    JEditorPane pane = new JEditorPane("text/plain", text);
    pane.setMargin(margin);
    // Giving the pane the target width with an unbounded height lets its preferred height follow
    // the text as laid out at that width.
    pane.setSize(width, Integer.MAX_VALUE);
    int height = pane.getPreferredSize().height + VERTICAL_PADDING;  // Add margin!
    // For example, a preferred height of 150 plus padding gives 160 and is kept, while 250 gives
    // 260 and is capped at 200.
    return Math.min(height, MAX_HEIGHT);
  }

  /**
   * Collects the text runs and turns each br tag into a newline, so headline "Title" and body
   * "Body" become "Title\nBody". A parse failure is logged and whatever text was gathered so far
   * is returned. The final replace works on non-overlapping pairs, so two newlines become one and
   * three become two.
   */
  private static String stripHtml(String html) {
    final StringBuilder text = new StringBuilder();
    final ParserCallback parserCallback = new HTMLEditorKit.ParserCallback() {
      @Override
      public void handleText(char[] data, int pos) {
        text.append(data);
      }

      @Override
      public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrSet, int pos) {
        if ("br".equals(tag.toString())) {
          text.append('\n');
        }
      }
    };

    try {
      final Reader in = new StringReader(html);
      final ParserDelegator delegator = new ParserDelegator();
      delegator.parse(in, parserCallback, true);
    }
    catch (IOException e) {
      Logger.warn(e, "Failed to remove HTML tags.");
    }
    return text.toString().replace("\n\n", "\n");
  }

}
