/*
 * Dialog listing detected com hubs so the user can request details for some of them or rescan.
 * create builds the table and layout. loadComHubs installs a fresh checkbox map, model, sorter,
 * column sizes and renderers. Confirming hands the checked hubs, or failing that the single
 * highlighted row, to the InstallationController. The checkbox map is shared by this dialog,
 * ComHubTableModel and, through the model, the header renderer and the key bindings, so every
 * select-all path ends in the same map. The table, model and header renderer are each built once,
 * on first use.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextFormatter;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.SelectionDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationStatusRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.LinkQualityRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.SecurityModeRenderer;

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

/**
 * Dialog for COMHubs detection.
 * Displays the list of ComHubs and enables PAP to
 * continue the process based on the user selection.
 */
public final class ComHubsToScanDialog extends SelectionDialog {

    /**
     * Preferable size of the Dialog
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(530, 530);

    /**
     * Height of the table header.
     */
    private static final int HEADER_HEIGHT = 25;

    /**
     * Row height.
     */
    private static final int ROW_HEIGHT = 20;

    /**
     * InputMap condition option.
     */
    private static final int INPUT_MAP_CONDITION = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

    /**
     * Default sort column.
     */
    private static final int DEFAULT_SORT_COLUMN = 3;

    /**
     * Reference to Controller
     */
    private final InstallationController listener;

    /**
     * Lazily created table of com hubs.
     */
    private JTable table;
    /**
     * Header renderer for the selection column
     */
    private SelectAllHeaderRenderer headerRenderer;
    /**
     * Table model of the com hubs
     */
    private ComHubTableModel model;
    /**
     * Keeps the associations between
     * ComHub instances and value of checkbox for each ComHub row.
     */
    private Map<CommunicationHub, Boolean> selectedComHubs;
    /**
     * Row sorter.
     */
    private ComHubRowSorter<ComHubTableModel> sorter;
    private JButton rescanButton;


    /**
     * Private because callers must go through create, which builds the layout after the listener
     * and title are set.
     */
    private ComHubsToScanDialog(final Window parent, final InstallationController listener) {
        super(parent, AppContext.COMHUBS_TO_SCAN_SELECTION);
        this.listener = listener;
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.title"));
    }

    /**
     * initializes the UI elements by invoking respective initializer lazy loaded method
     */
    public static ComHubsToScanDialog create(final Window parent, final InstallationController listener) {
        final ComHubsToScanDialog dialog = new ComHubsToScanDialog(parent, listener);
        dialog.buildLayout();
        return dialog;
    }

    private void buildLayout() {
        // Fixes the header height at HEADER_HEIGHT pixels and turns off column dragging, so view
        // column indices stay equal to model indices.
        final JTableHeader header = getTable().getTableHeader();
        header.setPreferredSize(new Dimension((int) this.getPreferredSize().getWidth(), HEADER_HEIGHT));
        header.setReorderingAllowed(false);

        final DataScrollPane scroll = new DataScrollPane(getTable());

        setPreferredSize(DEFAULT_SIZE);
        String headline = ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.headline");
        // The description text gets two arguments: the translated word for com hub and the
        // formatted label of the details button.
        String description = ResourceBundlePAP.TRANSLATOR.translate(
                "comHubsToScanSelection.headline.description",
                ResourceBundlePAP.TRANSLATOR.translate("comhub"),
                TextFormatter.format((Object) ResourceBundlePAP.TRANSLATOR.translate(getDetailsButtonText()))
        );
        buildContent(
                scroll,
                getRescanButton(),
                headline,
                description
        );
    }

    @Override
    public void repaint() {
        // Repaints the table as well, so checkbox and highlight changes appear;
        // SelectAllHeaderRenderer calls this after changing every row.
        getTable().repaint();
        super.repaint();
    }

    @SuppressWarnings("AccessOfSystemProperties")
    @Override
    protected String getDetailsButtonText() {
        return "button.text.showDetails";
    }

    private JButton getRescanButton() {
        if (rescanButton == null) {
            rescanButton = new PapButton("button.text.rescan");
            rescanButton.setName("RescanButton");
            // The dialog is closed before the controller is asked to refresh.
            rescanButton.addActionListener(event -> {
                dispose();
                listener.refresh();
            });
        }
        return rescanButton;
    }

