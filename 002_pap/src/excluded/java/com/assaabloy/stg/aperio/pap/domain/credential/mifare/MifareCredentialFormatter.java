/*
 * Builds the display text for a MifareCredential. The UID section has a translated heading, the
 * UID as rendered by the subclass's formatUid, then appendLength with the UID element count. A
 * separator and a translated sector data heading with its bytes follow. Subclasses choose the UID
 * rendering and the matching display component.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.UidFormatComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang3.ArrayUtils;

public abstract class MifareCredentialFormatter extends AbstractCredentialFormatter<MifareCredential> {
	@Override
	protected String describe(final MifareCredential credential) {
		PapStringBuilder tb = new PapStringBuilder();
		appendUid(tb, credential);
		appendSectorData(tb, credential);
		return tb.toString();
	}

	private void appendUid(final PapStringBuilder tb, final MifareCredential credential) {
		if (hasUid(credential)) {
			tb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).newLine();
			ApCmdU8[] uid = credential.getUid();
			tb.append(formatUid(uid));
			appendLength(tb, uid.length);
		}
	}

	private static boolean hasUid(final MifareCredential credential) {
		return credential.hasUid();
	}

	/**
	 * The separator is added only when a UID section was written before it, so a credential with
	 * only sector data starts directly with its heading.
	 */
	private static void appendSectorData(final PapStringBuilder tb, final MifareCredential credential) {
		if (credential.hasData()) {
			if (hasUid(credential)) {
				tb.addSeparator();
			}
			tb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.sectordata")).newLine();
			appendBytes(tb, credential.getData());
		}
	}

	public abstract UidFormatComponent createDisplayComponent();

	protected abstract String formatUid(ApCmdU8... uid);

	/**
	 * Reverses a clone, so the caller's array stays untouched: a UID of A, B, C, D comes back as
	 * D, C, B, A.
	 */
	ApCmdU8[] reverseUid(ApCmdU8... uid) {
		ApCmdU8[] uidReversed = uid.clone();
		ArrayUtils.reverse(uidReversed);
		return uidReversed;
	}
}
