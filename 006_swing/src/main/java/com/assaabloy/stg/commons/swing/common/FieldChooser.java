/*
 * Lets the user split items between two single-column tables, an available list and a selected
 * list, moving highlighted rows across with the arrow buttons, a double-click or an optional Enter
 * binding. Each of these paths ends in transferItems, which appends the rows to the target model,
 * deletes them from the source, re-sorts the target, reselects the moved items there and then
 * notifies the registered ItemTransferListeners. One selection listener serves both tables: when
 * one table's selection settles it clears the other, and it enables each arrow action only while
 * that action's source table has selected rows. CellRenderer draws each item through the
 * translations map and paints ErroneousAware items red when they fail validation.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.table.sortedtable.ListTableModel;
import com.assaabloy.stg.commons.swing.common.table.sortedtable.SortedTable;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Field chooser that consists of two list views with a table header and two
 * arrow buttons to transfer items between lists.
 * <p>
 * The row index starts at index 0.
 * <p>
 * <b>Warning multi selections and multi removes from lists may get funky when
 * handled in the removeAction from model!</b> <br>
 * Always take selected indexes in accending order and remove from highest
 * index to lowest index.
 */
public class FieldChooser<T> extends JPanel {

    /**
     * Maps an item to the object displayed in its place in either table; a lookup that finds no
     * entry leaves the item displayed as itself.
     */
    protected Map translations = new HashMap();
    protected ListTableModel<T> availableModel;
    protected ListTableModel<T> selectedModel;
    protected JTable availableTable;
    protected JTable selectedTable;
    protected AbstractAction addAction;
    protected AbstractAction removeAction;

    /**
     * Called in registration order after every transfer.
     */
    private List<ItemTransferListener> listeners = new ArrayList<ItemTransferListener>();

    /**
     * The available list is copied, and each selected item is removed from the copy once. For
     * example, available [A, B, C] with selected [B] gives an available model of [A, C], while
     * selected [D] throws. createActions must run before createContents, because the move buttons
     * are built from addAction and removeAction. createContents must run before the listeners are
     * attached, because the tables only exist after it.
     */
    public FieldChooser(final List<? extends T> available, final String availableLabel,
	    final List<? extends T> selected, final String selectedLabel, final boolean sortSelected) {

        // Check with the nonselected fields
        final List<T> availableList = new ArrayList<T>(available);
        for (final T aSelected : selected) {
            if (!availableList.remove(aSelected)) {
		throw new IllegalArgumentException("selected field " + aSelected
			+ " does not exist in the available list");
            }
        }

        // Create the models
        this.availableModel = new ListTableModel<T>(availableLabel, availableList);
        this.availableModel.setSortable(true);
        this.selectedModel = new ListTableModel<T>(selectedLabel, selected);
        this.selectedModel.setSortable(sortSelected);

        // Create actions
        this.createActions();

        // Create the main contents
        this.createContents();

        // Add listeners
        final ListSelectionListener listSelectionListener = new ListSelectionListener() {
            // The same listener instance is registered on both selection models, so clearing the
            // other table's selection calls back into this method. While this flag is set, that
            // nested call returns at once and cannot clear the first table's selection in turn.
            private boolean preventUpdates;

            public void valueChanged(final ListSelectionEvent e) {
        	if (!this.preventUpdates) {
        	    // Clearing waits for the final event of a drag, but updateActions below runs on
        	    // every event, including adjusting ones.
        	    if (!e.getValueIsAdjusting()) {
        		this.preventUpdates = true;
        		final Object source = e.getSource();
        		if (source.equals(FieldChooser.this.availableTable.getSelectionModel())) {
        		    FieldChooser.this.selectedTable.getSelectionModel().clearSelection();
        		} else if (source.equals(FieldChooser.this.selectedTable.getSelectionModel())) {
        		    FieldChooser.this.availableTable.getSelectionModel().clearSelection();
        		}
        		this.preventUpdates = false;
        	    }
        	    FieldChooser.this.updateActions();
        	}
            }
        };
        this.availableTable.getSelectionModel().addListSelectionListener(listSelectionListener);
        this.selectedTable.getSelectionModel().addListSelectionListener(listSelectionListener);

        this.availableTable.addMouseListener(new MouseAdapter() {
            @Override
	    public void mouseClicked(final MouseEvent e) {
        	// The first click of a double-click has already selected the row, so this moves every
        	// row selected at that moment, which can be several rows.
        	if (e.getClickCount() >= 2) {
        	    FieldChooser.this.transferItems(FieldChooser.this.availableTable,
        		    FieldChooser.this.selectedTable);
        	}
            }
        });

        this.selectedTable.addMouseListener(new MouseAdapter() {
            @Override
	    public void mouseClicked(final MouseEvent e) {
        	if (e.getClickCount() >= 2) {
        	    FieldChooser.this.transferItems(FieldChooser.this.selectedTable,
        		    FieldChooser.this.availableTable);
        	}
            }
        });

        // Use the panel's focus traversal keys so that tabbing leaves the tables
        this.availableTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
		getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        this.availableTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
		getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

        this.selectedTable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
		getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        this.selectedTable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
		getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

        // Sets the starting enabled state of both actions from the tables' current selections.
        this.updateActions();
    }

