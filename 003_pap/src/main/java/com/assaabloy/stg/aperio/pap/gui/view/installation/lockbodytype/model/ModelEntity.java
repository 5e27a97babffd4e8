package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base of the lock body type entries read from XML and kept in the installation. Two entries are
 * equal when all their fields are, so an entry read back from a file matches the one it was
 * written from.
 */
public abstract class ModelEntity implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * The text shown for this entry in the GUI.
     */
    public abstract String toGuiString();

    @Override
    public boolean equals(Object obj)
    {
        // Compares every non-static, non-transient field, subclass fields included.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so an entry must not change while held in a hash set.
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
