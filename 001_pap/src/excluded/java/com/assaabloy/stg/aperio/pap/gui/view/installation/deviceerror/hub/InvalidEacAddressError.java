/*
 * Error item for a hub whose configured EAC address is higher than the number of locks the hub
 * supports, keyed comhub_invalid_eac_address.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;

public class InvalidEacAddressError extends AbstractDeviceError<ComHub> {

    public InvalidEacAddressError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        ComHubEacAddress address = getDevice().getComHubEacAddress();
        // An unset address never triggers. The test is strictly greater: with a maximum lock count
        // of 8, address 8 passes and address 9 triggers.
        return !address.isUnset() && address.getAddress().getValue() > getDevice().getMaxLockCount();
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "comhub_invalid_eac_address";
    }
}
