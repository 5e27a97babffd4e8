/*
 * Phase-2 smart credential cache page; it shares the superclass fields with the phase-1 page but
 * returns 1000 as its maximum value and yields a CredentialCachePhase2Config from the current
 * field state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentialcache.SmartCredentialCachePage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class CredentialCachePhase2Page extends SmartCredentialCachePage {

    public CredentialCachePhase2Page(ApCmdRfIfcVersion rfIfcVersion) {
        super(AppContext.SMART_CREDENTIAL_CACHE, rfIfcVersion);
    }

    @Override
    protected int getMaximumValue() {
        return 1000;
    }

    @Override
    public String getTitleKey() {
        return "smart-credential-cache.popup.title";
    }

    @Override
    public CredentialCachePhase2Config getConfiguration() {
        return createInfoPanel();
    }

    public CredentialCachePhase2Config createInfoPanel() {
        // When the cache is off, the config gets only a mode; when it is on, the count and valid
        // time come from the fields. The mode is NOT_SUPPORTED unless random-UID confirmation is
        // required, which keeps the steps from putting the confirm command.
        if (isCacheEnabled()) {
            // The cast assumes the number-of-elements field holds an ApCmdU32.
            return CredentialCachePhase2Config.enabled((ApCmdU32) getNumberOfElementsField().getValue(),
                    getValidTimeField().toApCmdU32(),
                    isRandomUidConfirmRequired() ? getCacheMode() : CredentialCacheMode.NOT_SUPPORTED);
        } else {
            return CredentialCachePhase2Config.disabled(isRandomUidConfirmRequired() ? getCacheMode()
                    : CredentialCacheMode.NOT_SUPPORTED);
        }
    }

}
