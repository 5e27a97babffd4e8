/*
 * Shows a read-only, non-wrapping styled text area inside a scroll pane, to which callers append
 * text in named styles. Every append method ends in appendObjectWithAttributes, which turns the
 * object into a string, inserts it at the end of the document and then moves the caret back to the
 * start. A style name is looked up on the text pane, so it must have been added there with
 * addStyle first. The nested ExtendedTextPanel registers two more styles for error lines and
 * indented description lines.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DeviceUpdateTextPanel extends JPanel {
  private final JTextPane textPane;
  private static final String DEFAULT_STYLE_NAME = "DEFAULT_STYLE";
  private static final Insets MARGIN = new Insets(4, 6, 0, 0);

  public DeviceUpdateTextPanel() {
    final PanelBuilder panelBuilder = new PanelBuilder(this);

    textPane = new NonWrappingTextPane();
    textPane.setOpaque(false);
    textPane.setEditable(false);
    textPane.setFocusable(false);
    textPane.setName("DeviceUpdateTextBox");
    textPane.setMargin(MARGIN);
    //Customize style
    final Style defaultStyle = textPane.addStyle(DEFAULT_STYLE_NAME, null);
    StyleConstants.setForeground(defaultStyle, Color.BLACK);
    StyleConstants.setFontSize(defaultStyle, 13);
    StyleConstants.setBold(defaultStyle, true);
    //Add scroll pane
    final JScrollPane jScrollPane = new DataScrollPane(textPane);
    panelBuilder.add(jScrollPane).growboth();
    panelBuilder.finish();
  }

  final JTextPane getTextPane() {
    return textPane;
  }

  public void appendText(String what) {
    appendObject(what);
  }

  /**
   * Adds the "  - " prefix so styled lines read as indented entries; plain appendText and
   * appendObject add no prefix.
   */
  public void appendStyledText(String what, String styleName) {
    appendObjectWithStyle("  - " + what, styleName);
  }

  public void appendObject(Object what) {
    appendObjectWithStyle(what, DEFAULT_STYLE_NAME);
  }

  public void appendObjectWithStyle(Object what, String styleName) {
    appendObjectWithAttributes(what, getTextPane().getStyle(styleName));
  }

  /**
   * Inserting at doc.getLength() always appends. The thrown exception must be unchecked, since the
   * method declares no checked exceptions.
   */
  public void appendObjectWithAttributes(Object what, AttributeSet a) {
    final StyledDocument doc = getTextPane().getStyledDocument();
    try {
      doc.insertString(doc.getLength(), new PapStringBuilder().append(what).build().toString(), a);
    }
    catch (BadLocationException e) {
      throw ExceptionFactory.create(e);
    }
    // Resetting the caret to 0 after each append keeps the view at the top of the text rather than
    // following the newest line.
    textPane.setCaretPosition(0);
  }

  public void clearText() {
    textPane.setText("");
  }

  /**
   * Returning false lets lines grow wider than the viewport, so long lines scroll horizontally
   * instead of wrapping.
   */
  private static final class NonWrappingTextPane extends JTextPane {
    @Override
    public boolean getScrollableTracksViewportWidth() {
      return false;
    }
  }

  /**
   * Adds its two styles after the superclass constructor has registered the default style: black
   * 12 pt, not bold, for descriptions, and red 14 pt for errors.
   */
  public static class ExtendedTextPanel extends DeviceUpdateTextPanel {

    private static final String EXTENDED_DESCRIPTION_STYLE = "EXTENDED_DESCRIPTION_TEXT";
    private static final String ERROR_STYLE = "ERROR_TEXT";

    public ExtendedTextPanel() {
      final Style extendedDescriptionStyle = getTextPane().addStyle(EXTENDED_DESCRIPTION_STYLE, null);
      StyleConstants.setForeground(extendedDescriptionStyle, Color.BLACK);
      StyleConstants.setFontSize(extendedDescriptionStyle, 12);
      final Style errorStyle = getTextPane().addStyle(ERROR_STYLE, null);
      StyleConstants.setForeground(errorStyle, Color.RED);
      StyleConstants.setFontSize(errorStyle, 14);
    }

    public void showError(Object what) {
      appendObjectWithStyle(what, ERROR_STYLE);
    }

    /**
     * Description lines get the "  - " prefix through appendStyledText; errors passed to showError
     * do not.
     */
    public void showExtendedDescription(String text) {
      appendStyledText(text, EXTENDED_DESCRIPTION_STYLE);
    }
  }
}
