/*
 * Lays out Swing components on a container in a GridBagLayout, row by row. Each add call records
 * an Info holding the component's grid cell and placement flags, then moves a column cursor on;
 * newLine closes a row by marking its last entry and widening the grid's column count. Spacing,
 * indents and minimum button width come from the container font's metrics in dialog units. Nothing
 * is attached to the container until finish, which installs the Layout, turns each Info into
 * GridBagConstraints, links labels to the next component and adds filler panels when no component
 * grows. All add calls and Info modifiers must therefore come before finish.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class helps you to do layout on panels.
 */
public class PanelBuilder {
	/**
	 * Written to only by debugBorders, at trace level.
	 */
	private static final Log LOGGER = LogFactory.getLog(PanelBuilder.class.getName());
	/**
	 * Created on first use by getTitleFont and getSeparatorFont, then reused for every later title
	 * or separator label.
	 */
	private Font titleFont;
	private Font separatorFont;
	/**
	 * When true, the constructor doubles the container font and add copies that font onto each
	 * component. It starts false and nothing in this class changes it.
	 */
	private boolean EXTRA_LARGE_SPECIAL_FONTS = false;
	private final static boolean DEBUG_FILLER = false;
	/**
	 * One shared zero-size border that addField puts on check boxes, replacing their default
	 * border.
	 */
	private final static EmptyBorder NULL_BORDER = new EmptyBorder(0, 0, 0, 0);

	/**
	 * Before laying out, the parent is grown to at least the minimum layout size. For example, a
	 * 300x200 parent with minimum 350x180 becomes 350x200 and is laid out at that size.
	 */
	@SuppressWarnings("serial")
	protected static class Layout extends GridBagLayout {
		/*
		 * This class is used to adjust the size of frames, so that the minimum
		 * sizes are always respected when the window is resized.
		 */
		@Override
		public void layoutContainer(Container parent) {
			// getSize returns a new Dimension, so editing it changes nothing until setSize is
			// called.
			Dimension size = parent.getSize();
			Dimension minimumSize = this.minimumLayoutSize(parent);
			boolean modified = false;
			if (size.width < minimumSize.width) {
				size.width = minimumSize.width;
				modified = true;
			}
			if (size.height < minimumSize.height) {
				size.height = minimumSize.height;
				modified = true;
			}
			if (modified) {
				parent.setSize(size);
			}
			super.layoutContainer(parent);
		}
	}

	/**
	 * Placement record for one added component: its grid cell, its column span and flags set by
	 * the chained modifiers. All of these are read by getConstraints during finish.
	 */
	public static class Info {
		/**
		 * Number of columns covered when the entry is not the last of its row. add sets it from
		 * its spanx argument.
		 */
		public int spanx;
		private boolean novspacing;
		private boolean nohspacing;
		public boolean button;
		private boolean fillx;
		private PanelBuilder builder;
		/**
		 * Indices into anchors. The first index is the vertical alignment and the second the
		 * horizontal one.
		 */
		protected final static int START = 0;
		protected final static int CENTER = 1;
		protected final static int END = 2;
		/**
		 * anchors[aligny][alignx] gives the GridBag anchor. With the defaults aligny CENTER and
		 * alignx START this yields LINE_START.
		 */
		protected final static int[][] anchors = {
				{ GridBagConstraints.FIRST_LINE_START, GridBagConstraints.PAGE_START,
						GridBagConstraints.FIRST_LINE_END },
				{ GridBagConstraints.LINE_START, GridBagConstraints.CENTER,
						GridBagConstraints.LINE_END },
				{ GridBagConstraints.LAST_LINE_START, GridBagConstraints.PAGE_END,
						GridBagConstraints.LAST_LINE_END } };

		public Info(PanelBuilder builder, JComponent component, int x, int y) {
			super();
			this.builder = builder;
			this.component = component;
			this.x = x;
			this.y = y;
		}

		protected int y;
		protected int x;
		protected JComponent component;
		/**
		 * Set by newLine on the final entry of a row, so getConstraints stretches that entry to
		 * the grid's right edge.
		 */
		protected boolean last;
		/**
		 * Set by addLabel; getConstraints gives such entries the label indent.
		 */
		protected boolean label;
		protected boolean field;
		protected boolean growx;
		protected boolean growy;
		protected int alignx = START;
		protected int aligny = CENTER;

