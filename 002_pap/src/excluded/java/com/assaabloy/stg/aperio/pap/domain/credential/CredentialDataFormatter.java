package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.util.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;

/**
 * Renders the data as hex in braces followed by the bit length, e.g. "{0A1B} (12 bits)".
 */
public abstract class CredentialDataFormatter<C extends DataBoundCredential<?, ?>> extends AbstractCredentialFormatter<C> {

    @Override
    protected String format(C credential) {

        TextBuilder text = new TextBuilder();
        text.append("{");
        text.append(ApCmdArrays.toHexString(credential.getData()));
        text.append("}");
        text.append(" (").append(credential.getDataLen()).append(" bits)");
        return text.toString();
    }
}
