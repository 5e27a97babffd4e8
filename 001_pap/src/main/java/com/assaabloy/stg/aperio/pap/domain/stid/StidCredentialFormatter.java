/*
 * Produces the data part of an STid credential's text: a translated label, a colon and space, then
 * the hex of the data, or an empty string when ApCmdHelper finds no data.
 */
package com.assaabloy.stg.aperio.pap.domain.stid;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("StidCredentialFormatter")
public class StidCredentialFormatter extends CredentialStringFormatter<StidCredential> {

    private static final long serialVersionUID = -2844215837711983637L;

    public StidCredentialFormatter() { }

    @Override
    protected String formatCredentialData(StidCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();

        // When containsData is false neither label nor hex is written, so a credential without
        // data contributes nothing to the formatted text.
        if (ApCmdHelper.containsData(credential.getData())) {
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data"))
                    .addColonAndSpace();

            sb.append(ApCmdHelper.toHex(credential.getData()));
        }

        return sb.toString();
    }
}
