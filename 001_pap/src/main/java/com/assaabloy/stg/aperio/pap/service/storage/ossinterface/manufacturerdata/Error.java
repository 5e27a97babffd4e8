/*
 * XStream-mapped bean for the Error element inside a door result: door and site ids, a numeric
 * code and a message, each set through a plain setter. Its toString reports all four for logs.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Why a door could not be written to its lock: the door and site, an error code and a message.
 */
@XStreamAlias("Error")
public class Error implements Serializable {

    /**
     * Fixed serialization version for Java serialization of this Serializable bean.
     */
    private static final long serialVersionUID = 1L;

    @XStreamAlias("DoorId")
    private Long doorId;

    @XStreamAlias("SiteId")
    private Integer siteId;

    @XStreamAlias("ErrorCode")
    private Integer errorCode;

    @XStreamAlias("Message")
    private String message;

    public Long getDoorId() {
        return doorId;
    }

    public void setDoorId(final Long doorId) {
        this.doorId = doorId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(final Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The message is wrapped in single quotes, so empty or padded text stays visible in log
        // output.
        return "Error{" +
                "doorId=" + doorId +
                ", siteId=" + siteId +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                '}';
    }
}
