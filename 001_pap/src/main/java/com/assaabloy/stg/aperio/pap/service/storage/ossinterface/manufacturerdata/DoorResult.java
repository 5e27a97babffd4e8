/*
 * XStream-mapped bean for one door transfer result, filled through its setters or by XStream from
 * the DoorResult element. It carries the transfer time and a nested Door and Error, and none of
 * the setters requires or clears either of the other fields.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.time.ZonedDateTime;

/**
 * Outcome of writing one door to a lock: when it was transferred, and either the door as written
 * or the error.
 */
@XStreamAlias("DoorResult")
public class DoorResult implements Serializable {

    /**
     * Fixed serialization version for Java serialization of this Serializable bean.
     */
    private static final long serialVersionUID = 1L;

    @XStreamAlias("transferTimestamp")
    private ZonedDateTime transferTimestamp;

    @XStreamAlias("Door")
    private Door door;

    @XStreamAlias("Error")
    private Error error;

    public ZonedDateTime getTransferTimestamp() {
        return transferTimestamp;
    }

    public void setTransferTimestamp(final ZonedDateTime transferTimestamp) {
        this.transferTimestamp = transferTimestamp;
    }

    public Door getDoor() {
        return door;
    }

    public void setDoor(final Door door) {
        this.door = door;
    }

    public Error getError() {
        return error;
    }

    public void setError(final Error error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Nested door and error appear through their own toString, or as "null" when unset.
        return "DoorResult{" +
                "transferTimestamp=" + transferTimestamp +
                ", door=" + door +
                ", error=" + error +
                '}';
    }
}
