/*
 * View contract for picking among credential configurations: a view can be copied and given the
 * set of configurations to show.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;


import java.util.Set;

public interface CredentialSelectionView extends CredentialTypeView {

	CredentialSelectionView copy();
	
	void setCredentials(final Set<CredentialConfig> credentials);
	
}
