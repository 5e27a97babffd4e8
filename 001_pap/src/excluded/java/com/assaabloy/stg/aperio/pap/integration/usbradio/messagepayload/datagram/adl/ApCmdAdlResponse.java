/*
 * Decodes an ADL reply from a sequential reader: a next index byte, a version byte, an entry count
 * byte, then that many entries. The version must be 0 or 1 before any entry is read. It is then
 * handed to every entry, which uses it to decide whether to read an extra EAC address byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ADL reply: next index, ADL version and the list of ADL entries.
 */
public class ApCmdAdlResponse extends ApCmdDatagram {
    public static final long VERSION_0 = 0;
    public static final long VERSION_1 = 1;
    private final ApCmdU8 nextIndex;
    private final List<ApCmdAdlEntry> adlEntries;
    private final long version;

    public ApCmdAdlResponse(ReadAperioCommand readAperioCommand) {
        nextIndex = readAperioCommand.readU8();

        // Support ADL version read
        version = readAperioCommand.readU8().getEffectiveValue();
        // The version is rejected before the count is read, so an unknown layout never gets as far
        // as entry parsing.
        checkVersion();

        ApCmdU8 entryCount = readAperioCommand.readU8();
        adlEntries = new ArrayList<>(entryCount.getIntValue());
        // A zero count leaves the list empty; each pass consumes one full entry from the reader,
        // so the count must match the bytes actually present.
        for (int i = 0; i < entryCount.getEffectiveValue(); i++) {
            adlEntries.add(new ApCmdAdlEntry(readAperioCommand, version));
        }
    }

    private void checkVersion() {
        Preconditions.requireTrue(version == VERSION_0 || version == VERSION_1);
    }

    public ApCmdU8 getNextIndex() {
        return nextIndex;
    }

    public List<ApCmdAdlEntry> getAdlEntries() {
        return Collections.unmodifiableList(adlEntries);
    }

}
