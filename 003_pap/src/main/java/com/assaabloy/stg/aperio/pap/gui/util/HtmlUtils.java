package com.assaabloy.stg.aperio.pap.gui.util;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 
 * This class contains usable api to handle and support HTML in Java
 * GUI components like JTextArea, JLabel etc.
 * 
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

	/**
	 * Get HTML Label for a specific HTML String.
	 * 
	 * @param htmlText
	 *            text.
	 * @param labelName
	 *            the name of the label.
	 * @return a JLabel with the HTML text supported.
	 * @see #wrapHtml(String)
	 */
	public static JLabel getHtmlLabel(String htmlText, String labelName) {
		JLabel jLabel = getHtmlLabel(htmlText);
        jLabel.setName(labelName);
		return jLabel;
	}

	/**
	 * Get HTML Label for a specific HTML text. The HTML text will be inserted
	 * inside <html> and </html>.
	 * 
	 * @param value
	 *            HTML text.
	 * @return a JLabel with the HTML text supported.
	 * @see #wrapHtml(String)
	 */
	public static JLabel getHtmlLabel(Object value) {
		// The text is made bold and black inside html tags. The value is not escaped, so any
		// markup it contains is rendered.
		return new JLabel(getLabelHtmlText(value.toString(), HtmlColor.BLACK));
	}

	public static JLabel getHtmlLabel(Object value, HtmlColor htmlColor, Icon icon) {
		return new JLabel(getLabelHtmlText(value.toString(), htmlColor), icon, SwingConstants.LEADING);
	}

	private static String getLabelHtmlText(String string, HtmlColor labelColor) {
		return wrapHtml(fontColor(labelColor, textBold(string)));
	}

	/**
	 * Wraps the given HTML into open and close HTML tag. All HTML know that this is
	 * HTML to process.
	 * 
	 * @param text
	 *            text to format
	 * @return HTML text.
	 */
	public static String wrapHtml(String text) {
		return "<html>" + text + "</html>";
	}

	/**
	 * Method to set the font colour of a HTML text.
	 * 
	 * @param htmlColor
	 *            Set the colour of the font.
	 * @param text
	 *            the text to set the colour of.
	 * @return the HTML text with the colour set.
	 */
	public static String fontColor(HtmlColor htmlColor, String text) {
		// The text is inserted as given, with no escaping.
		return "<font color ='" + htmlColor.getColorString() + "'>" + text + "</font>";
	}

	/**
	 * Method to set the font size of the HTML text.
	 * 
	 * @param text
	 *            the text to format.
	 * @param fontSize
	 *            how large the font should be set to.
	 * @return the HTML text with the size set.
	 */
	public static String fontSize(String text, int fontSize) {
		return "<font size=" + fontSize + ">" + text + "</font>";
	}

	/**
	 * Method to set the bold text.
	 * 
	 * @param text
	 *            the text to set the bold value on.
	 * @return a text string with bold text.
	 */
	public static String textBold(String text) {
		return "<b>" + text + "</b>";
	}
}
