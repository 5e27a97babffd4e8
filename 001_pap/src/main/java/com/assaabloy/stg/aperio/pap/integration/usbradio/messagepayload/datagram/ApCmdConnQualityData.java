/*
 * Parses a connection quality response from a command. The response holds a 16-bit prefix that
 * must be zero, a BLE MAC address, four 16-bit counters and a signed 8-bit RSSI, read in that
 * fixed order. The counters are packets exchanged, packets with error, connection event number and
 * missed connection events. The getters expose each field, getValuePairs lists them under
 * translation keys in the same order, and toString prints all of them. defaultInstance, built
 * through the private constructor from EMPTY and UNDEFINED parts, is the reference that isUnknown
 * compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Arrays;
import java.util.List;

public class ApCmdConnQualityData extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * isUnknown reports whether an instance equals this one, so it is the marker for "no data".
     */
    public static final ApCmdConnQualityData defaultInstance = new ApCmdConnQualityData(ApCmdBleMacAddress.EMPTY,
            ApCmdU16.UNDEFINED, ApCmdU16.UNDEFINED, ApCmdU16.UNDEFINED, ApCmdU16.UNDEFINED, ApCmdS8.UNDEFINED);

    private final ApCmdBleMacAddress macAddress;
    private final ApCmdU16 rxPacketsExchanged;
    private final ApCmdU16 rxPacketsWithError;
    private final ApCmdU16 connectionEventNumber;
    private final ApCmdU16 missedConnectionEvents;
    private final ApCmdS8 rssi;

    public ApCmdConnQualityData(ReadAperioCommand command) throws ServiceException{
        // Validate.isTrue throws IllegalArgumentException when the prefix is not zero, so no field
        // is read from such a command. The exception message includes the command's own text.
        Validate.isTrue(ApCmdU16.ZERO.equals(command.readU16()),
                "First two byte should always be 0000, but was " + command);
        // The MAC address reads its bytes from the same command, so it must come right after the
        // prefix and before the counters.
        macAddress = new ApCmdBleMacAddress(command);
        rxPacketsExchanged = command.readU16();
        rxPacketsWithError = command.readU16();
        connectionEventNumber = command.readU16();
        missedConnectionEvents = command.readU16();
        // Read as a signed byte, unlike the unsigned 16-bit counters before it.
        rssi = command.readS8();
    }

    /**
     * Used only to build defaultInstance; it takes ready-made parts and reads no command.
     */
    private ApCmdConnQualityData(ApCmdBleMacAddress macAddress, ApCmdU16 rxPacketsExchanged,
                                 ApCmdU16 rxPacketsWithError, ApCmdU16 connectionEventNumber,
                                 ApCmdU16 missedConnectionEvents, ApCmdS8 rssi) {
        this.macAddress = macAddress;
        this.rxPacketsExchanged = rxPacketsExchanged;
        this.rxPacketsWithError = rxPacketsWithError;
        this.connectionEventNumber = connectionEventNumber;
        this.missedConnectionEvents = missedConnectionEvents;
        this.rssi = rssi;
    }

    @Override
    public String getTitleTranslationKey() {
        return "conn.quality.data.response";
    }

    /**
     * The encoding writes the zero prefix and all fields in wire order, so it round-trips
     * through the reading constructor.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(ApCmdU16.ZERO, macAddress, rxPacketsExchanged, rxPacketsWithError,
                connectionEventNumber, missedConnectionEvents, rssi);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove pairs.
        return Arrays.asList(
                new ValuePair("conn.quality.data.mac-address", getMacAddress()),
                new ValuePair("conn.quality.data.rx-packets-exchanged", getRxPacketsExchanged()),
                new ValuePair("conn.quality.data.rx-packets-with-error", getRxPacketsWithError()),
                new ValuePair("conn.quality.data.connection-event-number", getConnectionEventNumber()),
                new ValuePair("conn.quality.data.missed-connection-events", getMissedConnectionEvents()),
                new ValuePair("conn.quality.data.rssi", getRssi())
        );
    }

    public ApCmdBleMacAddress getMacAddress() {
        return macAddress;
    }

    public ApCmdU16 getRxPacketsExchanged() {
        return rxPacketsExchanged;
    }

    public ApCmdU16 getRxPacketsWithError() {
        return rxPacketsWithError;
    }

    public ApCmdU16 getConnectionEventNumber() {
        return connectionEventNumber;
    }

    public ApCmdU16 getMissedConnectionEvents() {
        return missedConnectionEvents;
    }

    public ApCmdS8 getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "ApCmdConnQualityData{" +
                "macAddress=" + macAddress +
                ", rxPacketsExchanged=" + rxPacketsExchanged +
                ", rxPacketsWithError=" + rxPacketsWithError +
                ", connectionEventNumber=" + connectionEventNumber +
                ", missedConnectionEvents=" + missedConnectionEvents +
                ", rssi=" + rssi +
                '}';
    }

    @Override
    public boolean isUnknown() {
        return defaultInstance.equals(this);
    }
}
