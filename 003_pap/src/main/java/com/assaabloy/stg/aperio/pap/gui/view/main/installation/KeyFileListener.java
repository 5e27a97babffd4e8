package com.assaabloy.stg.aperio.pap.gui.view.main.installation;

import java.util.EventListener;

/**
 * A listener interface for receiving events when the key file is set or unset.
 */
@FunctionalInterface
interface KeyFileListener extends EventListener {
    /**
     * Called after the key file is set or cleared, so dependent controls can be enabled or
     * disabled.
     */
    void keyFileUpdated();
}
