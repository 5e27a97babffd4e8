/*
 * Yellow info item for an IP hub that has TLS enabled and whose IP hub state is neither
 * TLS_VERSION_1_2 nor UNKNOWN. A hub that is not an IPComHub never reports this item.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;

public class TlsMinimumVersionError extends AbstractDeviceError<ComHub> {

    public TlsMinimumVersionError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isError() {
        if (getDevice() instanceof IPComHub) {
            return isUsingWeakVersion((IPComHub) getDevice());
        }

        return false;
    }

    private boolean isUsingWeakVersion(IPComHub settings) {
        // UNKNOWN is excluded, so a hub with an unknown value does not trigger. While TLS is on,
        // any value other than the two named ones triggers.
        return (settings.isTlsEnabled() && !TlsMinVersion.TLS_VERSION_1_2.equals(settings.getIpHubState()) && !TlsMinVersion.UNKNOWN.equals(settings.getIpHubState()));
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
        return "iphub_is_using_not_recommended.tls.minimum.version";
    }
}
