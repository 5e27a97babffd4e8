/*
 * Builds display text for a Mifare credential: an optional uid section, then an optional sector
 * data section. A separator is written only when both sections are present. Subclasses choose how
 * uid entries are written through formatUids and supply a CredentialDisplayModel. reversedUids is
 * available to them for showing entries in reverse order.
 */
package com.assaabloy.stg.aperio.pap.domain.mifare;

import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.CredentialDisplayModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang3.ArrayUtils;

public abstract class MifareCredentialFormatter extends ValueFormatter<MifareCredential> {
	@Override
	protected String format(MifareCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		// The uid section must be written first, because appendData adds its separator only when a
		// uid is present.
		appendUid(sb, credential);
		appendData(sb, credential);
		return sb.toString();
	}

	private void appendUid(PapStringBuilder sb, MifareCredential credential) {
		if (hasUid(credential)) {
			sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).appendColonAndSpace();
			ApCmdU8[] uid = credential.getUids();
			sb.append(formatUids(uid));
			// Uses the entry count of the unformatted array, so a 7-entry uid reports 7 however
			// formatUids lays out the text.
			appendByteCount(sb, uid.length);
		}
	}

	private static boolean hasUid(MifareCredential credential) {
		return credential.hasUids();
	}

	private static void appendData(PapStringBuilder sb, MifareCredential credential) {
		if (credential.hasData()) {
			// Separate the sector data from a preceding uid
			if (hasUid(credential)) {
				sb.appendSeparator();
			}
			sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.sectordata")).appendColonAndSpace();
			appendHex(sb, credential.getData());
		}
	}

	/**
	 * Subclasses turn the cloned uid entries into display text; the label and byte count around
	 * that text are added here.
	 */
	protected abstract String formatUids(ApCmdU8... uid);

	public abstract CredentialDisplayModel getDisplayModel();

	/**
	 * ArrayUtils.reverse works in place, so the clone keeps the caller's array untouched; entries
	 * A, B, C come back as C, B, A.
	 */
	ApCmdU8[] reversedUids(ApCmdU8... uids) {
		ApCmdU8[] reversedUids = uids.clone();
		ArrayUtils.reverse(reversedUids);
		return reversedUids;
	}
}
