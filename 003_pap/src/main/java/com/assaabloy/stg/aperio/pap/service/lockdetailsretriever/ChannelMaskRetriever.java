/*
 * Reads the radio channel mask and stores it through the setter declared on Device. The lock is
 * reset to UNKNOWN beforehand, and this runs for every lock because there is no applicability
 * override.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class ChannelMaskRetriever extends LockDetailRetriever<ApCmdChannelMask> {

    ChannelMaskRetriever() {
        super("channel mask",
                ApCmdChannelMask.UNKNOWN,
                Device::setChannelMask,
                DeviceSession::retrieveChannelMask);
    }
}
