/*
 * Parses an ADL response in this order: a next-index byte, a format byte that must be zero, a
 * count byte, then that many ApCmdAdlEntry records read from the same stream.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ApCmdAdlResponse extends ApCmd {

    private final ApCmdU8 nextIndex;
    private final List<ApCmdAdlEntry> adlEntries = new ArrayList<>();

    public ApCmdAdlResponse(ReadAperioCommand readAperioCommand) throws ServiceException {
        nextIndex = readAperioCommand.readU8();
        // This check consumes the format byte, so it must run after nextIndex and before count, or
        // the count would be read from the wrong byte.
        validateAdlEntryVersion(readAperioCommand);

        ApCmdU8 count = readAperioCommand.readU8();
        // With a count of 2, two entries are parsed one after another, each using up its own
        // fields from the reader.
        for (int i = 0; i < count.toLong(); i++) {
            adlEntries.add(new ApCmdAdlEntry(readAperioCommand));
        }
    }

    private void validateAdlEntryVersion(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Validate.isTrue throws IllegalArgumentException for any nonzero format byte, which stops
        // the parsing.
        Validate.isTrue(readAperioCommand.readU8().toLong() == 0);
    }

    public ApCmdU8 getNextIndex() {
        return nextIndex;
    }

    public List<ApCmdAdlEntry> getAdlEntries() {
        return Collections.unmodifiableList(adlEntries);
    }
}
