/*
 * Base for formatters that turn one typed credential into display text: describe puts the display
 * name of the credential's kind in front of whatever the subclass's format returns. Equality is by
 * runtime class only, and two static helpers append hex bytes followed by a byte count.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.Serializable;

public abstract class AbstractCredentialFormatter<T extends TypedCredential<?>> implements Serializable {

    public final String describe(T credential) {

        return credential.getApCmdCredential().getKind().getDisplayName() + ": " + format(credential);
    }

    protected abstract String format(T credential);

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Field values are ignored, so any two instances of the same concrete class are equal, and
        // hashCode follows the same rule.
        return getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    protected static void appendBytes(PapStringBuilder text, ApCmdU8... bytes) {
        text.append(ApCmdHelper.toHex(bytes));
        // For three bytes this adds their hex text and then, separated from it, the text "3
        // bytes".
        appendLength(text, bytes.length);
    }

    protected static void appendLength(PapStringBuilder text, int length) {
        text.appendSeparated(length + " bytes");
    }
}
