/*
 * Phase-1 smart credential cache wizard page; it reuses the SmartCredentialCachePage fields,
 * returns 200 as its maximum value and turns the current field state into a
 * CredentialCachePhase1Config whenever the wizard asks for the configuration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentialcache.SmartCredentialCachePage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class CredentialCachePhase1Page extends SmartCredentialCachePage {

    public CredentialCachePhase1Page(ApCmdRfIfcVersion rfIfcVersion) {
        super(AppContext.SMART_CREDENTIAL_CACHE, rfIfcVersion);
    }

    @Override
    protected int getMaximumValue() {
        return 200;
    }

    @Override
    public String getTitleKey() {
        return "smart-credential-cache.popup.title";
    }

    @Override
    public CredentialCachePhase1Config getConfiguration() {
        return createInfoPanel();
    }

    public CredentialCachePhase1Config createInfoPanel() {
        // When random-UID confirmation is not required, the mode is forced to NOT_SUPPORTED, which
        // later stops the steps from putting the confirm command. When isCacheEnabled is false,
        // the count and time fields are ignored.
        if (isCacheEnabled()) {

            // The cast assumes the number-of-elements field holds an ApCmdU32.
            return CredentialCachePhase1Config.enabled((ApCmdU32) getNumberOfElementsField().getValue(),
                    getValidTimeField().toApCmdU32(),
                    isRandomUidConfirmRequired() 
                            ? getCacheMode()
                                    : CredentialCacheMode.NOT_SUPPORTED);
        } else {
            return CredentialCachePhase1Config.disabled(isRandomUidConfirmRequired() 
                    ? getCacheMode() 
                            : CredentialCacheMode.NOT_SUPPORTED);
        }
    }

}
