/*
 * Describes a credential with a bit length as its data in hex inside braces, followed by the bit
 * count in parentheses, such as a 26-bit credential ending in "(26 bits)".
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public abstract class BitDataFormatter<C extends BitsLengthCredential<?, ?>> extends ValueFormatter<C> {
    @Override
    protected String describe(C credential) {
        PapStringBuilder sb = new PapStringBuilder();
        sb.append("{");
        sb.append(ApCmdHelper.toHex(credential.getData()));
        sb.append("}").append(" (").append(credential.getLength()).append(" bits)");
        return sb.toString();
    }
}