    @Override
    protected boolean confirmSelection() {
        // Checked boxes take priority: if any hub is checked, those hubs are sent and true is
        // returned. Otherwise the highlighted row is used, and with no row highlighted the
        // confirmation is refused.
        if (confirmComHubs(getCheckedComHubs())) {
            return true;
        }
        // The table allows single selection only, so this means exactly one row is highlighted.
        if (table.getSelectedRowCount() == 1) {
            acceptSelection();
            return true;
        }
        return false;
    }

    private boolean confirmComHubs(final List<CommunicationHub> comHubs) {

        // An empty list is never sent to the controller. Returning false lets callers fall back to
        // another path or keep the dialog open.
        if (comHubs.isEmpty()) {
            return false;
        }

        listener.retrieveDetails(comHubs);
        return true;
    }

    /**
     * Loads com hubs list into the table.
     *
     * @param comHubs com hubs to load
     */
    public void loadComHubs(final List<CommunicationHub> comHubs) {
        // A new map and model are built on every load, so any checks from a previous load are
        // dropped.
        initModel(comHubs);

        final JTable jTable = getTable();
        jTable.setModel(model);

        // A sorter is bound to one model, so it is replaced together with the model.
        this.sorter = new ComHubRowSorter<>(model);
        jTable.setRowSorter(this.sorter);

        // Sizing and renderers are applied after setModel because the table rebuilds its columns
        // from the new model, which would discard column settings made earlier.
        TableColumnSizer.sizeColumns(jTable, model);
        configureColumns(jTable);
        // Column 0 is the checkbox column, and its header gets the select-all checkbox.
        jTable.getColumnModel().getColumn(0).setHeaderRenderer(getHeaderRenderer());

        updateSelection(jTable, comHubs);

        jTable.repaint();
        jTable.requestFocusInWindow();
    }

    private void updateSelection(final JTable jTable, final List<CommunicationHub> comHubs) {
        // With an empty list, setRowSelectionInterval(0, 0) would throw, so confirm is disabled
        // and nothing is selected.
        if (comHubs.isEmpty()) {
            setConfirmEnabled(false);
            return;
        }
        // Highlights the first row in sorted view order, which also gives SelectedAddressRenderer
        // a row to compare against.
        jTable.setRowSelectionInterval(0, 0);
        setConfirmEnabled(true);
    }

    private SelectAllHeaderRenderer getHeaderRenderer() {
        if (this.headerRenderer == null) {
            this.headerRenderer = new SelectAllHeaderRenderer(getTable().getTableHeader(), this);
        }
        return this.headerRenderer;
    }

