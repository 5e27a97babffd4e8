package com.assaabloy.stg.commons.swing.displayreader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;

/**
 * Shows a line of text as a dot-matrix display, each character painted from the rows of its
 * pixel map ('x' lit, '.' dark). The text goes to and from the clipboard as a whole through a
 * DisplayTransferHandler.
 * 
 **/
public class DisplayPanel extends JComponent
{
	private static final int DOT_SIZE = 3;

	private final PixMap<String> font;
	private String text = "";

	public DisplayPanel(PixMap<String> font)
	{
		this.font = font;
		setForeground(Color.GREEN);
		setBackground(Color.BLACK);
		setOpaque(true);
		setTransferHandler(new DisplayTransferHandler());
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		// Null becomes "", so the size and paint loops never meet a null text.
		this.text = text == null ? "" : text;
		// The preferred size depends on the text, so the layout is redone before repainting.
		revalidate();
		repaint();
	}

	/**
	 * The display has no partial selection: its whole text is selected.
	 */
	public String getSelectedText()
	{
		return text;
	}

	/**
	 * Takes plain text as the new display text; other data is refused.
	 */
	public boolean insertData(Transferable t)
	{
		if (!t.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
			return false;
		}
		try
		{
			setText((String) t.getTransferData(DataFlavor.stringFlavor));
			return true;
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			return false;
		}
	}

	/**
	 * After the text was moved away the display is empty.
	 */
	public void moveDone()
	{
		setText("");
	}

	public Dimension getPreferredSize()
	{
		int width = 0;
		int height = 0;
		for (int i = 0; i < text.length(); i++)
		{
			// Each character is looked up as a one-character string; its width is its longest row
			// and its height its number of rows.
			List<String> rows = font.getPixMap(text.substring(i, i + 1));
			height = Math.max(height, rows.size());
			int columns = 0;
			for (String row : rows)
			{
				columns = Math.max(columns, row.length());
			}
			// The +1 is a dark gap column; e.g. two 5-column characters give 12 columns, 36 pixels
			// at DOT_SIZE 3.
			width += columns + 1;
		}
		// Empty text gives a 0 by 0 size.
		return new Dimension(width * DOT_SIZE, height * DOT_SIZE);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		// The component is opaque, so every pixel is painted, background first.
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		int x = 0;
		for (int i = 0; i < text.length(); i++)
		{
			List<String> rows = font.getPixMap(text.substring(i, i + 1));
			int columns = 0;
			for (int y = 0; y < rows.size(); y++)
			{
				String row = rows.get(y);
				columns = Math.max(columns, row.length());
				for (int c = 0; c < row.length(); c++)
				{
					if (row.charAt(c) == 'x')
					{
						// A dot is DOT_SIZE - 1 pixels square, leaving one background pixel
						// between dots; any character other than 'x' stays dark.
						g.fillRect((x + c) * DOT_SIZE, y * DOT_SIZE, DOT_SIZE - 1, DOT_SIZE - 1);
					}
				}
			}
			// This must advance as getPreferredSize does, or the painting and the size disagree.
			x += columns + 1;
		}
	}
}
