/*
 * Decimal UID parsing with the byte order reversed. The parent builds the padded fixed-size array,
 * and this subclass reverses it in place before returning it, along with its own help text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.ArrayUtils;

public class UidReverseDecimalInputValidator extends UidDecimalInputValidator {

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.decimal.reverse");
    }

    @Override
    public ApCmdU8[] parseUidString(String uidString, ApCmdU8 uidSize) {
        ApCmdU8[] uid = super.parseUidString(uidString, uidSize);
        // Reversal happens after padding, so the padding moves to the front. For example, bytes b0
        // b1 padded to four entries become pad, pad, b1, b0.
        ArrayUtils.reverse(uid);
        return uid;
    }
}
