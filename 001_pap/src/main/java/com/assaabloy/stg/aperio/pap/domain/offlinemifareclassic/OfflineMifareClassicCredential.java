/*
 * Wraps an offline Mifare Classic card's uid array as a credential, persisted by XStream through
 * ApCmdU8ArrayConverter. The constructor does no checks on the uids; it only clones the array it
 * is given. Formatting goes back through CredentialFormatter.toFormattedString with this concrete
 * type. copy and toApCmdCredential pass the stored array on directly.
 */
package com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic.ApCmdOfflineMifareClassicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic.ApCmdOfflineMifareClassicCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("OfflineMifareClassicCredential")
public class OfflineMifareClassicCredential extends AbstractCredential<ApCmdOfflineMifareClassicCred> {
	private static final long serialVersionUID = -6357319859155961488L;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;

	public OfflineMifareClassicCredential(ApCmdU8... uid) {
		this.uid = uid.clone();
	}

	public ApCmdU8[] getUids() {
		return uid.clone();
	}

	@Override
	public String toFormattedString(CredentialFormatter credentialFormatter) {
		// Commons Lang Validate throws IllegalArgumentException with this message on a null
		// formatter.
		Validate.notNull(credentialFormatter, "credentialFormatter is null");
		return credentialFormatter.toFormattedString(this);
	}

	public OfflineMifareClassicCredential copy() {
		// The field is passed without cloning, but the constructor clones it, so the copy owns a
		// separate array; only the description is carried across.
		OfflineMifareClassicCredential result = new OfflineMifareClassicCredential(uid);
		result.setDescription(getDescription());
		return result;
	}

	public ApCmdOfflineMifareClassicCredential toApCmdCredential() {
		// The stored array itself is passed, not the clone that getUids would return.
		return new ApCmdOfflineMifareClassicCredential(uid);
	}



}
