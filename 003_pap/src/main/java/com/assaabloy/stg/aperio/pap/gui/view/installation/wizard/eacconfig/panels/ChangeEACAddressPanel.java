/*
 * Holds a labelled, scrollable single-selection list of the EAC addresses available up to a given
 * maximum, with the current address selected at the start. The dialog that owns it supplies the
 * selection listener and reads the choice back through getSelectedEacAddress.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class ChangeEACAddressPanel extends JPanel {
    /**
     * Preferred size of the scroll pane around the list, 200 by 200 pixels.
     */
    private static final Dimension ADDRESS_LIST_SCROLL_PANE_SIZE = new Dimension(200, 200);
    private static final int CELL_WIDTH = 25;
    private static final int VISIBLE_ROW_COUNT = 12;

    private JList<ComHubEacAddress> addressList;

    public ChangeEACAddressPanel(ComHubEacAddress currentEacAddress, int maxAllowedAddress, ListSelectionListener listSelectionListener) {
        // The list has to exist before buildPanel, which wraps it in the scroll pane.
        createEacAddressList(currentEacAddress, maxAllowedAddress, listSelectionListener);
        buildPanel();
    }

    private void createEacAddressList(ComHubEacAddress currentEacAddress, int maxAllowedAddress, ListSelectionListener listSelectionListener) {
        addressList = new JList<>(ComHubEacAddress.getAvailableAddressesUpTo(maxAllowedAddress));
        addressList.setName("EACAddressList");
        addressList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addressList.setFixedCellWidth(CELL_WIDTH);
        addressList.setVisibleRowCount(VISIBLE_ROW_COUNT);
        addressList.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("eac-address.tooltip"));
        // The listener is added before the current address is selected, so it also receives that
        // first selection event.
        addressList.addListSelectionListener(listSelectionListener);
        // JList finds the entry by equals and scrolls it into view. If the address is not in the
        // list, or is null, the list stays unselected and getSelectedEacAddress returns null.
        addressList.setSelectedValue(currentEacAddress, true);
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("eac-address"));
        builder.newLine();
        builder.add(createAddressListScrollPane()).growboth();
        builder.finish();
    }

    private JScrollPane createAddressListScrollPane() {
        JScrollPane addressListScrollPane = new PapScrollPane(addressList);
        addressListScrollPane.setPreferredSize(ADDRESS_LIST_SCROLL_PANE_SIZE);
        return addressListScrollPane;
    }

    /**
     * Returns null when nothing is selected. The dialog checks for this before it applies a
     * change.
     */
    protected final ComHubEacAddress getSelectedEacAddress() {
        return addressList.getSelectedValue();
    }
}
