package com.assaabloy.stg.aperio.pap.domain.credentials.legic;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Formats a LegicCredential to a string.
 *
 */
public final class LegicCredentialFormatter extends CredentialStringFormatter<LegicCredential> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String formatCredentialData(LegicCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();
        // Uid first so the data part knows whether to insert a separator.
        appendUIDDataIfExists(credential, sb);
        appendSectorDataIfExists(credential, sb);
        return sb.toString();
    }

    /**
     * Appends UID data to the supplied {@code PapStringBuilder} if exists in the credential.
     *
     * @param credential
     *            the credential to extract the data from
     * @param sb
     *            the {@code PapStringBuilder} to append the uid data to
     */
    private void appendUIDDataIfExists(LegicCredential credential, PapStringBuilder sb) {
        // A uid that fails containsData is omitted entirely, along with its label.
        if (credential.isUidSet()) {
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).addColonAndSpace();
            sb.append(ApCmdHelper.toHex(credential.getUid()));
        }
    }

    /**
     * Appends sector data to the supplied {@code PapStringBuilder} if exists in the credential.
     *
     * @param credential
     *            the credential to extract the data from
     * @param sb
     *            the {@code PapStringBuilder} to append the sector data to
     */
    private void appendSectorDataIfExists(LegicCredential credential, PapStringBuilder sb) {
        // Data is printed only when containsData accepts it. With neither uid nor data, the result
        // is an empty string.
        if (credential.isDataSet()) {
            // A separator is added only when the uid part was written, which keeps a leading
            // separator out.
            if (credential.isUidSet()) {
                sb.addSeparator();
            }
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).addColonAndSpace();
            sb.append(ApCmdHelper.toHex(credential.getData()));
        }
    }

}
