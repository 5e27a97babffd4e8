/*
 * Renders a data-bound credential as its data bytes in hex inside braces, followed by the
 * bit-length value and the word "bits" in parentheses.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;


public abstract class CredentialDataFormatter<C extends DataBoundCredential<?, ?>> extends AbstractCredentialFormatter<C> {

    @Override
    protected String format(C credential) {

        PapStringBuilder text = new PapStringBuilder();
        text.append("{");
        text.append(ApCmdHelper.toHex(credential.getData()));
        text.append("}");
        text.append(" (").append(credential.getDataLen()).append(" bits)");
        return text.toString();
    }
}