		/**
		 * Meant to run inside finish after its closing newLine, because the width of a row's last
		 * entry depends on builder.maxx.
		 */
		protected Object getConstraints() {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = anchors[aligny][alignx];
			gbc.gridx = x;
			gbc.gridy = y;
			// The last entry spans the rest of the grid. With maxx 4 and x 1 it gets gridwidth 3,
			// so shorter rows still reach the right edge.
			if (last) {
				gbc.gridwidth = builder.maxx - x;
			} else {
				gbc.gridwidth = spanx;
			}
			if (growx) {
				gbc.weightx = 1.0;
			}
			if (growy) {
				gbc.weighty = 1.0;
			}
			// fill depends only on fillx and growy. growx alone never sets fill, but every
			// modifier that sets growx also sets fillx.
			if (fillx && growy) {
				gbc.fill = GridBagConstraints.BOTH;
			} else if (fillx) {
				gbc.fill = GridBagConstraints.HORIZONTAL;
			} else if (growy) {
				gbc.fill = GridBagConstraints.VERTICAL;
			}
			// Gaps go only on the top and left, so they fall between neighbouring cells. The
			// checks below remove them on the first row and first column.
			gbc.insets = new Insets(novspacing ? 0 : builder.vspacing,
					nohspacing ? 0 : builder.hspacing, 0, 0);
			if (x == 0) {
				gbc.insets.left = 0;
			}
			if (y == 0) {
				gbc.insets.top = 0;
			}
			// A label not in the first column, or any label once a separator exists, gets
			// labelIndent as its left inset instead of hspacing or zero.
			if (label && (x != 0 || builder.hasSeparators)) {
				gbc.insets.left = builder.labelIndent;
			}
			return gbc;
		}

		public JComponent getComponent() {
			return component;
		}

		public Info fillx() {
			fillx = true;
			return this;
		}

		/**
		 * Stretches the component across its cell and gives it a share of the extra width.
		 */
		public Info growx() {
			fillx = true;
			growx = true;
			return this;
		}

		public Info growy() {
			growy = true;
			return this;
		}

		public Info growboth() {
			fillx = true;
			growx = true;
			growy = true;
			return this;
		}

		public Info north() {
			aligny = START;
			return this;
		}

		public Info south() {
			aligny = END;
			return this;
		}

		public Info east() {
			alignx = END;
			return this;
		}

		public Info west() {
			alignx = START;
			return this;
		}

		public Info novspacing() {
			novspacing = true;
			return this;
		}

		public Info nohspacing() {
			nohspacing = true;
			return this;
		}

		public Info nospacing() {
			novspacing = true;
			nohspacing = true;
			return this;
		}

		public Info hcenter() {
			alignx = CENTER;
			return this;
		}

		public Info vcenter() {
			aligny = CENTER;
			return this;
		}
	}

	/**
	 * Line height and width of 'M' in the container font: the base units for dluToHeight and
	 * dluToWidth.
	 */
	private int fontWidth;
	private int fontHeight;
	private int minButtonSize;
	private int vspacing;
	private int hspacing;
	private int margin;
	private int labelIndent;
	private boolean labelRight = false;
	private boolean hasSeparators;
	/**
	 * Entries in add order. finish adds them to the container in this order, and its
	 * label-to-field linking relies on it.
	 */
	protected List<Info> components = new ArrayList<Info>();
	protected JComponent container;
	/**
	 * Cursor for the next add: currx is the next free column and curry the current row.
	 */
	protected int currx;
	protected int curry;
	/**
	 * Widest row seen so far, in columns, updated by newLine. Row-end spans and filler positions
	 * are computed from it.
	 */
	protected int maxx;

	public PanelBuilder(JComponent container) {
		this.container = container;
		if (EXTRA_LARGE_SPECIAL_FONTS) {
			container.setFont(((container.getFont()).deriveFont(AffineTransform
					.getScaleInstance(2.0, 2.0))));
		}
		// Metrics are read once here, so later font changes on the container do not alter the
		// spacing.
		this.fontHeight = container.getFontMetrics(container.getFont()).getHeight();
		this.fontWidth = container.getFontMetrics(container.getFont()).charWidth('M');
		// With an 'M' 8 pixels wide and a 16-pixel line, minButtonSize is 40*8/4 = 80, hspacing 8,
		// vspacing and margin 4*16/8 = 8, and labelIndent 16.
		this.minButtonSize = dluToWidth(40);
		this.hspacing = dluToWidth(4);
		this.vspacing = dluToHeight(4);
		this.margin = dluToHeight(4);
		this.labelIndent = dluToWidth(8);
	}