    /**
     * Binds Enter in each table's focused-component input map to the given action, using the
     * action object itself as the action-map key. It can be called at any time after construction.
     */
    public void setEnterListener(final Action action) {
	final KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	this.availableTable.getInputMap().put(enter, action);
	this.availableTable.getActionMap().put(action, action);
	this.selectedTable.getInputMap().put(enter, action);
	this.selectedTable.getActionMap().put(action, action);
    }

    public FieldChooser(final List<? extends T> available, final String availableLabel,
	    final List<? extends T> selected, final String selectedLabel) {
        this(available, availableLabel, selected, selectedLabel, true);
    }

    /**
     * Reads column 0 of every row in model order into a new list, so editing the returned list
     * does not change the chooser.
     */
    public List<T> getSelectedItems() {
	final List<T> items = new ArrayList<T>(this.selectedModel.getRowCount());
        for (int i = 0; i < this.selectedModel.getRowCount(); i++) {
            items.add(this.selectedModel.getValueAt(i, 0));
        }
        return items;
    }

    /**
     * Same approach as getSelectedItems, applied to the available model.
     */
    public List<T> getAvailbleItems() {
	final List<T> items = new ArrayList<T>(this.availableModel.getRowCount());
        for (int i = 0; i < this.availableModel.getRowCount(); i++) {
            items.add(this.availableModel.getValueAt(i, 0));
        }
        return items;
    }

    /**
     * Appends to the available model only; the selected model is not consulted.
     */
    public void addAvailableItem(final T item) {
        this.availableModel.add(item);
    }

    public void addAvailableItems(final List<? extends T> available) {
        this.availableModel.addAll(available);
    }

    /**
     * Each item is removed from both models, so the caller does not need to know which side holds
     * it.
     */
    public void deleteItems(final List<T> items) {
	for (final Object element : items) {
	    final T item = (T) element;
	    this.availableModel.remove(item);
	    this.selectedModel.remove(item);
	}
    }

    /**
     * Every selected item is validated before either model is touched, so a bad argument leaves
     * both lists unchanged. Removal takes one occurrence per selected entry: [A, A] selected needs
     * at least two A's in available.
     */
    public void addAvailableAndSelectedItems(final List<? extends T> available,
	    final List<? extends T> selecteds) {
	final List<T> availableList = new ArrayList<T>(available);
	for (final T selected : selecteds) {
	    if (!availableList.remove(selected)) {
		throw new IllegalArgumentException("selecteds field " + selected
			+ " does not exist in the available list");
	    }
	}
        this.availableModel.removeAll();
        this.availableModel.addAll(availableList);
        this.selectedModel.removeAll();
        this.selectedModel.addAll(selecteds);

    }

    public void clearAvailable() {
        this.availableModel.removeAll();
    }

    /**
     * The add button follows the available table's selection and the remove button follows the
     * selected table's selection.
     */
    protected void updateActions() {
        this.addAction.setEnabled(this.availableTable.getSelectedRowCount() > 0);
        this.removeAction.setEnabled(this.selectedTable.getSelectedRowCount() > 0);
    }

