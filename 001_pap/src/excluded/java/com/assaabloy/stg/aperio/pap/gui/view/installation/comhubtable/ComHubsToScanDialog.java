/*
 * Dialog that lets the user pick which com hubs to retrieve after a scan. setComHubs builds a
 * fresh map of check states and a ComHubSelectionModel over it, then installs the sorter, column
 * layout and renderers. Confirming submits the checked hubs to the InstallationController, or the
 * single highlighted row when none are checked. Rescan closes the dialog and starts a new scan.
 * The table is created lazily, with keyboard shortcuts for checking and unchecking all rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.ComHubsSelectionModel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.TableMenu;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog2;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.SecurityModeCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.StatusCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.UhfLinkQualityCellRenderer;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class ComHubsToScanDialog extends BaseDialog2 {

	private static final Dimension dialogSize = new Dimension(530, 530);
	private static final int headerHeight = 25;
	private static final int rowHeight = 20;
	/**
	 * These are model column indices and must match ComHubsSelectionModel ordinals: address is 1 and
	 * UHF link is 3.
	 */
	private static final int sortColumnAddress = 1;
	private static final int sortColumnUhfLink = 3;

	/**
	 * Receives both the chosen hubs and rescan requests.
	 */
	private final InstallationController listener;
	private JTable table;
	private SelectAllHeaderRenderer headerRenderer;
	private ComHubSelectionModel tableModel;
	/**
	 * Check state per hub, in insertion order. The same map is handed to the table model, so both
	 * work on one set of check marks.
	 */
	private Map<ComHub, Boolean> selectionMap;
	private ComHubRowSorter<ComHubSelectionModel> rowSorter;
	private JButton rescanButton;

	private ComHubsToScanDialog(Window owner, InstallationController listener) {
		super(owner, HelpIDKey.COMHUBS_TO_SCAN_SELECTION);
		this.listener = listener;
		setTitle(ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.title"));
	}

	/**
	 * Builds the dialog before returning it. The table stays empty until setComHubs is called.
	 */
	public static ComHubsToScanDialog show(Window owner, InstallationController listener) {
		final ComHubsToScanDialog d = new ComHubsToScanDialog(owner, listener);
		d.build();
		return d;
	}

	private void build() {
		// The table is created here through its lazy getter, which also installs the key bindings.
		final JTableHeader header = getTable().getTableHeader();
		header.setPreferredSize(new Dimension(getPreferredSize().width, headerHeight));
		header.setReorderingAllowed(false);

		TableMenu popup = new TableMenu(getTable());

		setPreferredSize(dialogSize);
		String headline = ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.headline");
		// The description embeds the translated com hub term and the quoted label of the details
		// button.
		String description = ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.headline.description",
				ResourceBundlePAP.TRANSLATOR.translate("comhub"),
				TextUtils.quote((Object) ResourceBundlePAP.TRANSLATOR.translate(getDetailsButtonText())));
		initContent(popup, getRescanButton(), headline, description);
	}

	@Override
	public void repaint() {
		getTable().repaint();
		super.repaint();
	}

	@Override
	protected String getDetailsButtonText() {
		return "button.text.showDetails";
	}

	private JButton getRescanButton() {
		if (this.rescanButton == null) {
			this.rescanButton = new PapButton("button.text.rescan");
			rescanButton.setName("RescanButton");
			// The dialog is disposed before the new scan starts.
			rescanButton.addActionListener(event -> {
				dispose();
				listener.startScan();
			});
		}
		return rescanButton;
	}

	@Override
	protected boolean confirmSelection() {
		// Checked hubs take priority. Only when none are checked does a single highlighted row
		// count as the choice; with neither, the method returns false.
		if (submitSelected(getCheckedComHubs())) {
			return true;
		} else if (table.getSelectedRowCount() == 1) {
			openSelected();
			return true;
		}
		return false;
	}

	/**
	 * An empty list returns false without calling the listener, so callers can fall back or keep
	 * the dialog open.
	 */
	private boolean submitSelected(List<ComHub> selected) {
		if (selected.isEmpty()) {
			return false;
		} else {
			listener.retrieve(selected);
			return true;
		}
	}

	/**
	 * Each call discards the previous check marks. Renderers and the header renderer are set after
	 * setModel because JTable rebuilds its columns from a new model by default, which drops any
	 * renderers set earlier.
	 */
	public void setComHubs(List<ComHub> comHubs) {
		resetModel(comHubs);
		JTable table = getTable();
		table.setModel(tableModel);
		rowSorter = new ComHubRowSorter<>(tableModel);
		table.setRowSorter(rowSorter);
		ComHubTableLayout.configureColumns(table, tableModel);
		setColumnRenderers(table);
		table.getColumnModel()
				.getColumn(0)
				.setHeaderRenderer(getHeaderRenderer());
		updateSelection(table, comHubs);
		table.repaint();
		table.requestFocusInWindow();
	}

	private void updateSelection(JTable table, List<ComHub> comHubs) {
		if (comHubs.isEmpty()) {
			setConfirmEnabled(false);
		} else {
			// Highlights the first view row. Confirming with nothing checked then opens the top
			// hub in sorted order.
			table.setRowSelectionInterval(0, 0);
			setConfirmEnabled(true);
		}
	}

	private SelectAllHeaderRenderer getHeaderRenderer() {
		if (this.headerRenderer == null) {
			// Created once, so the Ctrl+A toggle and setAllSelected always act on the same header
			// checkbox.
			this.headerRenderer = new SelectAllHeaderRenderer(getTable().getTableHeader(), this);
		}
		return headerRenderer;
	}

	@SuppressWarnings("serial")
	private JTable getTable() {
		if(table == null) {
			// The field is assigned before the bindings below because bindKey calls getTable
			// again, which would otherwise recurse.
			table = new JTable();

			// Ctrl with the main or keypad plus checks every row, and Ctrl with minus unchecks
			// every row. The main and keypad keys share one action id.
			bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK), "keyCtrlPlus", Boolean.TRUE);
			bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK), "keyCtrlMinus", Boolean.FALSE);
			bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK), "keyCtrlPlus", Boolean.TRUE);
			bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK), "keyCtrlMinus", Boolean.FALSE);
			bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "keyCtrlA", new AbstractAction() {
				@Override public void actionPerformed(ActionEvent e) {
					// Ctrl+A toggles: it checks all rows unless the header checkbox is already
					// checked, in which case it unchecks them all.
					setAllSelected(table, ! getHeaderRenderer().isChecked());
				}
			});
			bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "keyEnter", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					confirm();
				}
			});

			addRowClickListener();

			table.setName("ComHubsSelectionTable");
			// Single selection keeps the highlight fallback to one hub. It also lets the duplicate
			// address renderer act, since that renderer only tints when exactly one row is
			// selected.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setRowHeight(rowHeight);
		}
		return table;
	}

	@SuppressWarnings("serial")
	private void addRowClickListener() {
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Any click count above one, such as a double click, opens the highlighted row.
				if (e.getClickCount() > 1) {
					openSelected();
				}
			}
		});
	}

	@SuppressWarnings("serial")
	private void bindToggleKey(KeyStroke keyStroke, Object actionId, Boolean selected) {
		bindKey(keyStroke, actionId, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setAllSelected(getTable(), selected);
			}
		});
	}

	@SuppressWarnings("serial")
	private void bindKey(KeyStroke keyStroke, Object actionId, Action action) {
		// The binding fires while the table or a component inside it, such as a cell editor, has
		// focus.
		getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, actionId);
		getTable().getActionMap().put(actionId, action);
	}

	private void openSelected() {
		// The dialog closes only when at least one row was selected and submitted.
		if (submitSelected(getSelectedComHubs())) {
			dispose();
		}
	}

	private List<ComHub> getSelectedComHubs() {
		final int[] viewRows = getTable().getSelectedRows();
		final List<ComHub> selected = new ArrayList<>(viewRows.length);
		for (int viewRow : viewRows) {
			// View rows are converted to model rows because sorting reorders them. For example,
			// view row 0 may be model row 3 after sorting by link quality.
			selected.add(getModel().getRow(rowSorter.convertRowIndexToModel(viewRow)));
		}
		return selected;
	}

	public List<ComHub> getAllComHubs() {
		return getModel().getRows();
	}

	private DeviceTableModel<ComHub, ComHubsSelectionModel> getModel() {
		// Creates an empty model on first use, so callers get a model even before setComHubs has
		// been called.
		if (this.tableModel == null) {
			resetModel(new ArrayList<>());
		}
		return tableModel;
	}

	List<ComHub> getCheckedComHubs() {
		// Returns the checked hubs in the order they were passed to setComHubs, because the map
		// keeps insertion order.
		return selectionMap.entrySet().stream()
		.filter(Map.Entry::getValue)
		.map(Map.Entry::getKey)
		.collect(Collectors.toList());
	}

	private void resetModel(List<ComHub> comHubs) {
		selectionMap = new LinkedHashMap<>();
		for(ComHub comHub : comHubs) {
			// Every hub starts unchecked.
			selectionMap.put(comHub, Boolean.FALSE);
		}
		tableModel = new ComHubSelectionModel(comHubs, selectionMap);
	}

	private void setColumnRenderers(JTable table) {
		setColumnRenderer(table, ComHubsSelectionModel.UHF_LINK_COLUMN, new UhfLinkQualityCellRenderer());
		setColumnRenderer(table, ComHubsSelectionModel.COMHUB_ADDRESS_COLUMN, new DuplicateAddressRenderer<>(getModel()));
		setColumnRenderer(table, ComHubsSelectionModel.SECURITY_MODE_COLUMN, new SecurityModeCellRenderer());
		setColumnRenderer(table, ComHubsSelectionModel.DEVICE_ERRORS_COLUMN, new StatusCellRenderer());
	}

	private static void setColumnRenderer(JTable table, ComHubsSelectionModel column, TableCellRenderer renderer) {
		table.getColumnModel()
				.getColumn(column.ordinal())
				.setCellRenderer(renderer);
	}

	private static final class ComHubRowSorter<M extends TableModel> extends TableRowSorter<M> implements Serializable {

		private ComHubRowSorter(M model) {
			super(model);
			// Default order is link quality ascending, with ties broken by address ascending.
			setSortKeys(Arrays.asList(new SortKey(sortColumnUhfLink, SortOrder.ASCENDING),
					new SortKey(sortColumnAddress, SortOrder.ASCENDING)));
		}

		@Override
		public Comparator<?> getComparator(int column) {
			if (! ComHubSelectionModel.isCheckboxColumn(column)) {
				return super.getComparator(column);
			}
			// Every pair compares equal, so check state never decides the order.
			return (o1, o2) -> 0; // No sorting of checkbox column
		}
	}

	private void setAllSelected(JTable table, Boolean selected) {
		final TableModel model = table.getModel();
		// Iterates model rows, so every hub is changed regardless of sort order.
		for(int i = 0; i < model.getRowCount(); i++) {
			model.setValueAt(selected, i, ComHubsSelectionModel.SELECTION_CHECKBOX_COLUMN.ordinal());
		}
		// Keeps the header checkbox in line with the rows, so the next Ctrl+A toggles the other
		// way.
		getHeaderRenderer().setChecked(selected);
		getTable().repaint();
		repaint();
	}

}
