package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSDoorChange;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The DoorChange element of the OSS interface XML: the door it holds.
 */
@XStreamAlias("DoorChange")
public class DoorChange implements OSSDoorChange {

    /**
     * XStream reads and writes this field as the nested Door element; this class has no accessor
     * for it.
     */
    @XStreamAlias("Door")
    private Door door;
}
