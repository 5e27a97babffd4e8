/*
 * Lets the user pick a new EAC address for a ComHub from a list and hands the choice to a
 * subclass. The constructor builds an EacAddressPanel with the old address preselected and starts
 * with OK disabled. OK is enabled once the list reports a settled selection change. On confirm,
 * the current selection is read and passed to the abstract applyAddress only when there is one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;

import java.awt.Window;

public abstract class ChangeEacAddressDialog extends BaseDialog2 {

    private final EacAddressPanel addressPanel;

    protected ChangeEacAddressDialog( Window owner, ComHubEacAddress oldAddress, int groupSize ) {
        super( owner, HelpIDKey.CHANGE_EAC_ADDRESS );
        setTitle( ResourceBundlePAP.getMessage( "configuration.change-eac-address" ) );
        setOkEnabled( false );
        addressPanel = new EacAddressPanel( oldAddress, groupSize, e->{
            if( !e.getValueIsAdjusting() ) { // avoid duplicate events
                setOkEnabled( true );
            }
        });
        addTitledPanel( addressPanel, ResourceBundlePAP.getMessage( "eac-settings.comhub.title" ), ResourceBundlePAP.getMessage( "eac-address.tooltip" ) );
    }

    @Override
    public final void setTitle( String title ) {
        super.setTitle( title );
    }

    @Override
    protected boolean onConfirm() {
        ComHubEacAddress selectedAddress = addressPanel.getSelectedAddress();
        // With no selection, it returns false and does not call applyAddress, so only a non-null
        // address ever reaches the subclass.
        if( selectedAddress != null ) {
            applyAddress( selectedAddress );
            return true;
        }
        return false;
    }

    protected abstract void applyAddress( ComHubEacAddress address );

}