	/**
	 * Call this once, after you have created all the layout.
	 */
	public void finish() {
		// Closes the open row so its last entry is marked and maxx and curry count it. An already
		// empty row is left unchanged.
		newLine();
		container.setLayout(new Layout());
		boolean padx = true;
		boolean pady = true;
		JLabel label = null;
		for (Iterator<Info> it = components.iterator(); it.hasNext();) {
			Info info = it.next();
			JComponent c = info.getComponent();
			container.add(c, info.getConstraints());
			// label holds the previous entry if that entry was a JLabel. The component after it
			// becomes its labelFor target and inherits its tooltip, unless either was already set.
			if (label != null) {
				if (label.getLabelFor() == null) {
					label.setLabelFor(c);
				}
				if (label.getToolTipText() != null && c.getToolTipText() == null) {
					c.setToolTipText(label.getToolTipText());
				}
			}
			if (c instanceof JLabel) {
				label = (JLabel) c;
			} else {
				label = null;
			}
			// A growing component takes the spare space, so a filler is added only in a direction
			// where nothing grows.
			if (info.growx) {
				padx = false;
			}
			if (info.growy) {
				pady = false;
			}
		}
		if (padx) {
			JPanel filler = new JPanel();
			filler.setMinimumSize(new Dimension(0, 0));
			filler.setPreferredSize(new Dimension(0, 0));
			// The horizontal filler sits in column maxx, right of all cells, spanning all curry
			// rows. Since no cell has width weight, its 0.1 weight takes all extra width.
			container.add(filler, new GridBagConstraints(this.maxx, 0, 1, this.curry,
					0.1, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
		if (pady) {
			JPanel filler = new JPanel();
			filler.setMinimumSize(new Dimension(0, 0));
			filler.setPreferredSize(new Dimension(0, 0));
			// The vertical filler sits in row curry, below all rows, spanning maxx columns and
			// taking all extra height.
			container.add(filler, new GridBagConstraints(0, this.curry, this.maxx, 1,
					0.0, 0.1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * An empty row is not counted. Repeated calls, such as the one finish makes right after
	 * addSeparator, therefore add no blank rows.
	 */
	public void newLine() {
		if (currx == 0) {
			return;
		}
		// Entries are appended in order, so the most recent one ends the row.
		Info info = components.get(components.size() - 1);
		info.last = true;
		if (maxx < currx) {
			maxx = currx;
		}
		currx = 0;
		curry++;
	}

	/**
	 * 
	 * @param component
	 * @param spanx
	 *            how many components this component will span
	 * @return configuration object, so you can set special properties on
	 *         component
	 */
	public Info add(JComponent component, int spanx) {
		if (EXTRA_LARGE_SPECIAL_FONTS) {
			component.setFont(this.container.getFont());
		}
		// Unless already set, the current preferred size is pinned as the minimum, which the
		// Layout then keeps. Setting the preferred size to itself fixes it against later content
		// changes.
		if (!component.isMinimumSizeSet()) {
			component.setMinimumSize(component.getPreferredSize());
		}
		if (!component.isPreferredSizeSet()) {
			component.setPreferredSize(component.getPreferredSize());
		}
		Info info = new Info(this, component, currx, curry);
		info.spanx = spanx;
		components.add(info);
		// Moves the cursor by spanx, so with spanx 2 the next component lands two columns further
		// right.
		currx += spanx;
		return info;
	}

	public Info add(JComponent component) {
		return add(component, 1);
	}

	/**
	 * Only the minimum is set here. add keeps it and fixes the preferred size from the component.
	 */
	public Info add(JComponent component, Dimension dimension) {
		component.setMinimumSize(dimension);
		return add(component);
	}

	public Info addLabel(String string) {
		return addLabel(new JLabel(string));
	}

	public Info addLabel(String string, String toolTip) {
		JLabel label = new JLabel(string);
		label.setToolTipText(toolTip);
		return addLabel(label);
	}

	/**
	 * With labelRight the label is anchored to the east; otherwise it fills its cell's width.
	 */
	public Info addLabel(JComponent component) {
		Info info = add(component);
		info.label = true;
		if (labelRight) {
			info.east();
		} else {
			info.fillx();
		}
		return info;
	}

	public Info addField(JComponent component, int spanx) {
		// check boxes get an empty border
		if (component instanceof JCheckBox) {
			component.setBorder(NULL_BORDER);
		}
		Info info = add(component, spanx);
		info.field = true;
		return info;
	}

	public Info addField(JComponent component) {
		return addField(component, 1);
	}

	public Info addButton(Action action) {
		return addButton(new JButton(action));
	}

	public Info addButton(JComponent component) {
		Dimension size = component.getPreferredSize();
		// Narrower buttons are widened to minButtonSize; add then fixes this width as the minimum
		// too.
		if (size.width < minButtonSize) {
			size.width = minButtonSize;
			component.setPreferredSize(size);
		}
		Info info = add(component);
		info.button = true;
		return info;
	}

	/**
	 * A null string gives a bare separator line with no heading.
	 */
	public Info addSeparator(String string) {
		JLabel label = null;
		if (string != null) {
			label = new JLabel(string);
			label.setFont(getSeparatorFont());
		}
		return addSeparator(label);
	}

	public Info addTitle(String string) {
		JLabel label = null;
		if (string != null) {
			label = new JLabel(string);
			label.setFont(getTitleFont());
		}
		return addSeparator(label);
	}

	/**
	 * Puts an optional heading and a horizontal line in their own panel, which takes a whole row:
	 * the panel grows in width and newLine ends the row. hasSeparators is read only in finish, so
	 * labels added before the separator are indented as well.
	 */
	public Info addSeparator(JComponent label) {
		hasSeparators = true;
		JPanel panel = new JPanel(new GridBagLayout());
		// No top gap on the first row, matching getConstraints.
		int top = curry == 0 ? 0 : vspacing;
		int left = 0;
		if (label != null) {
			panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(
							top, hspacing, vspacing, 0), 0, 0));
			// A gap between heading and line is left only when there is a heading.
			left = hspacing;
		}
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		panel.add(separator, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, left, 0, hspacing), 0, 0));
		Info info = add(panel).growx();
		newLine();
		return info;
	}

	private Font getSeparatorFont() {
		if (separatorFont == null) {
			Font font = new JLabel().getFont();
			separatorFont = font.deriveFont(font.getStyle() | Font.BOLD);
		}
		return separatorFont;
	}

	private Font getTitleFont() {
		if (titleFont == null) {
			Font font = new JLabel().getFont();
			// Bold and scaled 1.5 times, so a 12-point base font draws at 18.
			titleFont = font.deriveFont(font.getStyle() | Font.BOLD,
					AffineTransform.getScaleInstance(1.5, 1.5));
		}
		return titleFont;
	}

	public Border createMarginBorder() {
		return new EmptyBorder(margin, margin, margin, margin);
	}

	public Border createSpacingBorder() {
		return new EmptyBorder(vspacing, hspacing, vspacing, hspacing);
	}

	/**
	 * If labelRight is true, labels are right justified in their grid cells. By
	 * default they will be left justified in their grid cells.
	 */
	public void setLabelRight(boolean right) {
		labelRight = right;
	}

	Dimension dluToPixels(Dimension dimension) {
		return dluToPixels(dimension.width, dimension.height);
	}

	private Dimension dluToPixels(int width, int height) {
		return new Dimension(dluToWidth(width), dluToHeight(height));
	}

	/**
	 * Converts vertical dialog units to pixels.
	 * 
	 * @param height
	 *            in dialog units
	 * @return height in pixels
	 */
	public int dluToHeight(int height) {
		// A vertical dialog unit is an eighth of the line height. With 16-pixel lines, 4 units
		// give 8 pixels; integer division drops fractions.
		return height * this.fontHeight / 8;
	}

	/**
	 * Converts horizontal dialog units to pixels.
	 * 
	 * @param width
	 *            in dialog units
	 * @return width in pixels
	 */
	public int dluToWidth(int width) {
		// A horizontal dialog unit is a quarter of the width of 'M'. With 'M' 7 pixels wide, 40
		// units give 70 pixels.
		return width * this.fontWidth / 4;
	}

	public static void debugBorders(JComponent c) {
		debugBorders(c, 0, "");
	}

	/**
	 * Walks the component tree and gives each JComponent a titled border named by its dotted path
	 * of child indices. Under the root's empty name, the second child of the first child is titled
	 * "0.1".
	 */
	public static void debugBorders(JComponent c, int depth, String name) {
		LOGGER.trace(name + ": " + c);
		try {
			c.setBorder(new TitledBorder(name));
		} catch (Exception e) {
		}
		if (name.length() > 0) {
			name += '.';
		}
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JComponent) {
				JComponent child = (JComponent) children[i];
				debugBorders(child, depth + 1, name + i);
			}
		}
	}

	/**
	 * Replaces any existing container border with an equal margin on all four sides.
	 */
	public void addMargin() {
		container.setBorder(createMarginBorder());
	}

	public void addSpacing() {
		container.setBorder(createSpacingBorder());
	}

	public int getHspacing() {
		return hspacing;
	}

	/**
	 * Read when finish builds constraints and when addSeparator runs, so a new value affects only
	 * those later calls.
	 */
	public void setHspacing(int hspacing) {
		this.hspacing = hspacing;
	}

	public int getVspacing() {
		return vspacing;
	}

	public void setVspacing(int vspacing) {
		this.vspacing = vspacing;
	}

	public int getMargin() {
		return margin;
	}

	/**
	 * Recomputed on each call as 8 dialog units wide, the same width as labelIndent at
	 * construction.
	 */
	public int getCheckIndent() {
		return dluToWidth(8);
	}

	public int getLabelIndent() {
		return labelIndent;
	}
}
