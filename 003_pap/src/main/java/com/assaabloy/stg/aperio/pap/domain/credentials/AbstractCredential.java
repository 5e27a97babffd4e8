package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base of the credentials that carry a description; two credentials that differ only in their
 * description are equal.
 *
 * @param <T> the {@link ApCmdCredentialData} type
 */
public abstract class AbstractCredential<T extends ApCmdCredentialData> implements Credential<T> {

    /**
     * The field is named by a string. Renaming description without updating this puts it back into
     * equals and hashCode.
     */
    private static final String[] EXCLUDED_FIELDS = {"description"};

    /**
     * The alias fixes the XML element name of the stored configuration, whatever the field is
     * called.
     */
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
        return EqualsBuilder.reflectionEquals(this, obj, EXCLUDED_FIELDS);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELDS);
    }
}
