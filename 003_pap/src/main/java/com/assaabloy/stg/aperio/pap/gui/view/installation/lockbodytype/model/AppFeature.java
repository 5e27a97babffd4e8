/*
 * Holds one named application feature as a mask and a value, both stored unchanged and read back
 * through getters, and turns the name into display text for the GUI. XStream maps the fields to
 * the appFeature, name, mask and value elements.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang3.StringUtils;

@XStreamAlias("appFeature")
public class AppFeature extends ModelEntity
{

    private static final long serialVersionUID = 1L;

    @XStreamAlias("name")
    private final String name;

    @XStreamAlias("mask")
    private final int mask;

    @XStreamAlias("value")
    private final int value;

    public AppFeature(String name, int mask, int value)
    {
        this.name = name;
        this.mask = mask;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public int getMask()
    {
        return mask;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public String toGuiString()
    {
        // Example: "AUTO_RELOCK" becomes "AUTO RELOCK", then "auto relock", then "Auto relock"; a
        // null name stays null through all three steps.
        String representationString = StringUtils.replace(name, "_", " ");
        representationString = StringUtils.lowerCase(representationString);
        representationString = StringUtils.capitalize(representationString);

        return representationString;
    }
    
    
}
