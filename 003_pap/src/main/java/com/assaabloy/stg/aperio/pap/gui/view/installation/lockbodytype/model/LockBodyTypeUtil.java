/*
 * Static helpers that write one item of the lock body type display as a two-space-indented entry
 * followed by a line break, shared by LockBodyType and LockBodyTypeData. The overload used is
 * picked by the argument's static type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

public final class LockBodyTypeUtil
{
    
    private static final String INDENTATION = "  ";

    /**
     * Private so the helper class is never instantiated.
     */
    private LockBodyTypeUtil()
    {
    }
    
    public static void append(PapStringBuilder sb, LockBodyType lockBodyType)
    {
        // Only the first line of the nested text gets this indent; its own sensor and feature
        // lines already carry theirs from the nested builder.
        sb.append(INDENTATION).append(lockBodyType.toGuiString()).newLine();
    }
    
    public static void append(PapStringBuilder sb, Sensor sensor)
    {
        sb.append(INDENTATION).append(sensor.toGuiString()).newLine();
    }
    
    public static void append(PapStringBuilder sb, AppFeature appFeature)
    {
        sb.append(INDENTATION).append(appFeature.toGuiString()).newLine();
    }

    public static void appendBatteryThresholdLow(PapStringBuilder sb, Integer batteryThresholdLow)
    {
        sb.append(INDENTATION).append("Battery threshold low ").append(batteryThresholdLow).newLine();
    }
        
    public static void appendBatteryThresholdFlat(PapStringBuilder sb, Integer batteryThresholdFlat)
    {
        sb.append(INDENTATION).append("Battery threshold flat ").append(batteryThresholdFlat).newLine();
    }
}
