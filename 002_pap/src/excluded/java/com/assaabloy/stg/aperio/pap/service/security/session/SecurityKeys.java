/*
 * Holds the encryption key, SID and PID used to set up a secure session. The class is serialized
 * through XStream with a custom converter under the alias "encryptionkey", and is also
 * Java-serializable. SessionCipher reads all three values when it is constructed.
 */
package com.assaabloy.stg.aperio.pap.service.security.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialKeysConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamConverter(CredentialKeysConverter.class)
@XStreamAlias("encryptionkey")
public class SecurityKeys implements Serializable {

    /**
     * Fixed serial version, so existing serialized instances stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 700338771325382717L;

    private final ApCmdEncKey encKey;
    private final ApCmdSid sid;
    private final ApCmdPid pid;

    public SecurityKeys(ApCmdEncKey encKey, ApCmdSid sid, ApCmdPid pid) {
        this.encKey = encKey;
        this.sid = sid;
        this.pid = pid;
    }

    public SecurityKeys(ApCmdEncKey encKey, ApCmdSid sid) {
        // Without a PID, a default-constructed ApCmdPid is used.
        this(encKey, sid, new ApCmdPid());
    }

    public ApCmdSid getSid() {
        return sid;
    }

    public ApCmdEncKey getEncKey() {
        return encKey;
    }

    public ApCmdPid getPid() {
        return pid;
    }

    @Override
    public String toString() {
        // Returns a constant text, so logging an instance never prints key material.
        return "security keys";
    }

    @Override
    public boolean equals(Object obj) {
        // Reflective comparison over the three fields, relying on each field type's own equals.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

}
