/*
 * Keeps an ordered list of at most 10 distinct credentials and is serialized to XML through its
 * own XStream converter. add is the only method that grows the list, and it rejects null, a
 * credential already present by equals, and any credential once the list is full. Elements can be
 * removed by index, by clear or through the iterator, which returns the list's own iterator.
 * getCredentials returns a read-only view.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.service.storage.xml.converter.CredentialOverridesConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamConverter(CredentialOverridesConverter.class)
@XStreamAlias("OverrideCredentials")
public class CredentialOverrides implements Serializable, Iterable<Credential> {
    private static final long serialVersionUID = -1690177886313745224L;

    private static final int MAX_CREDENTIALS = 10;

    @XStreamAlias("credentials")
    private final List<Credential> credentials = new ArrayList<>();

    public CredentialOverrides() {
    }

    public CredentialOverrides(List<Credential> credentials) {
        // Each credential is copied and passed through add, so an input list with duplicates or
        // more than 10 entries fails in the same way add does.
        credentials.forEach(credential -> add(credential.copy()));
    }

    public final void add(Credential credential) {
        Preconditions.requireNonNull(credential, () -> "Credential is null");
        Preconditions.requireCondition(!credentials.contains(credential),
                () -> "Credential already exists!");
        Preconditions.requireCondition(isNotFull(), () -> "Unable to add more credentials than "
                + TextUtils.bracket(MAX_CREDENTIALS));
        credentials.add(credential);
    }

    public void remove(int index) {
        credentials.remove(index);
    }

    @Override
    public Iterator<Credential> iterator() {
        return credentials.iterator();
    }

    public int count() {
        return credentials.size();
    }

    public Credential get(int position) {
        return credentials.get(position);
    }

    /**
     * Uses != rather than <, which works because add stops the size at 10 and the list cannot grow
     * any other way.
     */
    public boolean isNotFull() {
        return credentials.size() != MAX_CREDENTIALS;
    }

    public boolean isEmpty() {
        return credentials.isEmpty();
    }


    /**
     * Reflection compares the credentials lists, so the same credentials in a different order are
     * not equal.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public List<Credential> getCredentials() {
        return Collections.unmodifiableList(credentials);
    }

    public void clear() {
        credentials.clear();
    }
}
