package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;

public abstract class BitDataFormatter<C extends CredentialData<?, ?>> extends ValueFormatter<C> {
    @Override
    protected String describe(C credential) {
        TranslatedStringBuilder sb = new TranslatedStringBuilder();
        sb.append("{");
        // The length printed is the bit count, not the number of bytes in the data.
        sb.append(ApCmdValueUtils.joinToString(credential.getData()));
        sb.append("}").append(" (").append(credential.getLength()).append(" bits)");
        return sb.toString();
    }
}
