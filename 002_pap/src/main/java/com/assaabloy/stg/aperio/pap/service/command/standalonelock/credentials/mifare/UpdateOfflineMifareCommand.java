package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Configures the settings required to use a Mifare card.
 */
@XStreamAlias("UpdateOfflineMifareCommand")
public class UpdateOfflineMifareCommand extends AbstractUpdateOfflineCommand {

    private static final long serialVersionUID = 1936848661671559551L;

    /**
     * Constructs an instance of {@link UpdateOfflineMifareCommand}
     *
     * @param commands the commands that will be applied to the lock
     */
    public UpdateOfflineMifareCommand(final AbstractLockCommand... commands) {
        // The given commands are handed to the parent unchanged; this class adds only its
        // description key.
        super(commands);
    }

    @Override
    public String getTitleTranslationKey() {
        // This key is fixed and does not depend on the commands it groups.
        return "rfid-configuration.mifare.offline.command";
    }
}
