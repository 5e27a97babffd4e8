/*
 * Reads the UHF MAC address through the session and stores it with the Device setter. The value is
 * reset to UNKNOWN first, and the read runs for every lock.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class MacAddressRetriever extends LockDetailRetriever<UhfMacAddress> {

    MacAddressRetriever() {
        super("mac address",
                UhfMacAddress.UNKNOWN,
                Device::setUhfMacAddress,
                DeviceSession::retrieveMacAddress);
    }
}
