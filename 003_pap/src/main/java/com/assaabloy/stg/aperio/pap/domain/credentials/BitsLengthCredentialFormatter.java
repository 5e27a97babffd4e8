/*
 * Renders the data of a bit-length credential as hex inside braces, followed by its bit length in
 * parentheses, as the data part used by CredentialStringFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

/**
 * Base class for all those credentials that have bit length and data mix
 */
public abstract class BitsLengthCredentialFormatter<Credential extends BitsLengthCredential<?, ?>> extends CredentialStringFormatter<Credential> {
    @Override
    protected String formatCredentialData(Credential credential) {
        // The result has the form "{<hex>} (<length> bits)", where the length comes from the
        // string form of the length value.
        PapStringBuilder sb = new PapStringBuilder();

        sb.append("{");
        sb.append(ApCmdHelper.toHex(credential.getData()));
        sb.append("}");
        sb.append(" (").append(credential.getDataLen()).append(" bits)");

        return sb.toString();
    }

}
