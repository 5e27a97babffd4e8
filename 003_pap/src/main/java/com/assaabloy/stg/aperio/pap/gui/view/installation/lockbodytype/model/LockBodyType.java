/*
 * Describes one lock body type by a numeric id and a name, plus the sensors and app features added
 * to it and two optional battery thresholds. Callers fill the lists through the add methods and
 * read them back as unmodifiable views, so changes only go through this class. toGuiString renders
 * the whole entry as lines for display, and toProtocolLockBodyType hands the id and name to the
 * radio protocol's type of the same simple name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

@XStreamAlias("lockBodyType")
public class LockBodyType extends ModelEntity
{
    
    private static final long serialVersionUID = 1L;

    /**
     * Shared fallback entries with ids 0 and 255 and translated labels; they start with no
     * sensors, features or thresholds.
     */
    public static LockBodyType UNASSIGNED = new LockBodyType(0, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.unassigned"));
    public static LockBodyType UNDEFINED = new LockBodyType(255, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined"));

    @XStreamAlias("id")
    private final int id;
    
    @XStreamAlias("name")
    private final String name;
    
    /**
     * Kept in insertion order, which is also the order toGuiString lists them in.
     */
    @XStreamAlias("sensors")
    private final List<Sensor> sensors = new ArrayList<>();
    
    @XStreamAlias("appFeatures")
    private final List<AppFeature> appFeatures = new ArrayList<>();
    
    
    /**
     * Null means the threshold is not set; the getters wrap it in Optional, and toGuiString then
     * leaves out its line.
     */
    @XStreamAlias("batteryThresholdLow")
    private Integer batteryThresholdLow;

    @XStreamAlias("batteryThresholdFlat")
    private Integer batteryThresholdFlat;
    
    public LockBodyType(int id, String name)
    {
        this.id = id;
        this.name = name;
    }
    
    public int getId()
    {
        return id;
    }

    public String getName() 
    {
        return name;
    }


    public List<Sensor> getSensors()
    {
        // The view reflects later addSensor calls but rejects changes made through it.
        return Collections.unmodifiableList(sensors);
    }
    
    public void addSensor(Sensor sensor)
    {
        sensors.add(sensor);
    }
    
    public List<AppFeature> getAppFeatures()
    {
        return Collections.unmodifiableList(appFeatures);
    }

    public void addAppFeature(AppFeature appFeature)
    {
        appFeatures.add(appFeature);
    }
    
    public Optional<Integer> getBatteryThresholdLow()
    {
        return Optional.ofNullable(batteryThresholdLow);
    }

    public void setBatteryThresholdLow(Integer batteryThresholdLow)
    {
        this.batteryThresholdLow = batteryThresholdLow;
    }

    public Optional<Integer> getBatteryThresholdFlat()
    {
        return Optional.ofNullable(batteryThresholdFlat);
    }

    public void setBatteryThresholdFlat(Integer batteryThresholdFlat)
    {
        this.batteryThresholdFlat = batteryThresholdFlat;
    }
    
    @Override
    public String toGuiString()
    {
        // Output is the name on its own line, then one indented line per sensor, per app feature
        // and per set threshold, in that order.
        PapStringBuilder sb = new PapStringBuilder();
        sb.append(name).newLine();
        
        for (Sensor sensor : sensors)
        {
            LockBodyTypeUtil.append(sb, sensor);
        }
        
        for (AppFeature appFeature : appFeatures)
        {
            LockBodyTypeUtil.append(sb, appFeature);
        }
            
        if (getBatteryThresholdLow().isPresent())
        {
            LockBodyTypeUtil.appendBatteryThresholdLow(sb, getBatteryThresholdLow().get());
        }
        if (getBatteryThresholdFlat().isPresent())
        {
            LockBodyTypeUtil.appendBatteryThresholdFlat(sb, getBatteryThresholdFlat().get());
        }
        
        return sb.toString();
    }
    
    public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.LockBodyType toProtocolLockBodyType()
    {
        // Only id and name go across; sensors, features and thresholds are not part of the
        // protocol object.
        return new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.LockBodyType(getId(), getName());
    }
    
    
}
