/*
 * Reads the MAC address through getMacAddress and stores it with setMacAddress on the device as a
 * ConfigurableDevice. UhfMacAddress.UNKNOWN remains when the read fails.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class MacAddressDetail extends DetailRetriever<UhfMacAddress> {

    MacAddressDetail() {
        super("mac address", UhfMacAddress.UNKNOWN, ConfigurableDevice::setMacAddress, AbstractDeviceSession::getMacAddress);
    }

}
