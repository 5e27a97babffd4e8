/*
 * Reuses UpdateOfflineMifareKeyCommand for the write of an ApCmdMifareKey. It changes only the
 * description key, equality and hash code.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Command that stores OSS MIFARE Classic keys in the lock.
 *
 */
@XStreamAlias("UpdateSoaaMifareClassicKeyCommand")
public class UpdateSoaaMifareClassicKeyCommand extends UpdateOfflineMifareKeyCommand {

    private static final long serialVersionUID = 1L;

    public UpdateSoaaMifareClassicKeyCommand(final ApCmdMifareKey key) {
        super(key);
    }

    @Override
    public String getDescriptionKey() {
        return "soaa.mifare.classic.key";
    }

    @Override
    public boolean equals(final Object obj) {
        // Needs both the parent's equality and the exact same runtime class, so a parent-class
        // command with the same key is not equal to this one. obj.getClass() is reached only when
        // super.equals has returned true.
        return super.equals(obj) && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        // Parent hash plus one keeps the hash consistent for equal instances. Even with int
        // wrap-around, it always differs from the parent's value for the same key.
        return super.hashCode() + 1;
    }
}
