/*
 * Tests ExtendedDoorInfoReader against a fake offline lock session that serves door groups from an
 * array. The reader sends a read setup with an offset and a count, then retrieves door info. The
 * fake records the setup on send and builds the reply on retrieve, so each retrieve needs a send
 * before it. The tests cover chunked reading until a short chunk, the dropping of zero entries,
 * and the rejection of a reply whose offset differs from the one asked for.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorGroupReadSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;

class ExtendedDoorInfoReaderTest {

    /**
     * A lock that answers each door info read with the door groups at the offset of the last read
     * setup, its reported offset moved by offsetShift.
     */
    private static final class DoorGroupsSession extends OfflineLockSession {
        /**
         * Served in order; each value is cast to a short when written, so only its low 16 bits
         * reach the reply.
         */
        private final long[] doorGroups;
        /**
         * Added to the offset reported in each reply; 0 echoes the requested offset, any other
         * value makes the reply disagree with the setup.
         */
        private final int offsetShift;
        /**
         * The last setup sent; null until the first send, so a retrieve before any send would fail
         * on it.
         */
        private ApCmdSoaaDoorGroupReadSetup setup;

        DoorGroupsSession(int offsetShift, long... doorGroups) {
            // Only the lock and the manufacturer key are given; the other arguments are null, and
            // the overridden send and retrieve do not use them.
            super(null, new OfflineLock(), AperioSecurityKeysWrapper.MANUFACTURER_KEY, null, null);
            this.offsetShift = offsetShift;
            this.doorGroups = doorGroups;
        }

        @Override
        public void send(ParamId paramId, ApCmdDataType value) {
            // Any parameter other than the door group read setup fails the test, so the reader may
            // send nothing else.
            assertEquals(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_GROUP_READ_SETUP, paramId);
            setup = (ApCmdSoaaDoorGroupReadSetup) value;
        }

        @Override
        public ReadAperioCommand retrieve(ParamId paramId) {
            assertEquals(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, paramId);
            // Taken from the last setup; the reply serves the groups starting at this index.
            int offset = setup.getOffset().toInt();
            // The requested count, capped by the groups left past the offset and never below 0.
            // With 45 groups, offset 40 and a request of 20 it gives min(20, 5) = 5; an offset of
            // 50 gives -5, raised to 0.
            int count = Math.max(0, Math.min(setup.getNoOfDoorGroups().toInt(), doorGroups.length - offset));
            // Four header bytes, then two bytes per group.
            ByteBuffer bytes = ByteBuffer.allocate(4 + 2 * count);
            // The header holds the offset moved by offsetShift, then the count, each as a
            // big-endian short, which is ByteBuffer's default order.
            bytes.putShort((short) (offset + offsetShift)).putShort((short) count);
            for (int i = 0; i < count; i++) {
                bytes.putShort((short) doorGroups[offset + i]);
            }
            return new ReadAperioCommand(new Payload(bytes.array()));
        }
    }

    /**
     * Collects the read door groups as longs in a set, so order and duplicates do not count.
     */
    private static Set<Long> read(DoorGroupsSession session) throws ServiceException {
        return new ExtendedDoorInfoReader(session).readDoorInfo().getDoorGroupSet().stream()
                .map(ApCmdU16::toLong).collect(Collectors.toSet());
    }

    @Test
    void doorGroupsAreReadInChunksUntilAShortOne() throws ServiceException {
        // All 45 groups come back over several chunks; the last chunk is short, which ends the
        // read.
        assertEquals(LongStream.rangeClosed(1, 45).boxed().collect(Collectors.toSet()),
                read(new DoorGroupsSession(0, LongStream.rangeClosed(1, 45).toArray())));

        // A zero entry is dropped, which leaves the first chunk short, so the read ends there.
        long[] withZero = LongStream.rangeClosed(1, 45).toArray();
        // Index 3 lies in the first chunk, so the zero is met before any second read.
        withZero[3] = 0;
        // 19 shows that the first chunk held 20 entries, one of them the dropped zero. The chunk
        // came out short, so no later chunk was read.
        assertEquals(19, read(new DoorGroupsSession(0, withZero)).size());
    }

    @Test
    void aChunkAtAnotherOffsetIsRejected() {
        // The reply reports an offset one past the one requested, and the reader throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> read(new DoorGroupsSession(1, 1, 2)));
    }
}
