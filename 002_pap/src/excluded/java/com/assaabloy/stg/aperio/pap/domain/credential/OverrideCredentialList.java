/*
 * Holds up to ten distinct credentials in insertion order and checks every addition. The list
 * constructor sends its input through the same add, so bad input makes construction fail. Reads go
 * through index access, iteration or an unmodifiable view, while removal and clearing act on the
 * list directly.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialListConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamConverter(CredentialListConverter.class)
@XStreamAlias("OverrideCredentials")
public class OverrideCredentialList implements Serializable, Iterable<Credential> {

    private static final long SERIAL_VERSION = -1690177886313745224L;

    /**
     * Capacity cap: hasCapacity compares the current size with it, and add refuses once it is
     * reached.
     */
    private static final int MAX_CREDENTIALS = 10;

    @XStreamAlias("credentials")
    private final List<Credential> credentials = new ArrayList<>();

    public OverrideCredentialList() {
    }

    public OverrideCredentialList(List<Credential> list) {
        // Each element is unwrapped with getCredential before it is added; a duplicate or an
        // eleventh entry makes add throw IllegalArgumentException, and a null element fails on the
        // getCredential call.
        list.forEach(credential -> add(credential.getCredential()));
    }

    public final void add(Credential credential) {

        Validate.notNull(credential, "Credential is null");

        // Duplicates are found with equals, which for DescribedCredential ignores the description,
        // so adding the same data again with new text is rejected.
        Validate.isTrue(!credentials.contains(credential), "Credential already exists!");

        Validate.isTrue(hasCapacity(), "Unable to add more credentials than " + GlobalFunctions.addQuotationMarks(MAX_CREDENTIALS));

        credentials.add(credential);
    }

    public void remove(int index) {
        credentials.remove(index);
    }

    @Override
    public Iterator<Credential> iterator() {
        // This is the backing list's own iterator, so its remove changes this list directly.
        return credentials.iterator();
    }

    public int size() {
        return credentials.size();
    }

    public Credential get(int index) {
        return credentials.get(index);
    }

    public boolean hasCapacity() {
        return credentials.size() != MAX_CREDENTIALS;
    }

    public boolean isEmpty() {
        return credentials.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        // Comparison is order-sensitive: two lists holding the same credentials in a different
        // order are not equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public List<Credential> getCredentials() {
        // Live read-only view, so later adds, removes and clears show through it.
        return Collections.unmodifiableList(this.credentials);
    }

    public void clear() {
        this.credentials.clear();
    }

}
