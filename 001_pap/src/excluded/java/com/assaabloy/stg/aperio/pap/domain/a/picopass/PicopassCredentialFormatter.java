/*
 * Builds the display text of a PicopassCredential from a translated serial-number label, a colon
 * and space, and the serial number in hex. Only when hasData() reports data does it add a
 * separator, a translated data label and the data in hex.
 */
package com.assaabloy.stg.aperio.pap.domain.a.picopass;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public class PicopassCredentialFormatter extends ValueFormatter<PicopassCredential> {
    private static final long SERIAL_VERSION = 1L;

    @Override
    protected String describe(final PicopassCredential credential) {
        PapStringBuilder builder = new PapStringBuilder();
        builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.serial-number")).appendColonAndSpace();
        appendHex(builder, credential.getSerialNumber());
        // With no data, the text ends right after the serial number's hex.
        if (credential.hasData()) {
            builder.appendSeparator();
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).appendColonAndSpace();
            appendHex(builder, credential.getData());
        }
        return builder.toString();
    }
}
