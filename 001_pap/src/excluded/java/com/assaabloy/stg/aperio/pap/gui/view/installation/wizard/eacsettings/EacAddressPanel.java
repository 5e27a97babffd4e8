/*
 * A panel with a label and a scrollable, single-selection list of ComHub EAC addresses, built from
 * ComHubEacAddress.listFor for a given group size. The constructor fills the list, registers the
 * caller's selection listener, preselects the given address and then lays out the label and scroll
 * pane. Owners read the chosen address through getSelectedAddress.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ListScrollPane;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class EacAddressPanel extends JPanel {

    private static final Dimension LIST_SIZE = new Dimension( 200, 200 );

    private static final int CELL_WIDTH = 25;
    private static final int VISIBLE_ROWS = 12;

    private JList<ComHubEacAddress> addressList;

    public EacAddressPanel( ComHubEacAddress address, int groupSize, ListSelectionListener changeListener ) {
        setupList( address, groupSize, changeListener );
        buildLayout();
    }

    private void setupList( ComHubEacAddress address, int groupSize, ListSelectionListener changeListener ) {
        addressList = new JList<>( ComHubEacAddress.listFor( groupSize ) );
        addressList.setName( "EACAddressList" );
        addressList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        addressList.setFixedCellWidth( CELL_WIDTH );
        addressList.setVisibleRowCount( VISIBLE_ROWS );
        addressList.setToolTipText( ResourceBundlePAP.getMessage( "eac-address.tooltip" ) );
        // The listener is added before the preselection, so a selection change caused by
        // preselecting the given address also reaches it.
        addressList.addListSelectionListener( changeListener );
        // Also scrolls the entry into view. A null address, or one not found in the list, leaves
        // the list with no selection.
        addressList.setSelectedValue( address, true );
    }

    private void buildLayout() {
        PanelBuilder panel = new PanelBuilder(this);
        panel.addLabel(ResourceBundlePAP.getMessage( "eac-address" ));
        panel.newLine();
        panel.add(createScrollPane()).growboth();
        panel.finish();
    }

    private JScrollPane createScrollPane() {
        JScrollPane scrollPane = new ListScrollPane( addressList );
        scrollPane.setPreferredSize( LIST_SIZE );
        return scrollPane;
    }

    /**
     * Returns null while nothing is selected, which the dialog's onConfirm relies on to refuse
     * confirmation.
     */
    protected final ComHubEacAddress getSelectedAddress() {
        return addressList.getSelectedValue();
    }

}
