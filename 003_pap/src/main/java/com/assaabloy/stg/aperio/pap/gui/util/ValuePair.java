/*
 * Holds one translated title and the string form of a value for display, together with flags that
 * mark it as secret or as a value shown without its title. The title is translated once, in the
 * constructor. Equality and hash code compare every field by reflection, flags included.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents the data that is presented in display fields.
 * Example title: creator value: PAP.
 */
public class ValuePair {
    private final String title;
    private final String value;
    /**
     * Empty unless the package-private constructor adds flags; a repeated flag is stored twice but
     * tested only with contains.
     */
    private final Collection<DisplayProperty> displayProperties = new ArrayList<>();

    public ValuePair(String titleTranslationKey, Object value) {
        this.title = ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey);
        // A null value throws NullPointerException here, because toString is called on it.
        this.value = value.toString();
    }

    /**
     * Package-private; ValuePairFactory uses it to attach the display flags.
     */
    ValuePair(String titleTranslationKey, Object value, DisplayProperty... displayProperties) {
        this(titleTranslationKey, value);
        this.displayProperties.addAll(Arrays.asList(displayProperties));
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSingleValueKeyPair() {
        // True when SKIP_TITLE is set; ValuePairProviderUtils then shows the value without its
        // title.
        return displayProperties.contains(DisplayProperty.SKIP_TITLE);
    }

    public boolean hasSecretInformation() {
        return displayProperties.contains(DisplayProperty.SECRET_INFORMATION);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "title: " + title + ", value: " + value;
    }

    enum DisplayProperty {
        SECRET_INFORMATION, SKIP_TITLE
    }
}
