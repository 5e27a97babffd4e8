/*
 * Base for typed credentials that carry an optional free-text description. The description is
 * stored and serialized but left out of equality, so two credentials that differ only in
 * description are equal and hash alike. OverrideCredentialList relies on this when it rejects
 * duplicates.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base class for all credential types that have a description.
 * @param <T> the {@link ApCmdCredentialData} type
 */
public abstract class DescribedCredential<T extends ApCmdCredentialData> implements TypedCredential<T> {

    /**
     * Shared placeholder instance; because NullCredential compares by class, any other
     * NullCredential equals it.
     */
    public static final TypedCredential<ApCmdCredentialData> NULL = new NullCredential();

    private static final String[] EXCLUDED_FIELD = {"description"};

    @XStreamAlias("description")
    private String description;

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, EXCLUDED_FIELD);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELD);
    }
}
