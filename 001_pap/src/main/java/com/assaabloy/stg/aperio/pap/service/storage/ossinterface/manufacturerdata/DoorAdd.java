package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSDoorAdd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The DoorAdd element of the OSS interface XML: the door it holds.
 */
@XStreamAlias("DoorAdd")
public class DoorAdd implements OSSDoorAdd {

    /**
     * XStream reads and writes this field as the nested Door element; this class has no accessor
     * for it.
     */
    @XStreamAlias("Door")
    private Door door;
}
