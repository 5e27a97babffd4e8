/*
 * A schedule type entry pairs an id with a type value that must be 0 or 1, and isSpecialType
 * reports value 1. Equality and hash use only the id, so entries with the same id and different
 * types are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry;


import org.apache.commons.lang.Validate;
import java.util.Arrays;
import java.util.List;

/**
 * Data holder for type (default or special) available in uploaded schedule XML entry.
 */
public class ScheduleType {
    private static final Integer TYPE_DEFAULT = 0;
    private static final Integer TYPE_SPECIAL = 1;
    private static final List<Integer> VALID_TYPES = Arrays.asList(TYPE_DEFAULT, TYPE_SPECIAL);
    private final Integer id;
    private final Integer type;

    public ScheduleType(Integer id, Integer type) {
        // A null type also fails here, because VALID_TYPES holds no null.
        Validate.isTrue(VALID_TYPES.contains(type), "Invalid schedule type value: " + type);
        this.id = id;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public boolean isSpecialType() {
        // Calling equals on the constant avoids unboxing the stored type.
        return TYPE_SPECIAL.equals(getType());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance is never equal to this one.
        if (o.getClass() != getClass()) {
            return false;
        }
        ScheduleType other = (ScheduleType) o;
        // Two null ids count as equal. The type value is ignored.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // The hash follows equals by using only the id, with 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }
}
