/*
 * Collects the byte sections of a schedule payload in order, keeping a running byte total and
 * feeding each stored section to a CRC16 object, then joins the sections and cuts them into
 * numbered 61-byte ApCmdScheduleData segments. Callers add all data first through addNewData and
 * addEndOfDataBytes, then read the size, checksum and segments. The segment list is rebuilt from
 * dataList on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.util;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleData;
import com.assaabloy.stg.crc.CRC16;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Model object to assist creation of Aperio commands needed to
 * update lock schedule data.
 * Performs persistence of expanded schedule data and keeps
 * track of the total size of the expanded schedule data and the
 * CRC of the combined data.
 */
class ScheduleDataProcessingModel {

    /**
     * The byte form of ApCmdU8.UNDEFINED serves as the section end marker, and addNewData drops it
     * if that form is empty.
     */
    private final static ApCmdU8 SCHEDULE_DATA_END_BYTES = ApCmdU8.UNDEFINED;

    private final List<byte[]> dataList;
    private final CRC16 headerCRC = new CRC16();
    private Integer dataSize = 0;

    ScheduleDataProcessingModel() {
        dataList = new LinkedList<>();
    }

    void addNewData(byte[] data) {
        // Null or empty arrays are ignored, so dataSize, dataList and the CRC always cover exactly
        // the same arrays.
        if (data != null && data.length > 0) {
            dataSize += data.length;
            dataList.add(data);
            headerCRC.CRC16CCITT(data);
        }
    }

    List<ApCmdScheduleData> getFormattedScheduleDataList() {
        final List<ApCmdScheduleData> scheduleDataList = new LinkedList<>();
        // Split the combined data into segments of 61 bytes
        final List<byte[]> resultList = copyData(getDataList(),
                61, getDataSize());
        if (resultList != null && !resultList.isEmpty()) {
            for (int i = 0; i < resultList.size(); i++) {
                final byte[] data = resultList.get(i);
                if (data != null) {
                    // The list index becomes the U16 sequence number, starting at 0, so 130 bytes
                    // of data give segments 0, 1 and 2.
                    scheduleDataList.add(new ApCmdScheduleData(new ApCmdU16(i), ApCmdHelper.toU8Array(data)));
                }
            }
        }
        return scheduleDataList;
    }

    /**
     * dataSize must equal the summed lengths of the arrays, because newArray is sized from it and
     * filled by arraycopy at the running offset.
     */
    static List<byte[]> copyData(final List<byte[]> byteArrayList, final int maxSize, final int dataSize) {
        final List<byte[]> resultList = new LinkedList<>();
        if (byteArrayList != null && !byteArrayList.isEmpty() && dataSize > 0) {
            final byte[] newArray = new byte[dataSize];
            int readBytesCount = 0;
            for (final byte[] bytes : byteArrayList) {
                System.arraycopy(bytes, 0, newArray, readBytesCount, bytes.length);
                readBytesCount += bytes.length;
            }
            for (int i = 0; i < newArray.length; i += maxSize) {
                // copyOfRange pads with zeros past the end of the source, so every segment is
                // maxSize long: with 130 bytes and maxSize 61, the last segment holds 8 data bytes
                // followed by 53 zero bytes.
                resultList.add(Arrays.copyOfRange(newArray, i, i + maxSize));
            }
        }
        return resultList;
    }

    void addEndOfDataBytes() {
        addNewData(SCHEDULE_DATA_END_BYTES.toByteRepresentation());
    }

    List<byte[]> getDataList() {
        // The view is read-only, so the totals can change only through addNewData.
        return Collections.unmodifiableList(dataList);
    }

    Integer getDataSize() {
        return dataSize;
    }

    int getChecksum() {
        return headerCRC.getChecksum();
    }

}
