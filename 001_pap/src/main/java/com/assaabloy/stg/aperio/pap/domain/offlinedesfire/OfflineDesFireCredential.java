/*
 * Wraps an offline DESFire card's uid array as a credential, persisted by XStream through
 * ApCmdU8ArrayConverter. The constructor does no checks on the uids; it only clones them.
 * Formatting goes back through CredentialFormatter.toFormattedString with this type. copy and
 * toApCmdCredential pass the stored array on directly.
 */
package com.assaabloy.stg.aperio.pap.domain.offlinedesfire;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire.ApCmdOfflineDesFireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire.ApCmdOfflineDesFireCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("OfflineDesFireCredential")
public class OfflineDesFireCredential extends AbstractCredential<ApCmdOfflineDesFireCred> {
	private static final long serialVersionUID = -2860614971734899851L;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] uid;

	public OfflineDesFireCredential(ApCmdU8... uid) {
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

	public OfflineDesFireCredential copy() {
		// The field is passed without cloning, but the constructor clones it, so the copy still
		// owns its own array; only the description is carried over.
		OfflineDesFireCredential result = new OfflineDesFireCredential(uid);
		result.setDescription(getDescription());
		return result;
	}

	public ApCmdOfflineDesFireCredential toApCmdCredential() {
		// The stored array itself is passed, not the clone that getUids would return.
		return new ApCmdOfflineDesFireCredential(uid);
	}



}
