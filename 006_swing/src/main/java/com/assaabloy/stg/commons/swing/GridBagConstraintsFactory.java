/*
 * Builds GridBagConstraints for a GridBagLayout filled row by row. It keeps one template per
 * column, plus a cursor of column (currx) and row (curry). Each next call clones the template for
 * the current column and applies any span, weight, anchor or fill overrides. It then moves the
 * cursor and picks insets from the XPanel constants. A width of 0 (GridBagConstraints.REMAINDER)
 * ends the row, so constraints must be requested in the same order the components are added.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

public class GridBagConstraintsFactory {
    /**
     * Spans the remaining columns and rows (both spans are 0, i.e. REMAINDER) and takes all spare
     * space. filler() returns this same instance on every call, so any change to it affects later
     * callers.
     */
    GridBagConstraints FILLER = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
            1,//weightx
            1,//weighty
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,//ipadx
            0//ipady
    );
    /**
     * One column wide but spans the remaining rows, and takes only spare height.
     */
    GridBagConstraints VFILLER = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0,
            0,//weightx
            1,//weighty
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,//ipadx
            0//ipady
    );
    /**
     * Spans the remaining columns in one row, and takes only spare width.
     */
    GridBagConstraints HFILLER = new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
            1,//weightx
            0,//weighty
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0,//ipadx
            0//ipady
    );


    /**
     * Sum of the widths handed out since the last row end; it indexes the column template used by
     * the next call.
     */
    private int currx;
    private int curry;
    /**
     * Column templates indexed by column. Entry 0 always exists from the constructor, so the list
     * is never empty when getColumnTemplate clones its last element.
     */
    ArrayList<GridBagConstraints> templates = new ArrayList<GridBagConstraints>();

    /**
     * The base template makes cells keep their preferred size, aligned to the line start. Columns
     * added later inherit this by cloning.
     */
    public GridBagConstraintsFactory(Component parent) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.NONE;
        templates.add(gbc);
        currx = 0;
        curry = 0;
    }

    /**
     * Column 2 is created before column 1 gets weightx 1, so column 2 and any later clones of it
     * keep weightx 0. Only the value column stretches.
     */
    public void useLabelValue() {
        getColumnTemplate(0);
        getColumnTemplate(2);
        GridBagConstraints valueColulmn = getColumnTemplate(1);
        valueColulmn.weightx = 1;
    }

    /**
     * Insets are chosen only from whether the row and column counters are zero, using the NW, N, W
     * or plain XPanel constants.
     */
    void setInsets(GridBagConstraints gbc) {
        if (curry == 0) {
            if (currx == 0) {
                gbc.insets = XPanel.NW_INSETS;
            } else {
                gbc.insets = XPanel.N_INSETS;
            }
        } else {
            if (currx == 0) {
                gbc.insets = XPanel.W_INSETS;
            } else {
                gbc.insets = XPanel.INSETS;
            }
        }
    }

    /**
     * Returns the live template, not a copy, so changing it alters every later cell in that
     * column. A negative x skips the loop and makes get throw.
     */
    public GridBagConstraints getColumnTemplate(int x) {
        // Grows the list by cloning the last template. For example, with one template and x = 3,
        // three copies of template 0 are added.
        while (x >= templates.size()) {
            GridBagConstraints gbc = (GridBagConstraints) templates.get(templates.size() - 1).clone();
            templates.add(gbc);
        }
        return templates.get(x);
    }

    /**
     * height is only copied into the constraints. The cursor moves by width alone, so rows covered
     * by a tall cell are not tracked.
     */
    public GridBagConstraints next(int width, int height) {
        // The template is cloned so the per-cell overrides below never leak into the column
        // template.
        GridBagConstraints gbc = (GridBagConstraints) getColumnTemplate(currx).clone();
        gbc.gridwidth = width;
        gbc.gridheight = height;
        currx += width;
        setInsets(gbc);
        // A width of 0 means REMAINDER: the row is finished, so the cursor returns to column 0 of
        // the next row.
        if (width == 0) {
            currx = 0;
            curry += 1;
        }
        return gbc;
    }

    public GridBagConstraints next() {
        return next(1, 1);
    }

    /**
     * The weights given here replace the column template's weights for this one cell.
     */
    public GridBagConstraints next(double weightx, double weighty) {
        GridBagConstraints gbc = next(1, 1);
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        return gbc;
    }

    public GridBagConstraints next(double weightx, double weighty, int anchor, int fill) {
        GridBagConstraints gbc = next(weightx, weighty);
        gbc.anchor = anchor;
        gbc.fill = fill;
        return gbc;
    }

    /**
     * Reorders the arguments to reach the width/height-first overload, then applies anchor and
     * fill.
     */
    public GridBagConstraints next(double weightx, double weighty, int anchor, int fill, int width, int height) {
        GridBagConstraints gbc = next(width, height, weightx, weighty);
        gbc.anchor = anchor;
        gbc.fill = fill;
        return gbc;
    }

    public GridBagConstraints next(int width, int height, double weightx, double weighty) {
        GridBagConstraints gbc = next(width, height);
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        return gbc;
    }

    public GridBagConstraints next(int width, int height, double weightx, double weighty, int anchor, int fill) {
        GridBagConstraints gbc = next(width, height, weightx, weighty);
        gbc.anchor = anchor;
        gbc.fill = fill;
        return gbc;
    }

    /**
     * Ends the current row with a cell one row high.
     */
    public GridBagConstraints last() {
        return next(0, 1);
    }
    
    public GridBagConstraints last(double weightx, double weighty) {
        return next(0, 1, weightx, weighty);
    }
    
    public GridBagConstraints last(double weightx, double weighty, int anchor, int fill) {
        GridBagConstraints gbc = next(0, 1, weightx, weighty);
        gbc.anchor = anchor;
        gbc.fill = fill;
        return gbc;
    }

    /**
     * Counts the column templates created so far, not the cells handed out.
     */
    int getWidth() {
        return templates.size();
    }

    /**
     * Returns a shared instance; see FILLER.
     */
    public GridBagConstraints filler() {
        return FILLER;
    }
    public GridBagConstraints vfiller() {
        return VFILLER;
    }
    public GridBagConstraints hfiller() {
        return HFILLER;
    }
}
