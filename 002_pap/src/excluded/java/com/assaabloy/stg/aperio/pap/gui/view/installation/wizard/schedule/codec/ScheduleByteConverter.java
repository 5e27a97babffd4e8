/*
 * Encodes parsed schedule data into the byte stream and the commands sent to a lock.
 * buildBlockBuilder writes, in order: the schedule number and a license count, the exception dates
 * by year, one type per weekday, the intervals per schedule key and day followed by an end marker,
 * and the keys with their types followed by a second end marker. convert wraps this into an init
 * command carrying the total length and block size, the numbered data payloads, and an end command
 * carrying the CRC. Each encoder writes through its own short-lived ByteWriter. Failures come back
 * as IOExceptions whose messages name the section.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.codec;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ScheduleKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.Schedule;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ScheduleByteConverter {
    private static final String DESCRIPTION = "information into corresponding byte representation.";
    /**
     * Each exception year is written as its distance from this base.
     */
    private static final int BASE_YEAR = 1900;
    /**
     * Added to a schedule key's number before it is written, both in the schedule data and in the
     * type list.
     */
    private static final int TYPE_OFFSET = 222;
    public static final int MAX_TYPE = 15;
    /**
     * Added to each day key before it is written in the schedule data.
     */
    private static final int DAY_OFFSET = 96;

    /**
     * Converts Schedule file data into the corresponding schedule commands.
     * @param scheduleData Parsed schedule resource file data
     * @return Schedule holding the init, data and end commands
     * @throws IOException IOException
     */
    public Schedule convert(ScheduleData scheduleData)
            throws IOException {
        // Any IOException is rethrown wrapped in a general message, including the empty-data one
        // thrown just below, so callers find the specific message in the cause.
        try {
            ScheduleBlockBuilder blockBuilder = buildBlockBuilder(scheduleData);
            Integer length = blockBuilder.getLength();

            if (length <= 0 || blockBuilder.getBlocks().isEmpty()) {
                throw new IOException("No data in the dataProcessingModel.");
            } else {
                // The 61 sent in the init command matches the payload size used by
                // toScheduleDataList. The receiver gets the total length, the block size, the
                // payloads and the CRC of all accepted bytes.
                return new Schedule(new ApCmdScheduleInit(new ApCmdU16(length),
                        new ApCmdU8(61L)),
                        new ApCmdScheduleEnd(new ApCmdU16(blockBuilder.getChecksum())),
                        blockBuilder.toScheduleDataList(), scheduleData.getScheduleNumber());
            }
        } catch (IOException e) {
            throw new IOException("Error while creating Aperio commands from parsed schedule data.", e);
        }
    }

    /**
     * The order of the addBytes calls fixes both the byte layout and the checksum, so sections
     * must be added exactly in this sequence.
     */
    private ScheduleBlockBuilder buildBlockBuilder(ScheduleData scheduleData)
            throws IOException {
        ScheduleBlockBuilder bytes = new ScheduleBlockBuilder();
        Map<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> scheduleTypes = scheduleData.getScheduleTypes();

        // schedule number (4 bytes), licenses (2 bytes)
        bytes.addBytes(encodeTimeAndCount(scheduleData.getScheduleNumber().getValue(), 0));

        // event dates
        bytes.addBytes(encodeExceptionData(scheduleData.getExceptions()));

        // dow types
        bytes.addBytes(encodeWeekInfo(scheduleData.getWeekInfo()));

        // schedule data
        bytes.addBytes(encodeScheduleData(scheduleTypes));
        // Only the schedule data and the type list are followed by an end marker; the earlier
        // sections carry no marker.
        bytes.addEndMarker();

        // unique types
        bytes.addBytes(encodeTypes(scheduleTypes.keySet()));
        bytes.addEndMarker();

        return bytes;
    }

    /**
     * buildBlockBuilder always passes 0 licenses, so the two bytes after the schedule number come
     * from shortToByteArray(0).
     */
    byte[] encodeTimeAndCount(long scheduleNumber, int licenses) throws IOException {
        ByteWriter writer = new ByteWriter();

        writer.writeBytes(ByteUtils.longTo4ByteArray(scheduleNumber));
        writer.writeBytes(ByteUtils.shortToByteArray(licenses));

        return writer.toByteArray();
    }

    byte[] encodeExceptionData(Map<Integer, Set<ExceptionEntry>> exceptionData)
            throws IOException {
        try {
            return writeExceptionData(exceptionData);
        } catch (IOException e) {
            throw new IOException(
                    "Error while converting schedule number & schedule version into corresponding byte representation.",
                    e);
        }
    }

    /**
     * Writes one byte with the number of years, then for each year its offset byte, a count byte
     * and the encoded entries. A null map gives a single zero byte, and an empty map gives the
     * same byte through size(). Years follow the map's iteration order.
     */
    private byte[] writeExceptionData(Map<Integer, Set<ExceptionEntry>> exceptionData)
            throws IOException {
        ByteWriter bytes = new ByteWriter();

        if (exceptionData == null) {
            // if there are no exceptions, add a single 0 byte for exception data count
            bytes.writeByte(0);
        } else {
            // If there are exceptions, add the number of exception years
            bytes.writeByte(exceptionData.size());
            for (Map.Entry<Integer, Set<ExceptionEntry>> entry : exceptionData.entrySet()) {
                Set<ExceptionEntry> value = entry.getValue();
                // exception year - YY
                bytes.writeByte(toYearOffset(entry.getKey()));
                bytes.writeByte(countExceptionBytes(value));

                writeExceptions(value, bytes);
            }
        }

        return bytes.toByteArray();
    }

    /**
     * Each key becomes two bytes, its number plus 222 followed by its type, in the set's iteration
     * order.
     */
    private static byte[] writeTypes(Iterable<ScheduleKey> uniqueTypes)
            throws IOException {
        ByteWriter bytes = new ByteWriter();

        for (ScheduleKey e : uniqueTypes) {
            bytes.writeByte(ByteUtils.intToByte(e.getNumber()) + TYPE_OFFSET);
            bytes.writeByte(ByteUtils.intToByte(e.getType()));
        }

        return bytes.toByteArray();
    }

    /**
     * Validate.isTrue throws IllegalArgumentException for any year before the current calendar
     * year, which aborts the whole conversion. The result is written by writeByte, so only its low
     * eight bits are kept.
     */
    int toYearOffset(int year) {
        Validate.isTrue(year >= Calendar.getInstance().get(Calendar.YEAR), "Invalid year: " + year + ". Year should be greater or equal to current year.");

        return year - BASE_YEAR;
    }

    /**
     * Entries that encode to null or to no bytes are skipped.
     */
    private void writeExceptions(Iterable<ExceptionEntry> exceptions, ByteWriter bytes)
            throws IOException {
        for (ExceptionEntry e : exceptions) {
            byte[] exceptionDataBytes = encodeException(e);
            if (exceptionDataBytes != null && exceptionDataBytes.length > 0) {
                bytes.writeBytes(exceptionDataBytes);
            }
        }
    }

    /**
     * A null entry gives null. As an example, a range in month 3 from day 14 to day 20 gives 32768
     * + 1536 + 14 = 34318, followed by a second short of 1536 + 20 = 1556. A single date writes
     * only the first short, without the top bit.
     */
    byte[] encodeException(ExceptionEntry exceptionEntry)
            throws IOException {
        if (Objects.isNull(exceptionEntry)) {
            return null;
        }

        try {
            ByteWriter bytes = new ByteWriter();
            int isRange = 0;
            if (exceptionEntry.isRange()) {
                isRange = 32768; // 0x8000
            }

            // Range flag (bit 15), month (from bit 9), start day (low bits)
            int monthShifted = exceptionEntry.getMonth() << 9;
            bytes.writeBytes(ByteUtils.shortToByteArray(isRange + monthShifted + exceptionEntry.getStartDay()));
            if (exceptionEntry.isRange()) {
                bytes.writeBytes(ByteUtils.shortToByteArray(monthShifted + exceptionEntry.getEndDay()));
            }

            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IOException("Error while converting ExceptionEntry information into corresponding byte representation.", e);
        }
    }

    /**
     * Unlike the exception section, a null or empty map writes nothing at all, not even a count.
     * Keys are sorted so the output does not depend on the map type: for example, {2=5, 1=3} gives
     * the bytes 3, 5.
     */
    byte[] encodeWeekInfo(Map<Integer, Integer> weekData)
            throws IOException {
        if (weekData == null || weekData.isEmpty()) {
            return new byte[0];
        }

        try {
            ByteWriter bytes = new ByteWriter();
            Integer[] array = new Integer[weekData.size()];
            weekData.keySet().toArray(array);
            Arrays.sort(array);

            // one type byte per day, in ascending day order
            for (Integer day : array) {
                bytes.writeByte(weekData.get(day));
            }

            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IOException("Error while converting Week information into corresponding byte representation.", e);
        }
    }

    /**
     * Null or empty input gives an empty array, which addBytes skips, so the end marker follows
     * the week information directly.
     */
    byte[] encodeScheduleData(
            Map<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> scheduleData)
            throws IOException {
        if (scheduleData != null && !scheduleData.isEmpty()) {
            try {
                return writeScheduleData(scheduleData);
            } catch (IOException e) {
                throw new IOException(
                        "Error while converting Schedule data information into corresponding byte representation.",
                        e);
            }
        }

        return new byte[0];
    }

    private static byte[] writeScheduleData(
            Map<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> scheduleData)
            throws IOException {
        ByteWriter bytes = new ByteWriter();
        for (Map.Entry<ScheduleKey, Map<Integer, Set<ScheduleInterval>>>
                typeEntry : scheduleData.entrySet()) {
            writeScheduleEntry(bytes, typeEntry);
        }

        return bytes.toByteArray();
    }

    /**
     * For each key, writes one byte of its number plus 222. Then, for each day, it writes one byte
     * of the day plus 96, followed by a start byte and an end byte for every interval. No count or
     * separator is written. For example, key 1 with day 2 holding one interval from 8 to 17 gives
     * 223, 98, 8, 17.
     */
    private static void writeScheduleEntry(
            ByteWriter bytes,
            Map.Entry<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> typeEntry)
            throws IOException {
        Map<Integer, Set<ScheduleInterval>> days =
                typeEntry.getValue();

        bytes.writeByte(ByteUtils.intToByte(typeEntry.getKey().getNumber()) + TYPE_OFFSET);
        // foreach day (key) of schedule data with this schedule type
        if (days != null && !days.isEmpty()) {
            for (Map.Entry<Integer, Set<ScheduleInterval>> dayEntry : days
                    .entrySet()) {
                bytes.writeByte(ByteUtils.intToByte(dayEntry.getKey()) + DAY_OFFSET);

                writeDayEntry(bytes, dayEntry);
            }
        }
    }

    /**
     * Intervals are written two bytes each, in the set's iteration order.
     */
    private static void writeDayEntry(ByteWriter bytes, Map.Entry<Integer, Set<ScheduleInterval>> dayEntry)
            throws IOException {
        Set<ScheduleInterval> intervals = dayEntry.getValue();
        for (ScheduleInterval interval : intervals) {
            bytes.writeByte(ByteUtils.intToByte(interval.getStart()));
            bytes.writeByte(ByteUtils.intToByte(interval.getEnd()));
        }
    }

    /**
     * Null or empty sets produce no bytes, so this section then consists only of the end marker
     * added after it.
     */
    byte[] encodeTypes(Set<ScheduleKey> uniqueTypes)
            throws IOException {
        if (uniqueTypes != null && !uniqueTypes.isEmpty()) {
            try {
                // unique types
                return writeTypes(uniqueTypes);
            } catch (IOException e) {
                throw new IOException("Error while converting type data information into corresponding byte representation",
                        e);
            }
        }

        return new byte[0];
    }

    /**
     * Counts one per entry and one more for each range, matching the one or two shorts that
     * encodeException writes. For example, two single dates and one range give 4. A null
     * collection counts as 0.
     */
    int countExceptionBytes(Iterable<ExceptionEntry> exceptions) {
        int byteCount = 0;

        if (exceptions == null) {
            return byteCount;
        }

        for (ExceptionEntry entry : exceptions) {
            byteCount++;

            if (entry.isRange()) {
                byteCount++;
            }
        }

        return byteCount;
    }

    /**
     * Pairs a DataOutputStream with its buffer. toByteArray copies the buffer and then closes the
     * stream, so each instance serves one section and is read once at the end.
     */
    private static class ByteWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        /**
         * DataOutputStream.write keeps only the low eight bits, so larger values wrap; for
         * example, 300 is written as 44.
         */
        void writeByte(int value) throws IOException {
            out.write(value);
        }

        void writeBytes(byte[] writeBytes) throws IOException {
            out.write(writeBytes);
        }

        byte[] toByteArray() {
            byte[] result = bytes.toByteArray();
            closeQuietly(out);

            return result;
        }

        /**
         * The bytes have already been copied by this point, so a failure while closing is ignored.
         */
        private void closeQuietly(Closeable stream) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
