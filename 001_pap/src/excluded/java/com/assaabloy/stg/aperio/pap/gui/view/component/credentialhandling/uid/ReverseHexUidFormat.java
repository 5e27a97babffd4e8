/*
 * Encodes a hex UID with the parent's encode, then returns its bytes in reverse order under its
 * own title.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang3.ArrayUtils;

public class ReverseHexUidFormat extends UidHexInputValidator {

    @Override
    public String getTitleTranslationKey() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex.reverse");
    }

    @Override
    public ApCmdU8[] encode(final String uidStr) {
        final ApCmdU8[] uidBytes = super.encode(uidStr);
        // Reverses in place, so [a, b, c] from the parent comes back as [c, b, a].
        ArrayUtils.reverse(uidBytes);
        return uidBytes;
    }

}
