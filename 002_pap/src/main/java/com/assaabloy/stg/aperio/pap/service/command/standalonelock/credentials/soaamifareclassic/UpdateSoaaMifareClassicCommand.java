/*
 * Hands the lock commands given to its constructor to AbstractUpdateOfflineCommand and adds only
 * its own title translation key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Command that groups the OSS MIFARE Classic update commands for the lock.
 *
 */
@XStreamAlias("UpdateSoaaMifareClassicCommand")
public class UpdateSoaaMifareClassicCommand extends AbstractUpdateOfflineCommand {

    private static final long serialVersionUID = -4538040770162279690L;

    /**
     * Varargs: the commands reach the parent as one array in the order given, and calling with
     * none passes an empty array.
     */
    public UpdateSoaaMifareClassicCommand(final AbstractLockCommand... commands) {
        super(commands);
    }

    @Override
    public String getTitleTranslationKey() {
        // A fixed key, returned whatever commands were grouped.
        return "soaa.mifare.classic.command";
    }
}
