/*
 * Callback that GallagherDesfireStatusModel invokes with the new state each time a DESFire
 * property event sets it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialState;

public interface MobileCredentialListener {

    void onMobileCredentialStateChanged(MobileCredentialState status);
}
