/*
 * Notified when a command starts, and on completion with its arguments.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

public interface CommandListener {
    void onStart();
    void onDone(CommandArguments arguments);
}
