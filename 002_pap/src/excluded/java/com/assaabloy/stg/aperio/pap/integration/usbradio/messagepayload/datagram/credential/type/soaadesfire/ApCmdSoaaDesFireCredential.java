/*
 * Represents a DesFire credential whose type is always SOAA_MIFARE_DESFIRE, with its bytes held in
 * an ApCmdSoaaDesFireCred. Both constructors fix the type and wrap the data, either read from a
 * command or supplied directly. toDesFireData converts to the domain form, and getApCmdCredential
 * delegates to it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.desfire.DesFireCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * Credential class for DesFire
 */
public class ApCmdSoaaDesFireCredential extends AbstractApCmdCredential<ApCmdSoaaDesFireCred>
{

    private static final long serialVersionUID = -732179104861385715L;

    public ApCmdSoaaDesFireCredential(final ReadAperioCommand readCommand)
    {
        // The type is hard-coded, so a caller cannot pick a different one.
        super(CredentialType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(readCommand));
    }

    public ApCmdSoaaDesFireCredential(final ApCmdU8... credential)
    {
        super(CredentialType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(credential));
    }


    public DesFireCredentialData toDesFireData()
    {
        // Only the bytes are passed on; no bit length or type reaches the domain object.
        return new DesFireCredentialData(
                    getData().getData());
    }

    @Override
    public Credential getApCmdCredential()
    {
        return this.toDesFireData();
    }

}
