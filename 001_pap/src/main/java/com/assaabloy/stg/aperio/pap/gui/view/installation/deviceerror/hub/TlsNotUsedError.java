/*
 * Yellow info item, keyed iphub_is_not_using.tls.encryption, for an IP hub whose TLS setting is
 * not true. Other hub types never report this item.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class TlsNotUsedError extends AbstractDeviceError<ComHub> {

    public TlsNotUsedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isError() {
        if (getDevice() instanceof IPComHub) {
            // Triggers whenever isTrue() is false, so only an explicitly true TLS setting clears
            // it.
            return !((IPComHub) getDevice()).getEnableTls().isTlsEnabled().isTrue();
        }

        return false;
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
        return "iphub_is_not_using.tls.encryption";
    }
}
