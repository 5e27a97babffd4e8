/*
 * Retrieves the permanent toggle mode for every lock. The value written before retrieval is
 * ENABLED, so a lock whose command is unknown ends up recorded as enabled.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class ToggleModeTask extends RetrievalTask<ApCmdPermanentToggleMode> {
    ToggleModeTask() {
        super("toggle mode",
              ApCmdPermanentToggleMode.ENABLED,
              OfflineLock::setPermanentToggleMode,
              LockSession::getPermanentToggleMode);
    }
}