    /**
     * Lays out left to right: the available table, the button column, then the selected table,
     * each in a scroll pane with a preferred size of 150 by 200. Both tables draw Object cells
     * with CellRenderer, and their header columns cannot be dragged or resized.
     */
    private void createContents() {
	final Dimension listSize = new Dimension(150, 200);
	final PanelBuilder builder = new PanelBuilder(this);

	// Available list
	this.availableTable = new SortedTable(this.availableModel);
        this.availableTable.getTableHeader().setReorderingAllowed(false);
        this.availableTable.getTableHeader().setResizingAllowed(false);
        this.availableTable.setDefaultRenderer(Object.class, new CellRenderer());
	final JScrollPane availableScroll = new JScrollPane(this.availableTable);
        availableScroll.setPreferredSize(listSize);
	builder.add(availableScroll).growx().growy();

	// Add/remove buttons
	final JPanel moveButtonPanel = this.createMoveButtonPanel();
	builder.add(moveButtonPanel);

	// Selected list
        this.selectedTable = new SortedTable(this.selectedModel);
        this.selectedTable.setDefaultRenderer(Object.class, new CellRenderer());
        this.selectedTable.getTableHeader().setReorderingAllowed(false);
        this.selectedTable.getTableHeader().setResizingAllowed(false);
	final JScrollPane selectedScroll = new JScrollPane(this.selectedTable);
        selectedScroll.setPreferredSize(listSize);
	builder.add(selectedScroll).growx().growy();

	builder.finish();

	// Modify the selection model to have Control+Click and Shift+Click
	this.availableTable.getSelectionModel().setSelectionMode(
		ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	this.selectedTable.getSelectionModel().setSelectionMode(
		ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @SuppressWarnings("unchecked")
    protected void transferItems(final JTable sourceTable, final JTable targetTable) {
	// Both models are used raw, so one method serves both directions.
	final ListTableModel source = (ListTableModel) sourceTable.getModel();
	final ListTableModel target = (ListTableModel) targetTable.getModel();
	final int[] rows = sourceTable.getSelectedRows();
	// The LinkedHashSet keeps the moved values in selection order for the reselection pass and for
	// the listeners.
	final Set<Object> values = new LinkedHashSet<Object>();
	for (final int row : rows) {
	    final Object value = source.get(row);
	    values.add(value);
	    target.add(value);
	}
	// Rows are deleted from the highest index down so the remaining indexes stay valid. With
	// selected rows {1, 3}, deleting 3 first leaves row 1 in place; deleting 1 first would shift
	// the old row 3 to index 2.
	for (int i = rows.length - 1; i >= 0; i--) {
	    source.remove(rows[i]);
	}

	// Re-sort the target table
	target.setSortOrder(target.getSortOrder());

	// Set selection of the target list
	targetTable.clearSelection();
	// The moved items are found again by value, since re-sorting may have placed them anywhere.
	// Each match is selected and scrolled into view, so the view ends at the last match.
	for (int i = 0; i < targetTable.getRowCount(); i++) {
	    final Object value = target.get(i);
	    if (values.contains(value)) {
		targetTable.getSelectionModel().addSelectionInterval(i, i);
		targetTable.scrollRectToVisible(targetTable.getCellRect(i, 0, true));
	    }
	}

	// After a transfer in either direction, the error flag is reset on every ErroneousAware item
	// in the selected model, not just on the moved ones.
	for (int i = 0; i < this.selectedModel.getRowCount(); i++) {
	    final Object val = this.selectedModel.getValueAt(i, 0);
	    if (val instanceof ErroneousAware) {
		((ErroneousAware) val).setErrorState(false);
	    }
	}
	// The direction is chosen by comparing the source with the available model by identity.
	this.fireItemTransfered(values, source, target, source == this.availableModel ? ItemTransferListener.AVAILABLE_TO_SELECTED
		: ItemTransferListener.SELECTED_TO_AVALIBLE);
    }

    protected void createActions() {
	// Both actions call transferItems with the tables in opposite order, matching the double-click
	// handlers.
	this.addAction = new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		FieldChooser.this.transferItems(FieldChooser.this.availableTable,
			FieldChooser.this.selectedTable);
	    }
	};

	this.removeAction = new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		FieldChooser.this.transferItems(FieldChooser.this.selectedTable,
			FieldChooser.this.availableTable);
	    }
	};
    }

    // Creates a square icon button without margins
    protected JButton createMoveButton(final Action action, final ImageIcon icon) {
	final JButton button = new JButton(action);
        button.setIcon(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
	// Widens or heightens the preferred size to the larger side; a preferred size of 20 by 26
	// becomes 26 by 26.
	final Dimension size = button.getPreferredSize();
	if (size.width < size.height) {
	    size.width = size.height;
	} else {
	    size.height = size.width;
	}
	button.setPreferredSize(size);
	return button;
    }

    /**
     * Stacks the forward (add) button above the back (remove) button on separate lines.
     */
    protected JPanel createMoveButtonPanel() {
	final JPanel panel = new JPanel();

	final PanelBuilder builder = new PanelBuilder(panel);
        builder.add(this.createMoveButton(this.addAction, ImageIconToolkit.FORWARD_ICON));
	builder.newLine();
        builder.add(this.createMoveButton(this.removeAction, ImageIconToolkit.BACK_ICON));
	builder.finish();
	return panel;
    }

    @SuppressWarnings("unchecked")
    public void setAvailableTableRenderer(final Class clazz, final TableCellRenderer renderer) {
        this.availableTable.setDefaultRenderer(clazz, renderer);
    }

    @SuppressWarnings("unchecked")
    public void setSelectedTableRenderer(final Class clazz, final TableCellRenderer renderer) {
        this.selectedTable.setDefaultRenderer(clazz, renderer);
    }

    @SuppressWarnings("unchecked")
    public void setTableRenderer(final Class clazz, final TableCellRenderer renderer) {
	this.setAvailableTableRenderer(clazz, renderer);
	this.setSelectedTableRenderer(clazz, renderer);
    }

    public JTable getSelectedTable() {
        return this.selectedTable;
    }

    public JTable getAvailableTable() {
        return this.availableTable;
    }

    /**
     * Adds translation lookup and error colouring on top of a plain default renderer.
     */
    protected class CellRenderer implements TableCellRenderer {

	/**
	 * The default Object renderer of a separate, unused JTable, so text is drawn the way the
	 * current look and feel draws table cells.
	 */
	private TableCellRenderer renderer = new JTable()
		.getDefaultRenderer(Object.class);
	private Color selectedColor = UIManager
		.getColor("Tree.selectionBackground");
	private Color defaultColor = UIManager
		.getColor("Table.focusCellBackground");

	@SuppressWarnings("deprecation")
        public Component getTableCellRendererComponent(final JTable table, Object value,
		final boolean isSelected, final boolean hasFocus, final int row, final int column) {
	    boolean error = false;

	    // A JLabel value is itself the cell component: only its background is set from the
	    // selection state, and translation and validation are skipped.
	    if (value instanceof JLabel) {
		final JLabel label = (JLabel) value;
		label.setOpaque(true);
		if (isSelected) {
		    label.setBackground(this.selectedColor);
		} else {
		    label.setBackground(this.defaultColor);
		}
		return (Component) value;
	    }

	    // Validation runs on the original item, before it is swapped for its translation.
	    if (value instanceof ErroneousAware) {
		final ErroneousAware ea = (ErroneousAware) value;
		if (!ea.validateValues(false)) {
		    error = true;
		}
	    }

	    // The key is the original item, so equal items share one translation.
	    final Object translation = FieldChooser.this.translations.get(value);

	    if (translation != null) {
		value = translation;
	    }
	    final Component c = this.renderer.getTableCellRendererComponent(table, value, isSelected,
		    hasFocus, row, column);
	    if (error) {
		c.setForeground(java.awt.Color.red);
	    }
	    return c;

	}

    }

    /**
     * Returns the map itself, so entries put into it affect the tables from their next repaint.
     */
    public Map getTranslations() {
        return this.translations;
    }

    /**
     * Replaces the map reference; CellRenderer reads the current field on every cell it draws.
     */
    public void setTranslations(final Map map) {
        this.translations = map;
    }

    public void addItemTransferListener(final ItemTransferListener listener) {
        this.listeners.add(listener);
    }

    public void removeItemTransferListener(final ItemTransferListener listener) {
        this.listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private void fireItemTransfered(final Set values, final ListTableModel source,
	    final ListTableModel target, final int direction) {
	for (final ItemTransferListener listener : this.listeners) {
	    listener.itemsTransfered(values, source, target, direction);
	}
    }

    /**
     * Both models get the same comparator, so items keep one ordering whichever side they are on.
     */
    public void setComparator(final Comparator<? super T> comparator) {
        this.availableModel.setComparator(comparator);
        this.selectedModel.setComparator(comparator);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.availableTable.setEnabled(enabled);
        this.selectedTable.setEnabled(enabled);
        this.addAction.setEnabled(enabled);
        this.removeAction.setEnabled(enabled);
    }

    /**
     * Returns the highlighted rows of the available table first, then those of the selected table.
     * Because the selection listener clears one table when the other's selection settles, usually
     * only one table contributes.
     */
    public List<T> getSelectedListItems() {

	final List<T> selectedItems = new LinkedList<T>();

	// get the index of the selected components
	int[] selectedIndexes = this.availableTable.getSelectedRows();
	for (final int selectedIndexe : selectedIndexes) {
	    // add the selected items to the list
	    selectedItems.add(this.availableModel.get(selectedIndexe));
	}

	selectedIndexes = this.selectedTable.getSelectedRows();
	for (final int selectedIndexe : selectedIndexes) {
	    selectedItems.add(this.selectedModel.get(selectedIndexe));
	}

	return selectedItems;
    }

    // TESTING
    public static void main(final String[] args) {
	XPanel.setSystemLookAndFeel();
	final List<String> available = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            available.add("Parameter" + i);
        }
        Collections.shuffle(available);
	final List<String> selected = new ArrayList<String>();
        selected.add(available.get(3));
        selected.add(available.get(7));
	final FieldChooser<String> chooser = new FieldChooser<String>(available, "available", selected,
		"selected");
	final XPanel panel = new XPanel();
	final PanelBuilder builder = new PanelBuilder(panel);
	builder.addMargin();
	builder.add(chooser).growx().growy();
	builder.finish();
	XPanel.testPanel(panel);
    }
}
