package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * IP hubs with TLS disabled get a yellow notice; all other hubs never trigger.
 */
public class TlsNotUsedError extends ErrorItemBase<ComHub> {

    public TlsNotUsedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        if (LockTypes.isIpHub(getDevice())) {
            return !((IpSettings) getDevice()).isTlsEnabled();
        }

        return false;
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
        return "iphub_is_not_using.tls.encryption";
    }
}
