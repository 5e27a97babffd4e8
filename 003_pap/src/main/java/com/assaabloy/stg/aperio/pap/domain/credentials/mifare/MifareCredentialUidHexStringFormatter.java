/*
 * Writes a Mifare UID as hex in stored byte order, and pairs that output with UidHexInputValidator
 * for entry.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidHexInputValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareCredentialUidHexStringFormatter.XSTREAM_ALIAS)
public final class MifareCredentialUidHexStringFormatter extends MifareCredentialFormatter {

    /**
     * The name XStream stores for this formatter; changing it breaks the reading of saved data
     * that uses the old name.
     */
    public static final String XSTREAM_ALIAS = "mifareUidHexFormatter";

    @Override
    public String format(ApCmdU8... uid) {
        // Bytes are not reordered here, unlike the reverse hex variant.
        return ApCmdHelper.toHex(uid);
    }

    @Override
    public UidInputValidator createUidInputValidator() {
        return new UidHexInputValidator();
    }

}
