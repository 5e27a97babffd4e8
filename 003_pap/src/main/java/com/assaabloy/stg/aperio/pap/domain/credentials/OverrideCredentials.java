/*
 * Keeps an ordered list of at most ten distinct credentials, with the limit enforced only through
 * add. The list constructor copies each element and passes the copy through add. Duplicates are
 * found with the credentials' equals. Reads go through get, iterator and the read-only view from
 * asList, and that view shows later changes.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.OverrideCredentialsConverter;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamConverter(OverrideCredentialsConverter.class)
@XStreamAlias("OverrideCredentials")
public class OverrideCredentials implements Iterable<Credential<?>>, Serializable {
    private static final long serialVersionUID = -1690177886313745224L;

    private static final int MAX_CREDENTIALS_COUNT = 10;

    private final List<Credential<?>> overrideCredentials = new ArrayList<>();

    public OverrideCredentials() {
    }

    public OverrideCredentials(List<Credential<?>> credentials) {
        // Each element is copied before it is stored. A null element fails at copy() with
        // NullPointerException, before add's null check runs. An eleventh element or a duplicate
        // stops construction.
        credentials.forEach(credential -> add(credential.copy()));
    }

    /**
     * Final, so the call from the constructor cannot reach a subclass override. The checks run in
     * order null, duplicate, then capacity, so a duplicate offered to a full list gets
     * IllegalArgumentException rather than IllegalStateException.
     */
    public final void add(Credential<?> credential) {
        Validate.notNull(credential, "Credential is null");
        Validate.isTrue(!overrideCredentials.contains(credential), "Credential already exists!");

        if (this.overrideCredentials.size() >= MAX_CREDENTIALS_COUNT)
            throw new IllegalStateException("Unable to add more credentials than " + GlobalFunctions.addBrackets(Integer.valueOf(MAX_CREDENTIALS_COUNT)));

        this.overrideCredentials.add(credential);
    }

    public void remove(int index) {
        overrideCredentials.remove(index);
    }

    @Override
    public Iterator<Credential<?>> iterator() {
        return overrideCredentials.iterator();
    }

    public int size() {
        return overrideCredentials.size();
    }

    public Credential<?> get(int index) {
        return overrideCredentials.get(index);
    }

    public boolean isFull() {
        // Equality is enough here because add refuses to grow the list past the maximum.
        return overrideCredentials.size() == MAX_CREDENTIALS_COUNT;
    }

    public boolean isEmpty() {
        return overrideCredentials.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public List<Credential<?>> asList() {
        return Collections.unmodifiableList(overrideCredentials);
    }

    public void clear() {
        overrideCredentials.clear();
    }
}
