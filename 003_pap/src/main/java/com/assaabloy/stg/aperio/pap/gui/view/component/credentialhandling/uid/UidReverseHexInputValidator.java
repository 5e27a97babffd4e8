/*
 * Hex UID parsing with the byte order reversed. The parent validates the length, and this subclass
 * reverses the array in place before returning it, along with its own help text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.ArrayUtils;

public class UidReverseHexInputValidator extends UidHexInputValidator {

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex.reverse");
    }

    @Override
    public ApCmdU8[] parseUidString(String uidString) {
        ApCmdU8[] uid = super.parseUidString(uidString);
        // Reversing keeps the length the parent already validated. For example, typed bytes 01 02
        // 03 04 come back as 04 03 02 01.
        ArrayUtils.reverse(uid);
        return uid;
    }
}
