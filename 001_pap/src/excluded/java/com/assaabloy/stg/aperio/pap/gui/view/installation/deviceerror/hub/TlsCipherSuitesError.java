package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * Only IP hubs with TLS on can trigger; a hub without TLS is reported by TlsNotUsedError instead.
 */
public class TlsCipherSuitesError extends ErrorItemBase<ComHub> {

    public TlsCipherSuitesError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        if (LockTypes.isIpHub(getDevice())) {
            // The cast relies on isIpHub meaning the device implements IpSettings.
            return isUsingWeakSuites((IpSettings) getDevice());
        }

        return false;
    }

    private boolean isUsingWeakSuites(IpSettings settings) {
        // Any weak suite in the cipher list triggers; an empty weak list does not.
        return (settings.isTlsEnabled() && !settings.getTlsCipherList().getWeakSuites().isEmpty());
    }

    @Override
    public Severity getSeverity() {
        return Severity.INFO_YELLOW;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "iphub_is_using_not_recommended.tls.cipher.suites";
    }
}
