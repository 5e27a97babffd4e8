/*
 * Confirmable view that reports which credential type it handles.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.gui.view.component.ConfirmableView;

public interface CredentialTypeView extends ConfirmableView {

	CredentialType getCredentialType();
}
