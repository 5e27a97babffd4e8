/*
 * Reads the permanent toggle mode from the lock and stores it, after first resetting it to
 * UNKNOWN. There is no applicability override, so every lock gets this read.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class ToggleModeRetriever extends LockDetailRetriever<ApCmdPermanentToggleMode> {

    ToggleModeRetriever() {
        super("toggle mode",
                ApCmdPermanentToggleMode.UNKNOWN,
                OfflineLock::setApCmdPermanentToggleMode,
                OfflineLockSession::retrievePermanentToggleMode);
    }
}
