package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.PacketLogger;

import org.tinylog.Logger;

/**
 * Parses the response of the UHF module to a request: checks the response id, reads the single byte
 * result code and an optional parameter id, and logs the packet.
 */
public class UhfResponseParser {

    /**
     * The order of reads matters: command id, one result byte, then an optional parameter id byte.
     */
    public UhfStatus parseResponse(UhfCommandId requestedCommand, ReadAperioCommand cmd, UhfResultType resultType) throws ServiceException{
        Logger.trace(() -> "Parsing response: " + requestedCommand + ", " + cmd);
        UhfCommandId responseId = UhfCommandId.fromResponseCommand(cmd);
        // Throws if the response belongs to a different command than the one requested.
        Validate.isTrue(requestedCommand == responseId,
                "Expected responseId " + requestedCommand + ", but received " + responseId);
        UhfStatus response = UhfResultType.fromCode(resultType, cmd.readU8());
        // A trailing byte is read as a parameter id and only logged; it does not change the
        // returned status.
        if (cmd.existsMoreToRead()) {
            ApCmdU8 paramId = cmd.readU8();
            Logger.debug(() -> "Response parameter id: " + ParamId.fromU8(paramId));
        }
        // The packet is logged only after parsing succeeds, so a response with the wrong id is not
        // logged here.
        PacketLogger.logResponse(PacketLogger.Channel.USB_RADIO, responseId, cmd);
        return response;
    }
}
