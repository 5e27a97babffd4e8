/*
 * Turns parsed schedule data into Aperio commands: an init command with the total size and segment
 * size, numbered data segments, and an end command carrying the CRC. createScheduleDataCommand
 * drives the work, and getPopulatedDataProcessingModel encodes each section with a helper that
 * builds bytes through its own ByteArrayBuilder, then appends the sections in a fixed order to a
 * ScheduleDataProcessingModel. Counts, years, day types, schedule numbers and quarters are written
 * as single bytes, so only their low eight bits survive. Exception dates and the version are
 * written as shorts. IOExceptions from the encoding steps reach the caller wrapped with a message.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.util;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleHeader;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;

public class ScheduleHelperUtil {

    /**
     * Years are stored as offsets from this base, so only years 1900 to 2155 fit the single byte.
     */
    private static final int SCHEDULE_REFERENCE_YEAR = 1900;
    /**
     * Added to each schedule number before it is written as one byte, so schedule number 1 becomes
     * 223.
     */
    private static final int SCHEDULE_NUMBER_OFFSET = 222;
    /**
     * Added to each day type code in the schedule section, so day type 2 becomes 98.
     */
    private static final int SCHEDULE_DAY_TYPE_OFFSET = 96;

    public ScheduleCommandWrapper createScheduleDataCommand(ScheduleData scheduleData) throws IOException {
        try {
            final ScheduleDataProcessingModel dataProcessingModel = getPopulatedDataProcessingModel(scheduleData);
            final Integer dataSize = dataProcessingModel.getDataSize();
            // This keeps an init command with zero size from being built. The IOException is
            // caught below and rewrapped like any other.
            if (dataSize <= 0 || dataProcessingModel.getDataList().isEmpty()) {
                throw new IOException("No data in the dataProcessingModel.");
            }

            // The 61 here must match the segment size used in getFormattedScheduleDataList, and
            // the end command carries the CRC over every section added.
            return new ScheduleCommandWrapper(
                    new ApCmdScheduleInit(new ApCmdU16(dataSize), new ApCmdU8(61L)),
                    new ApCmdScheduleEnd(new ApCmdU16(dataProcessingModel.getChecksum())),
                    dataProcessingModel.getFormattedScheduleDataList(),
                    scheduleData.getScheduleSerialNumber()
            );
        } catch (IOException e) {
            throw new IOException("Error while creating Aperio commands from parsed schedule data.", e);
        }
    }

    private ScheduleDataProcessingModel getPopulatedDataProcessingModel(final ScheduleData scheduleData) throws IOException {
        final ScheduleDataProcessingModel dataProcessingModel = new ScheduleDataProcessingModel();
        // One map feeds both the schedule section and the type section.
        final Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap = scheduleData.getScheduleMap();

        // Call order defines the payload layout and the CRC, so reordering these calls changes the
        // bytes sent. Empty sections add nothing because addNewData skips zero-length arrays, and
        // this call passes 0 as the version.
        dataProcessingModel.addNewData(getScheduleInfo(scheduleData.getScheduleSerialNumber().toLong(), 0));
        dataProcessingModel.addNewData(getScheduleExceptionData(scheduleData.getExceptionInfoMap()));
        dataProcessingModel.addNewData(getWeekInfoMapData(scheduleData.getWeekInfoMap()));
        dataProcessingModel.addNewData(getScheduleByteData(scheduleMap));
        // End markers close the schedule section and the type section.
        dataProcessingModel.addEndOfDataBytes();
        dataProcessingModel.addNewData(getScheduleTypeByteData(scheduleMap.keySet()));
        dataProcessingModel.addEndOfDataBytes();
        return dataProcessingModel;
    }

    /**
     * Converts the schedule number and schedule version in to byte[] to be used while creating
     * Schedule Data.
     * First four bytes are schedule no and the next two byte are schedule version.
     *
     * @param scheduleNumber  Schedule serial number
     * @param scheduleVersion Schedule version  (hardcoded to zero since not used)
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getScheduleInfo(final long scheduleNumber, final int scheduleVersion) throws IOException {
        final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
        byteArrayBuilder.append(ByteUtils.longTo4ByteArray(scheduleNumber));
        byteArrayBuilder.append(ByteUtils.shortToByteArray(scheduleVersion));
        return byteArrayBuilder.toByteArray();
    }

    /**
     * Converts the Exception set to byte[] to be used while creating Schedule Data
     *
     * @param exceptionInfoMap exception map<year, set<ExceptionEntry>>
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getScheduleExceptionData(final Map<Integer, Set<ExceptionEntry>> exceptionInfoMap) throws IOException {
        try {
            return getScheduleExceptionDataAsByteArray(exceptionInfoMap);
        } catch (IOException e) {
            throw new IOException("Error while converting schedule number & schedule version into " +
                    "corresponding byte representation.", e);
        }
    }

    private byte[] getScheduleExceptionDataAsByteArray(final Map<Integer, Set<ExceptionEntry>> exceptionInfoMap)
            throws IOException {
        final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
        // A null map still yields one byte, a year count of 0, so this section is never empty.
        if (exceptionInfoMap == null) {
            byteArrayBuilder.append(0);
        } else {
            // Number of years
            byteArrayBuilder.append(exceptionInfoMap.size());
            // Each year is written as an offset year byte, then a date count byte, then its
            // entries. The count comes from calculateNumberOfDates, so it matches the number of
            // shorts appended for that year.
            for (final Map.Entry<Integer, Set<ExceptionEntry>> entry : exceptionInfoMap.entrySet()) {
                final Set<ExceptionEntry> exceptionEntries = entry.getValue();

                // Year
                byteArrayBuilder.append(getYearValue(entry.getKey()));

                // Number of dates for this year
                byteArrayBuilder.append(calculateNumberOfDates(exceptionEntries));

                appendExceptionEntriesDataToByteArrayBuilder(exceptionEntries, byteArrayBuilder);
            }
        }
        return byteArrayBuilder.toByteArray();
    }

    private void appendExceptionEntriesDataToByteArrayBuilder(final Set<ExceptionEntry> exceptionEntries,
                                                              final ByteArrayBuilder byteArrayBuilder)
            throws IOException {
        for (final ExceptionEntry exceptionEntry : exceptionEntries) {
            final byte[] exceptionEntryData = getExceptionEntryData(exceptionEntry);
            if (exceptionEntryData != null && exceptionEntryData.length > 0) {
                byteArrayBuilder.append(exceptionEntryData);
            }
        }
    }

    int getYearValue(final int year) {
        // Validate.isTrue throws IllegalArgumentException for a year before the current one. That
        // is not an IOException, so it passes through createScheduleDataCommand without being
        // wrapped.
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Validate.isTrue(year >= currentYear, "Invalid year: " + year + ". Year should be greater or equal to current year.");
        // A year Y is written as Y minus 1900. For example, 2000 is written as 100.
        return year - SCHEDULE_REFERENCE_YEAR;
    }

    int calculateNumberOfDates(final Set<ExceptionEntry> exceptionEntryList) {
        int dateCount = 0;
        if (exceptionEntryList == null) {
            return dateCount;
        }

        for (final ExceptionEntry exceptionEntry : exceptionEntryList) {
            // This counts two-byte date words, not entries: two single dates and one interval give
            // 4.
            dateCount++; // 1 date
            if (exceptionEntry.isInterval()) {
                dateCount++; // 1 extra date for end of the interval
            }
        }
        return dateCount;
    }

    /**
     * Converts the ExceptionEntryData set to byte[] to be used while creating Schedule Data
     *
     * @param exceptionEntry exception entry data from parsed xml
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getExceptionEntryData(final ExceptionEntry exceptionEntry) throws IOException {
        if (exceptionEntry == null) {
            return null;
        }

        try {
            final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();

            // Bit 15 (32768) flags an interval, the day type is shifted left by 9 bits
            // and the day of the year fills the lowest bits.
            final int intervalInfo = exceptionEntry.isInterval() ? 32768 : 0;
            final int dayTypeInfo = exceptionEntry.getDayType() << 9;
            // An interval with day type 3 starting on day 10 gives 32768 + 1536 + 10 = 34314. The
            // low nine bits hold day numbers up to 511, and the day type occupies bits 9 to 14.
            byteArrayBuilder.append(ByteUtils.shortToByteArray(intervalInfo + dayTypeInfo + exceptionEntry.getStartDayOfYear()));

            if (exceptionEntry.isInterval()) {
                // The end word repeats the day type but not bit 15, so only the start word marks
                // an interval.
                byteArrayBuilder.append(ByteUtils.shortToByteArray(dayTypeInfo + exceptionEntry.getEndDayOfYear()));
            }

            return byteArrayBuilder.toByteArray();

        } catch (IOException e) {
            throw new IOException("Error while converting ExceptionEntry information into " +
                    "corresponding byte representation.", e);
        }
    }

    /**
     * Converts the day types in the weekNameToDayTypeCodeMap to a byte array, ordered by the day keys
     *
     * @param weekNameToDayTypeCodeMap Map<day : day_type>
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getWeekInfoMapData(final Map<Integer, Integer> weekNameToDayTypeCodeMap) throws IOException {
        // An empty result is dropped by addNewData, so this section then takes no space in the
        // payload.
        if (weekNameToDayTypeCodeMap == null || weekNameToDayTypeCodeMap.isEmpty()) {
            return new byte[0];
        }

        try {
            final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
            final Integer[] keyArray = new Integer[weekNameToDayTypeCodeMap.size()];
            weekNameToDayTypeCodeMap.keySet().toArray(keyArray);
            // Sorting the keys fixes the byte order whatever order the map iterates in. Each day
            // type code takes one byte.
            Arrays.sort(keyArray);
            for (final Integer day : keyArray) {
                byteArrayBuilder.append(weekNameToDayTypeCodeMap.get(day));
            }

            return byteArrayBuilder.toByteArray();

        } catch (IOException e) {
            throw new IOException("Error while converting Week information into corresponding byte representation.", e);
        }
    }

    /**
     * Converts the ScheduleData set to byte[] to be used while creating Schedule Data
     *
     * @param scheduleMap schedule map parsed from xml data
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getScheduleByteData(final Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap)
            throws IOException {
        // When this section is empty, only the end marker follows the week data.
        if (scheduleMap == null || scheduleMap.isEmpty()) {
            return new byte[0];
        }
        try {
            return getScheduleDataAsByteArray(scheduleMap);
        } catch (IOException e) {
            throw new IOException("Error while converting Schedule data information into corresponding byte representation.", e);
        }
    }

    private byte[] getScheduleDataAsByteArray(final Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap)
            throws IOException {
        final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
        // Entries are written in the map's own iteration order, unlike the sorted week data.
        for (final Map.Entry<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleEntry : scheduleMap.entrySet()) {
            appendScheduleEntryDataToByteArrayBuilder(byteArrayBuilder, scheduleEntry);
        }
        return byteArrayBuilder.toByteArray();
    }

    private void appendScheduleEntryDataToByteArrayBuilder(final ByteArrayBuilder byteArrayBuilder,
                                                           final Map.Entry<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleEntry)
            throws IOException {
        //Schedule Data Map<DayTypeMap>
        final Map<Integer, Set<ScheduleInterval>> scheduleEntryData = scheduleEntry.getValue();

        // Schedule Number
        final Integer scheduleNumber = scheduleEntry.getKey().getScheduleNumber();
        // Each schedule starts with its offset number byte. A schedule with no day types is
        // written as that byte alone.
        byteArrayBuilder.append(ByteUtils.intToByte(scheduleNumber) + SCHEDULE_NUMBER_OFFSET);

        if (scheduleEntryData == null || scheduleEntryData.isEmpty()) {
            return;
        }

        for (final Map.Entry<Integer, Set<ScheduleInterval>> dayTypeEntry : scheduleEntryData.entrySet()) {
            final Integer dayType = dayTypeEntry.getKey();
            // Each day type code is offset by 96 and followed by its intervals. No interval count
            // is written.
            byteArrayBuilder.append(ByteUtils.intToByte(dayType) + SCHEDULE_DAY_TYPE_OFFSET);

            appendIntervalsToByteArrayBuilder(byteArrayBuilder, dayTypeEntry);
        }
    }

    private void appendIntervalsToByteArrayBuilder(final ByteArrayBuilder byteArrayBuilder,
                                                   final Map.Entry<Integer, Set<ScheduleInterval>> dayTypeEntry)
            throws IOException {
        for (final ScheduleInterval interval : dayTypeEntry.getValue()) {
            // Each interval adds two bytes, the start quarter then the end quarter.
            byteArrayBuilder.append(ByteUtils.intToByte(interval.getStartQuarter()));
            byteArrayBuilder.append(ByteUtils.intToByte(interval.getEndQuarter()));
        }
    }

    /**
     * Converts the ScheduleTypeEntry set to byte[] to be used while creating Schedule Data
     *
     * @param scheduleHeaderSet schedule header data from parsed xml
     * @return converted byte[]
     * @throws IOException
     */
    byte[] getScheduleTypeByteData(final Set<ScheduleHeader> scheduleHeaderSet) throws IOException {
        if (scheduleHeaderSet == null || scheduleHeaderSet.isEmpty()) {
            return new byte[0];
        }
        try {
            return getScheduleNumbersAndTypesAsByteArray(scheduleHeaderSet);
        } catch (IOException e) {
            throw new IOException("Error while converting type data information into corresponding byte representation", e);
        }
    }

    private byte[] getScheduleNumbersAndTypesAsByteArray(final Set<ScheduleHeader> scheduleHeaderSet) throws IOException {
        final ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
        for (final ScheduleHeader scheduleHeader : scheduleHeaderSet) {
            // Schedule Number
            byteArrayBuilder.append(ByteUtils.intToByte(scheduleHeader.getScheduleNumber()) + SCHEDULE_NUMBER_OFFSET);
            // Schedule Type
            byteArrayBuilder.append(ByteUtils.intToByte(scheduleHeader.getScheduleType()));
        }
        return byteArrayBuilder.toByteArray();
    }

    /**
     * Builds a byte array from appended values.
     */
    private static class ByteArrayBuilder {

        private final ByteArrayOutputStream byteArrayOutputStream;
        private final DataOutputStream dataOutputStream;

        ByteArrayBuilder() {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        }

        /**
         * DataOutputStream.write(int) keeps only the low eight bits, so 256 is written as 0 and
         * 300 as 44.
         */
        void append(final int i) throws IOException {
            dataOutputStream.write(i);
        }

        void append(final byte[] byteArray) throws IOException {
            dataOutputStream.write(byteArray);
        }

        byte[] toByteArray() {
            // The bytes are copied out before the stream is closed, so the builder must not be
            // appended to after this call. closeQuietly ignores any error from closing.
            final byte[] result = byteArrayOutputStream.toByteArray();
            IOUtils.closeQuietly(dataOutputStream);
            return result;
        }
    }

}
