/*
 * Reads the permanent toggle mode through getToggleMode and stores it with setToggleMode.
 * ApCmdPermanentToggleMode.UNKNOWN stays on failure, and every device is read.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class ToggleModeDetail extends DetailRetriever<ApCmdPermanentToggleMode> {

    ToggleModeDetail() {
        super("toggle mode", ApCmdPermanentToggleMode.UNKNOWN, ComHub::setToggleMode, BleSession::getToggleMode);
    }

}
