/*
 * Shows a list of ComHubs in a sortable table with a checkbox column and asks the user which of
 * them to request detailed information for. Build it with createDialog, then call setModel:
 * setModel rebuilds the hub-to-ticked map, the table model, the row sorter, the renderers and the
 * initial selection. OK sends the ticked hubs to the controller; if none are ticked, it sends the
 * one highlighted row instead. The same highlighted-row path serves double-click, while Rescan
 * closes the dialog and asks the controller for a new scan. The selection map is handed to the
 * table model and read back by getSelectedComhubList, and the header checkbox state drives Ctrl+A
 * and header clicks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainGrowBothButtonDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceConnectionController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceErrorsRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.SecurityModeRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.UHFLinkRenderer;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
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
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class ComHubsToScanSelectionDialog extends AbstractMainGrowBothButtonDialog {
    /**
     * The constructor only sets the title and controller, so the table, scroll pane, description
     * and Rescan button exist only once createContent has run here.
     */
    public static ComHubsToScanSelectionDialog createDialog(
            Window parent, DeviceConnectionController deviceConnectionController) {
        final ComHubsToScanSelectionDialog dialog = new ComHubsToScanSelectionDialog(
                parent, deviceConnectionController);
        dialog.createContent();
        return dialog;
    }

    /**
     * Preferred dialog size in pixels, applied while the content is built.
     */
    private static final Dimension DIMENSION = new Dimension(530,530);
    private static final int TABLE_HEADER_HEIGHT = 25;
    private static final int TABLE_ROW_HEIGHT = 20;
    /**
     * Model column indices used as the default sort keys: UHF link quality first, then PAN id.
     */
    private static final int PAN_ID_COLUMN_INDEX = 1;
    private static final int UHF_LINK_QUALITY_COLUMN_INDEX = 3;
    /**
     * Pixels the header checkbox is shifted left when painted, so it sits nearer the middle of its
     * column.
     */
    private static final int PIXELS_TO_BECOME_CENTER_IN_COLUMN = 6;

    private final transient DeviceConnectionController deviceConnectionController;
    private JTable jTable;
    private transient HeaderRenderer headerRenderer;
    private ComHubsSelectionModel deviceTableModel;
    /**
     * Insertion-ordered map from each listed hub to its ticked flag; it is rebuilt on every
     * setModel and stays null until a table model has been created.
     */
    private transient Map<ComHub, Boolean> comHubSelectionMap;
    private TableRowSorterComHubSelection<ComHubsSelectionModel> rowSorter;
    private JButton rescanButton;

    private ComHubsToScanSelectionDialog(Window parent, DeviceConnectionController deviceConnectionController) {
        super(parent, HelpIDKey.COMHUBS_TO_SCAN_SELECTION);
        this.deviceConnectionController = deviceConnectionController;
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.title"));
    }

    /**
     * The header height is fixed at 25 pixels and column reordering is disabled, so view column
     * positions stay equal to the enum ordinals that setCellRenderer relies on.
     */
    private void createContent() {
        JTableHeader header = getJTable().getTableHeader();
        header.setPreferredSize(new Dimension((int) this.getPreferredSize().getWidth(), TABLE_HEADER_HEIGHT));
        header.setReorderingAllowed(false);
        JScrollPane jScrollPane = new PapScrollPane(getJTable());
        setPreferredSize(DIMENSION);
        String title =
                ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.headline");
        // The description embeds the translated word for ComHub and the quoted label of the OK
        // button, so the text names the same key that getOkButtonCodeText returns.
        String text = ResourceBundlePAP.TRANSLATOR.translate("comHubsToScanSelection.headline.description",
                ResourceBundlePAP.TRANSLATOR.translate("comhub"),
                GlobalFunctions.addQuotationMarks(ResourceBundlePAP.TRANSLATOR.translate(getOkButtonCodeText()))
        );

        createContent(jScrollPane, getRescanButton(), title, text);
    }

    @Override
    protected String getOkButtonCodeText() {
        return "button.text.showDetails";
    }

    /**
     * Created lazily once; the dialog is disposed before performScan so it is closed while the new
     * scan runs.
     */
    private JButton getRescanButton() {

        if (this.rescanButton == null) {
            this.rescanButton = new PapButton("button.text.rescan");
            this.rescanButton.addActionListener(e -> {
                this.dispose();
                this.deviceConnectionController.performScan();
            });

        }
        return this.rescanButton;
    }

    /**
     * Ticked hubs take priority over the highlighted row. For example, with no ticks and one
     * highlighted row, that hub alone is sent and the dialog is disposed; with no ticks and no
     * highlighted row, false is returned and nothing is sent.
     */
    @Override
    protected boolean doOk() {
        if (checkIfThereAreSelectedComHubs(getSelectedComhubList())) {
            return true;
        }

        if (jTable.getSelectedRowCount() == 1) {
            selectComhubAndDisposeIfValid();
            return true;
        }

        return false;
    }

    /**
     * Despite its name, this also starts the retrieval when the list is not empty; an empty list
     * returns false without calling the controller.
     */
    private boolean checkIfThereAreSelectedComHubs(List<ComHub> selectedComHubs) {
        if (selectedComHubs.isEmpty()) {
            return false;
        }
        this.deviceConnectionController.retrieveDetailedInformationFromComHubs(selectedComHubs);
        return true;
    }

    /**
     * The model is replaced before the sorter, widths and renderers are set, because JTable
     * recreates its columns from a new model by default and would drop renderers set earlier. The
     * sorter must be built on the new model, since getDoubleClickComhubList converts indices
     * through it.
     */
    public void setModel(List<ComHub> list) {
        createTableModel(list);
        JTable table = this.getJTable();
        table.setModel(deviceTableModel);
        rowSorter = new TableRowSorterComHubSelection<>(deviceTableModel);
        table.setRowSorter(rowSorter);
        DeviceTableHelper.adjustColumnWidth(table, deviceTableModel);
        setCellRenderers(table);
        table.getColumnModel().getColumn(0).
                setHeaderRenderer(getHeaderRenderer());
        selectFirstRowIfExists(table, list);

        table.repaint();
        table.requestFocusInWindow();
    }
    
    /**
     * An empty list disables OK because there is nothing to send; otherwise view row 0, the top
     * row after sorting, is highlighted so that OK or Enter works immediately.
     */
    private void selectFirstRowIfExists(JTable table, List<ComHub> list) {
        if(list.isEmpty()) {
            setOkButtonEnabled(false);
        } else {
            table.setRowSelectionInterval(0, 0);
            setOkButtonEnabled(true);
        }
    }

    private HeaderRenderer getHeaderRenderer() {
        if (this.headerRenderer == null) {
            this.headerRenderer = new HeaderRenderer(getJTable().getTableHeader());
        }
        return headerRenderer;
    }

    /**
     * Built lazily with its key bindings. The main-keyboard and keypad plus and minus keys share
     * the action keys "keyCtrlPlus" and "keyCtrlMinus", so each pair maps to the same tick-all or
     * untick-all behaviour. Ctrl+A toggles relative to the current header checkbox, and Enter acts
     * like pressing OK.
     */
    private JTable getJTable() {
        if (jTable == null) {
            jTable = new JTable();

            keyStrokeSelectDeselect(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK), "keyCtrlPlus", true);
            keyStrokeSelectDeselect(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK), "keyCtrlMinus", false);
            keyStrokeSelectDeselect(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK), "keyCtrlPlus", true);
            keyStrokeSelectDeselect(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK), "keyCtrlMinus", false);
            keyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "keyCtrlA", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    doSelectAll(jTable, !getHeaderRenderer().isCheckedSelectAll());
                }
            });
            keyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "keyEnter", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    okPressed();
                }
            });

            addJTableListeners();
            jTable.setName("ComHubsSelectionTable");
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable.setRowHeight(TABLE_ROW_HEIGHT);
        }

        return jTable;
    }

    /**
     * A click count above one, such as a double-click, sends the highlighted hub without looking
     * at the checkboxes.
     */
    private void addJTableListeners() {
        jTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    selectComhubAndDisposeIfValid();
                }
            }
        });
    }

    private void keyStrokeSelectDeselect(KeyStroke keyStroke, Object actionMapKey, final Boolean doSelect) {
        keyStroke(keyStroke, actionMapKey, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doSelectAll(getJTable(), doSelect);
            }
        });
    }

    /**
     * The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes the shortcuts fire while focus is on the
     * table or on any component inside it.
     */
    private void keyStroke(KeyStroke keyStroke, Object actionMapKey, Action action) {
        getJTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, actionMapKey);
        getJTable().getActionMap().put(actionMapKey, action);
    }

    /**
     * The dialog is closed only when a row was highlighted and its hub was sent.
     */
    private void selectComhubAndDisposeIfValid() {
        if (checkIfThereAreSelectedComHubs(getDoubleClickComhubList())) {
            this.dispose();
        }
    }

    /**
     * View row indices are converted through rowSorter because the table is sorted, so this needs
     * setModel to have run first.
     */
    private List<ComHub> getDoubleClickComhubList() {
        List<ComHub> deviceList = new ArrayList<>();
        for (final int index : getJTable().getSelectedRows()) {
            deviceList.add(getDeviceTableModel().getDeviceForRow(rowSorter.convertRowIndexToModel(index)));
        }
        return deviceList;
    }

    public List<ComHub> getModel() {
        return getDeviceTableModel().asList();
    }

    /**
     * The lazy fallback creates an empty model, which also replaces comHubSelectionMap with an
     * empty map.
     */
    private DeviceTableModel<ComHub, ComHubsSelectionModel.ComHubsColumn> getDeviceTableModel() {
        if (deviceTableModel == null) {
            createTableModel(new ArrayList<>());
        }
        return deviceTableModel;
    }

    /**
     * Results follow the map's insertion order, which is the order of the list given to setModel,
     * not the sorted view. For example, with hubs A, B and C ticked as A and C, the result is [A,
     * C] even if the view shows C first.
     */
    List<ComHub> getSelectedComhubList() {
        return comHubSelectionMap.
                entrySet().
                stream().
                filter(Map.Entry::getValue).
                map(Map.Entry::getKey).
                collect(Collectors.toList());
    }

    /**
     * Every hub starts unticked. Equal hubs collapse into one map key, while the model still
     * receives the full list.
     */
    private void createTableModel(List<ComHub> comHubList) {
        comHubSelectionMap = new LinkedHashMap<>();
        for (ComHub device : comHubList) {
            comHubSelectionMap.put(device, false);
        }
        deviceTableModel = new ComHubsSelectionModel(comHubList, comHubSelectionMap);
    }



    private void setCellRenderers(JTable table) {
        setCellRenderer(table, ComHubsSelectionModel.ComHubsColumn.UHF_LINK_COLUMN, new UHFLinkRenderer());
        setCellRenderer(table, ComHubsSelectionModel.ComHubsColumn.COMHUB_ADDRESS_COLUMN, new ComHubRenderer<>(getDeviceTableModel()));
        setCellRenderer(table, ComHubsSelectionModel.ComHubsColumn.SECURITY_MODE_COLUMN, new SecurityModeRenderer());
        setCellRenderer(table, ComHubsSelectionModel.ComHubsColumn.DEVICE_ERRORS_COLUMN, new DeviceErrorsRenderer());

    }

    /**
     * The enum ordinal is used directly as the column index, so the enum order must match the
     * model's column order.
     */
    private void setCellRenderer(JTable table, ComHubsSelectionModel.ComHubsColumn comHubsColumn, TableCellRenderer cellRenderer) {
        table.getColumnModel().getColumn(comHubsColumn.ordinal()).setCellRenderer(cellRenderer);
    }

    /**
     * Sorts ascending by UHF link quality and then by PAN id until the user clicks a header.
     */
    private static final class TableRowSorterComHubSelection<M extends TableModel>
            extends TableRowSorter<M>
            implements Serializable {

        private TableRowSorterComHubSelection(M model) {
            super(model);
            setSortKeys(Arrays.asList(
                    new SortKey(UHF_LINK_QUALITY_COLUMN_INDEX, SortOrder.ASCENDING),
                    new SortKey(PAN_ID_COLUMN_INDEX, SortOrder.ASCENDING)
            ));
        }

        /**
         * The checkbox column compares every pair as equal, so clicking its header leaves rows
         * tied on it and the other sort keys and model order decide.
         */
        public Comparator<?> getComparator(int column) {
            if (!ComHubsSelectionModel.isCheckboxColumn(column)) {
                return super.getComparator(column);
            }
            return (o1, o2) -> 0; // don't care, equal in sort
        }

    }

    /**
     * Every model row is written, including rows outside the current view order. The header
     * checkbox is then synced, and both the table and the dialog are repainted so the header shows
     * the new state.
     */
    private void doSelectAll(JTable table, Boolean doSelect) {
        TableModel tableModel = table.getModel();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setValueAt(doSelect, i, ComHubsSelectionModel.ComHubsColumn.SELECTION_CHECKBOX_COLUMN.ordinal());
        }
        getHeaderRenderer().setCheckedSelectAll(doSelect);
        getJTable().repaint();
        repaint();
    }

    /**
     * The header checkbox is never a live component. It is painted as an icon on the default
     * header label, and clicks are caught by a mouse listener on the header. setModel installs
     * this renderer on column 0 only.
     */
    private final class HeaderRenderer implements TableCellRenderer {
        private final JCheckBox checkBoxSelectAll = new JCheckBox();

        private HeaderRenderer(JTableHeader tableHeader) {
            checkBoxSelectAll.setOpaque(true);
            checkBoxSelectAll.setFont(tableHeader.getFont());
            checkBoxSelectAll.setName("CheckBoxSelectAll");
            tableHeader.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    JTable table = tableHeader.getTable();
                    // The click x position is mapped to a view column and then to a model column,
                    // and only the checkbox column toggles tick-all.
                    int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                    if (ComHubsSelectionModel.isCheckboxColumn(table.convertColumnIndexToModel(viewColumn))) {
                        doSelectAll(table, !isCheckedSelectAll());
                    }
                }
            });
        }

        boolean isCheckedSelectAll() {
            return checkBoxSelectAll.isSelected();
        }

        void setCheckedSelectAll(boolean setSelected) {
            checkBoxSelectAll.setSelected(setSelected);
        }

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // The look-and-feel header label is reused for the text and border. The new icon wraps
            // the shared checkbox, so each repaint shows its current state.
            TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
            JLabel label = (JLabel) defaultRenderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            label.setIcon(new CheckBoxIcon(checkBoxSelectAll));
            return label;

        }

        /**
         * Sizes itself from the checkbox's preferred size and stamps the checkbox onto the header
         * label through SwingUtilities.paintComponent, so no checkbox is added to the header.
         */
        private final class CheckBoxIcon implements Icon {
            private final JCheckBox check;

            private CheckBoxIcon(JCheckBox check) {
                this.check = check;
            }

            public int getIconWidth() {
                return check.getPreferredSize().width;
            }

            public int getIconHeight() {
                return check.getPreferredSize().height;
            }

            public void paintIcon(Component c, Graphics g, int x, int y) {
                SwingUtilities.paintComponent(g, check, (Container) c, x - PIXELS_TO_BECOME_CENTER_IN_COLUMN, y, getIconWidth(), getIconHeight());
            }
        }
    }
}
