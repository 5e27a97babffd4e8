/*
 * Reads the channel mask through getChannelMask and stores it with setChannelMask, which the
 * ComHub reaches as a ConfigurableDevice. ApCmdChannelMask.UNKNOWN remains if the read fails.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class ChannelMaskDetail extends DetailRetriever<ApCmdChannelMask> {

    ChannelMaskDetail() {
        super("channel mask", ApCmdChannelMask.UNKNOWN, ConfigurableDevice::setChannelMask, AbstractDeviceSession::getChannelMask);
    }

}