    private JTable getTable() {
        // Key bindings, double-click handling, selection mode and row height belong to the table
        // itself, so they survive the setModel calls made by later loads.
        if (this.table == null) {
            this.table = new JTable();

            // Ctrl with the main-row plus or minus key, or with the keypad add or subtract key,
            // checks or unchecks every row. Each pair shares one action name, so the second
            // binding just replaces the action with an equal one.
            bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK), "keyCtrlPlus",
                    Boolean.TRUE);
            bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK), "keyCtrlMinus",
                    Boolean.FALSE);
            bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK), "keyCtrlPlus",
                    Boolean.TRUE);
            bindToggleKey(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK), "keyCtrlMinus",
                    Boolean.FALSE);

            // Ctrl+A sets every row to the opposite of the header checkbox state; for example, if
            // all are checked, all become unchecked.
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "keyCtrlA",
                    new AbstractAction() {
                        @Override
                        public void actionPerformed(final ActionEvent actionEvent) {
                            setAllSelected(table, !getHeaderRenderer().isAllSelected());
                        }
                    });

            // Enter runs the confirm path while the table or a component inside it has focus,
            // which is what INPUT_MAP_CONDITION allows.
            bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "keyEnter", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onConfirm();
                }
            });

            addRowClickListener();
            this.table.setName("ComHubsSelectionTable");
            this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.table.setRowHeight(ROW_HEIGHT);
        }
        return this.table;
    }

    private void addRowClickListener() {
        this.table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // A double click confirms the highlighted row directly and ignores the checked
                // boxes.
                if (event.getClickCount() > 1) {
                    acceptSelection();
                }
            }
        });
    }

    private void bindToggleKey(final KeyStroke keyStroke, final Object actionName, final Boolean selected) {
        bindKey(keyStroke, actionName, new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                setAllSelected(getTable(), selected);
            }
        });
    }

    private void bindKey(final KeyStroke keyStroke, final Object actionName, final Action action) {
        getTable().getInputMap(INPUT_MAP_CONDITION).put(keyStroke, actionName);
        getTable().getActionMap().put(actionName, action);
    }

    private void acceptSelection() {

        // The dialog closes only when a row was actually sent; with no row highlighted nothing
        // happens.
        if (confirmComHubs(getSelectedComHubs())) {
            dispose();
        }

    }

    private List<CommunicationHub> getSelectedComHubs() {
        final int[] rowIndices = getTable().getSelectedRows();

        final List<CommunicationHub> selected = new ArrayList<>(rowIndices.length);
        for (final int index : rowIndices) {
            // Table row indices are view positions, so the sorter maps them back to model rows
            // before the hub is fetched.
            selected.add(getModel().getItem(this.sorter.convertRowIndexToModel(index)));
        }

        return selected;
    }

    /**
     * @return the complete list of remembered com hubs
     */
    public List<CommunicationHub> getComHubs() {
        return getModel().getItems();
    }

    private InstallationTableModel<CommunicationHub, ComHubColumn> getModel() {
        // Creates an empty model on first use, so getComHubs returns an empty list before any
        // load.
        if (this.model == null) {
            initModel(new ArrayList<>());
        }
        return this.model;
    }

    List<CommunicationHub> getCheckedComHubs() {
        // Returns the hubs whose checkbox is true, in load order, because the LinkedHashMap is
        // filled in list order.
        return this.selectedComHubs.entrySet().stream()
                .filter(Map.Entry::getValue)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private void initModel(final List<CommunicationHub> comHubs) {
        // Every hub starts unchecked. The model keeps a reference to this same map, so its writes
        // show up here.
        this.selectedComHubs = new LinkedHashMap<>();
        for (CommunicationHub comHub : comHubs) {
            this.selectedComHubs.put(comHub, Boolean.FALSE);
        }
        this.model = new ComHubTableModel(comHubs, this.selectedComHubs);
    }

    private void configureColumns(final JTable jTable) {
        setRenderer(jTable, ComHubColumn.UHF_LINK_COLUMN, new LinkQualityRenderer());
        setRenderer(jTable, ComHubColumn.COMHUB_ADDRESS_COLUMN, new SelectedAddressRenderer<>(getModel()));
        setRenderer(jTable, ComHubColumn.SECURITY_MODE_COLUMN, new SecurityModeRenderer());
        setRenderer(jTable, ComHubColumn.DEVICE_ERRORS_COLUMN, new InstallationStatusRenderer());
    }

    private static void setRenderer(final JTable jTable, final ComHubColumn column,
                                    final TableCellRenderer renderer) {
        // Columns are addressed by enum ordinal, which matches the column index because dragging
        // is off and the model takes its columns in enum order.
        jTable.getColumnModel().getColumn(column.ordinal()).setCellRenderer(renderer);
    }

    /**
     * Rows are sorted first by DEFAULT_SORT_COLUMN, which in ComHubColumn order is the UHF link
     * column. Ties are broken by column 1, the hub address. Both keys are ascending.
     */
    private static final class ComHubRowSorter<M extends TableModel> extends TableRowSorter<M>
            implements Serializable {

        private ComHubRowSorter(final M model) {
            super(model);
            this.setSortKeys(Arrays.asList(
                    new SortKey(DEFAULT_SORT_COLUMN, SortOrder.ASCENDING),
                    new SortKey(1, SortOrder.ASCENDING)
            ));
        }

        @SuppressWarnings("AnonymousInnerClass")
        @Override
        public Comparator<?> getComparator(final int column) {
            // The checkbox column's comparator calls every pair equal, so sorting on it does not
            // group rows by their checks and the order is decided by the other sort keys.
            if (!ComHubTableModel.isSelectionColumn(column)) {
                return super.getComparator(column);
            }

            return (a, b) -> 0;
        }
    }

    private void setAllSelected(final JTable table, final Boolean selected) {
        final TableModel model = table.getModel();

        // Loops over model rows, so every row is covered whatever the sort order. Each write goes
        // through ComHubTableModel into the selection map, and the header checkbox is then brought
        // in line.
        for (int row = 0; row < model.getRowCount(); ++row) {
            model.setValueAt(
                    selected,
                    row,
                    ComHubColumn.SELECTION_CHECKBOX_COLUMN.ordinal()
            );
        }

        getHeaderRenderer().setAllSelected(selected);

        getTable().repaint();
        ComHubsToScanDialog.this.repaint();
    }
}
