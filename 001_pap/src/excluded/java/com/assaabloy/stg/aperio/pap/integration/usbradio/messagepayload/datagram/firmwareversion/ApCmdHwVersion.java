/*
 * Adds two reserved bytes after the fields read by the base hardware version class. The decoding
 * constructor lets the base read its fields first and then reads reserved2 and reserved3. toBytes
 * writes the same six values in the same order, so a decoded instance encodes back to the same
 * layout. getMessages gives each field a key under the main.hardware.version prefix for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * Main hardware version datagram.
 */
@XStreamAlias( "ApCmdHwVersion" )
public class ApCmdHwVersion extends BaseApCmdHwVersion implements Labelled, Encodable {

    private static final String MAIN_HARDWARE_VERSION = "main.hardware.version";

    private final ApCmdU8 reserved2;
    private final ApCmdU8 reserved3;

    public ApCmdHwVersion( ReadAperioCommand command ) {
        // The base constructor must consume its bytes first, because the two reserved bytes follow
        // them in the payload.
        super( command );
        this.reserved2 = command.readU8();
        this.reserved3 = command.readU8();
        // Called after the last read, so any bytes beyond the known fields are reported rather
        // than silently ignored.
        command.traceRemainingBytes( getClass() );
    }

    public ApCmdHwVersion( ApCmdU8 reserved1, ApCmdU32 pcbSerialNo, ApCmdU8 pcbId, ApCmdU8 pcbVersion, ApCmdU8 reserved2, ApCmdU8 reserved3 ) {
        super( reserved1, pcbSerialNo, pcbId, pcbVersion );
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    @Override
    public boolean isSatisfied() {
        // This type never counts as satisfied, whatever its contents.
        return false;
    }

    @Override
    public String getLabel() {
        return MAIN_HARDWARE_VERSION;
    }

    /**
     * The static title key and the instance label are the same string, so callers without an
     * instance can still look up the heading.
     */
    public static String getTitleKey() {
        return MAIN_HARDWARE_VERSION;
    }

    public ApCmdU8 getReserved2() {
        return reserved2;
    }

    public ApCmdU8 getReserved3() {
        return reserved3;
    }

    @Override
    public List<Message> getMessages() {
        // Keys are built as prefix plus field name, for example main.hardware.version.pcbId, so
        // each one needs a matching message resource.
        return Arrays.asList(
                new Message( MAIN_HARDWARE_VERSION + ".reserved1", getReserved1() ),
                new Message( MAIN_HARDWARE_VERSION + ".pcbSerialNo", getPcbSerialNo() ),
                new Message( MAIN_HARDWARE_VERSION + ".pcbId", getPcbId() ),
                new Message( MAIN_HARDWARE_VERSION + ".pcbVersion", getPcbVersion() ),
                new Message( MAIN_HARDWARE_VERSION + ".reserved2", reserved2 ),
                new Message( MAIN_HARDWARE_VERSION + ".reserved3", reserved3 ) );
    }

    @Override
    public ApCmdPayload toBytes() {
        // Field order here must match the reading order in the decoding constructor. pcbId goes in
        // as its getValue() result rather than the wrapper.
        return ApCmdPayload.fromValues( getReserved1(), getPcbSerialNo(), getPcbId().getValue(), getPcbVersion(),
                reserved2, reserved3 );
    }
}
