/*
 * Builds the display text for either DESFire credential, with the UID part first and the data part
 * second. Each part is added only if present, and a separator goes between them only when both
 * appear. When neither is present, nothing is appended to the builder.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.desfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Formats a MifareDesfireCredential to a string.
 */
public final class MifareDesfireCredentialFormatter extends CredentialStringFormatter<AbstractMifareDesfireCredential<?>> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String formatCredentialData(AbstractMifareDesfireCredential<?> credential) {
        PapStringBuilder sb = new PapStringBuilder();
        appendUidIfExists(credential, sb);
        appendIfFileDataExists(credential, sb);
        return sb.toString();
    }

    private void appendIfFileDataExists(AbstractMifareDesfireCredential<?> credential, PapStringBuilder sb) {
        ApCmdU8[] data = credential.getData();
        if (ApCmdHelper.containsData(data)) {
            // This uses isUidSet as its condition so the separator appears only when
            // appendUidIfExists has already written the UID. Which test applies depends on the
            // credential subclass.
            if (credential.isUidSet()) {
                sb.addSeparator();
            }
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.desfire.data")).addColonAndSpace();
            sb.append(ApCmdHelper.toHex(data));
        }
    }

    private void appendUidIfExists(AbstractMifareDesfireCredential<?> credential, PapStringBuilder sb) {
        // For example, a MifareDesfireCredential holding only the EMPTY_UID placeholder skips this
        // block, so the output starts with the data label.
        if (credential.isUidSet()) {
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).addColonAndSpace();
            sb.append(ApCmdHelper.toHex(credential.getUid()));
        }
    }

}
