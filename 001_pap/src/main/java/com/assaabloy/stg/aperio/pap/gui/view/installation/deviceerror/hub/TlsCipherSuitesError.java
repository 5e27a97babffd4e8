/*
 * Yellow info item for an IP hub that has TLS enabled while its cipher list still contains legacy
 * suites. A hub that is not an IPComHub never reports this item.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class TlsCipherSuitesError extends AbstractDeviceError<ComHub> {

    public TlsCipherSuitesError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isError() {
        // A plain ComHub returns false without reading any TLS setting.
        if (getDevice() instanceof IPComHub) {
            // The cast relies on the instanceof check above.
            return isUsingWeakSuites((IPComHub) getDevice());
        }

        return false;
    }

    private boolean isUsingWeakSuites(IPComHub settings) {
        // Both conditions must hold: with TLS disabled the cipher list is ignored, and an empty
        // legacy-suite list does not trigger.
        return (settings.isTlsEnabled() && !settings.getTlsCipherList().getLegacySuites().isEmpty());
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_YELLOW;
    }

    @Override
    public boolean isErrorDisplayRequiredInDetailsPanel() {
        return true;
    }

    @Override
    public String getPartialTranslationKey() {
        return "iphub_is_using_not_recommended.tls.cipher.suites";
    }
}
