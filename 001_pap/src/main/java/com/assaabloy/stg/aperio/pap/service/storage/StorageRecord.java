/*
 * Immutable value holding a record's name, path and content, built and read only inside its
 * package, with equality and hashing derived by reflection over these fields.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class StorageRecord {

    private final String name;

    private final String path;

    private final String content;

    StorageRecord(String name, String path, String content) {
        this.content = content;
        this.name = name;
        this.path = path;
    }

    String getContent() {
        return content;
    }

    String getName() {
        return name;
    }

    String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        // Returns false for a null argument; otherwise compares every non-transient field, so
        // records match when name, path and content all match.
        return EqualsBuilder.reflectionEquals(other, this);
    }
}
