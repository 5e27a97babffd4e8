/*
 * Groups SOAA DESFire lock commands into one update command, passing them unchanged to
 * AbstractUpdateOfflineCommand and supplying its title translation key. XStream persists it as
 * UpdateSoaaDesFireCommand.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * OSS Desfire
 */
@XStreamAlias("UpdateSoaaDesFireCommand")
public class UpdateSoaaDesFireCommand extends AbstractUpdateOfflineCommand {
    private static final long serialVersionUID = 1L;

    public UpdateSoaaDesFireCommand(final AbstractLockCommand... commands) {
        super(commands);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.desfire.command";
    }
}
