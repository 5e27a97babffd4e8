/*
 * Base for credential formatters. format writes the credential type's name and ": ", then the text
 * that the subclass's describe returns. Because format is final, every subclass keeps that prefix.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.Serializable;

public abstract class ValueFormatter<T extends DomainCredential<?>> implements Serializable {
    public final String format(T credential) {
        return credential.getCredential().getType().getName() + ": " + describe(credential);
    }

    protected abstract String describe(T credential);

    /**
     * Equality and hashCode depend on the runtime class alone, so any two formatters of the same
     * class are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        return getClass().equals(object.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * Writes the bytes as hex followed by their count, so three bytes end in "(3 bytes)".
     */
    protected static void appendHex(PapStringBuilder sb, ApCmdU8... data) {
        sb.append(ApCmdHelper.toHex(data));
        appendByteCount(sb, data.length);
    }

    protected static void appendByteCount(PapStringBuilder sb, int count) {
        sb.appendParentheses(count + " bytes");
    }
}
