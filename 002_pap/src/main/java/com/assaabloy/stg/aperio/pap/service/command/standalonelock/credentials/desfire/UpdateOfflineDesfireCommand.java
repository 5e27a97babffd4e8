package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Configures the settings required to use a Desfire card.
 */
@XStreamAlias("UpdateOfflineDesfireCommand")
public class UpdateOfflineDesfireCommand extends AbstractUpdateOfflineCommand {

    private static final long serialVersionUID = 7683016545084900531L;

    /**
     * Constructs an instance of {@link UpdateOfflineDesfireCommand}
     *
     * @param commands the commands that will be applied to the lock
     */
    public UpdateOfflineDesfireCommand(final AbstractLockCommand... commands) {
        // The given commands are handed to the parent unchanged; this class adds only its own
        // description key.
        super(commands);
    }

    @Override
    public String getTitleTranslationKey() {
        // This key is fixed and does not depend on the commands it groups.
        return "command.rfid-configuration.desfire.config.command";
    }
}
