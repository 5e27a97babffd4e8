/*
 * Immutable storage record that adds a label to the name, path and content it inherits.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class LabeledStorageRecord extends StorageRecord {

    private final String label;

    LabeledStorageRecord(String name, String label, String path, String content) {
        super(name, path, content);
        this.label = label;
    }

    String getLabel() {
        return label;
    }

    @Override
    public int hashCode() {
        // Reflection hashing covers label plus the inherited name, path and content, so it stays
        // consistent with equals below.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
