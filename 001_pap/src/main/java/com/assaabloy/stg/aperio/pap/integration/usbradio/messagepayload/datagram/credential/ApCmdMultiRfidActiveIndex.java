/*
 * Carries one unsigned byte, the active index, between the device command stream and XStream. The
 * reader constructor takes one byte, and toApCmd writes the same byte back. toString gives a debug
 * text prefixed with active index.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Datagram holding the active slot of a lock's multiple RFID configurations, one byte: the RFID
 * configuration parameters written after it apply to that slot.
 */
@XStreamAlias("ApCmdMultiRfidActiveIndex")
public class ApCmdMultiRfidActiveIndex extends ApCmd implements ApCmdDataType {

    /**
     * The class does not implement Presentable, so it has no title key or value pairs to show.
     */
    @XStreamAlias("activeIndex")
    private final ApCmdU8 activeIndex;

    public ApCmdMultiRfidActiveIndex(ApCmdU8 activeIndex) {
        this.activeIndex = activeIndex;
    }

    public ApCmdMultiRfidActiveIndex(ReadAperioCommand reader) throws ServiceException {
        // Reads exactly one byte, so reading this datagram moves the reader forward by one byte.
        this.activeIndex = reader.readU8();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(activeIndex);
    }

    public ApCmdU8 getActiveIndex() {
        return activeIndex;
    }

    @Override
    public String toString() {
        return "active index " + activeIndex;
    }
}
