/*
 * Reads the active channel through the session's getCurrentChannel and stores it on the ComHub
 * with setActiveChannel. ApCmdChannel.UNKNOWN stays in place if the read fails.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class ActiveChannelDetail extends DetailRetriever<ApCmdChannel> {

    ActiveChannelDetail() {
        super("Active channel", ApCmdChannel.UNKNOWN, ComHub::setActiveChannel, AbstractDeviceSession::getCurrentChannel);
    }

}
