/*
 * Holds one sensor's display name and five ApCmdU8 values read from the sensor XML element, and
 * builds the secure-sensor configuration command from them. The GUI shows only the name; the
 * ApCmdU8 values are used only by toApCmdConfSecureSensor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("sensor")
public class Sensor extends ModelEntity
{
    
    private static final long serialVersionUID = 1L;

    @XStreamAlias("name")
    private final String name;
    
    @XStreamAlias("ncPort")
    private final ApCmdU8 ncPort;
    
    @XStreamAlias(value = "ncMask")
    private final ApCmdU8 ncMask;
    
    @XStreamAlias("noPort")
    private final ApCmdU8 noPort;
    
    @XStreamAlias("noMask")
    private final ApCmdU8 noMask;
    
    @XStreamAlias("sensorType")
    private final ApCmdU8 sensorType;
    
    public Sensor(String name, ApCmdU8 ncPort, ApCmdU8 ncMask, ApCmdU8 noPort, ApCmdU8 noMask, ApCmdU8 sensorType)
    {
        this.name = name;
        this.ncPort = ncPort;
        this.ncMask = ncMask;
        this.noPort = noPort;
        this.noMask = noMask;
        this.sensorType = sensorType;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toGuiString()
    {
        return name;
    }
    
    public ApCmdConfSecureSensor toApCmdConfSecureSensor()
    {
        // Arguments go in the fixed order ncPort, ncMask, noPort, noMask, sensorType; swapping two
        // of them would send the values in the wrong positions.
        return ApCmdConfSecureSensor.create(ncPort, ncMask, noPort, noMask, sensorType);
    }
    
    
}
