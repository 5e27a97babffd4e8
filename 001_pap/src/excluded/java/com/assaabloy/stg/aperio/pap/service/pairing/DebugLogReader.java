/*
 * Reads a device's debug log over the ComHub link and returns it as a DeviceDebugLog, in three
 * steps: the PAN id, then entries fetched one index at a time, then the device's CRC. Each stored
 * entry payload is fed into a running CRC16, so the locally computed checksum can be paired with
 * the device's CRC at the end. Failed or skipped indices still become log entries with an error
 * result. A progress task advances once for each index handled.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.CrcResult;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogCrc;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogEntry;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.ApCmdDebugDataGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.DebugDataEndResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.DebugDataGetResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.crc.CRC16;

import java.util.Optional;

import org.tinylog.Logger;

class DebugLogReader
{
    private static final int BUFFER_SIZE = 512;
    private static final int MAX_ATTEMPTS = 3;
    private static final String NO_DATA_MESSAGE = "No data received";
    /**
     * Filled in by the read steps and returned as is; neither the log nor the running CRC is ever
     * reset, so a second readDebugLog call would append to both.
     */
    private final DeviceDebugLog debugLog;
    private final CRC16 crc;
    private final AbstractLockService<?> device;
    private final ProgressTask progress;
    private final PanIdReader panIdReader;
    
    DebugLogReader(final AbstractLockService<?> device, final ComHubSelector comHub) {
        this.debugLog = new DeviceDebugLog();
        this.crc = new CRC16();
        this.panIdReader = new PanIdReader();
        this.device = device;
        this.progress = this.createProgressTask(comHub);
    }
    
    private ProgressTask createProgressTask(final ComHubSelector comHub) {
        return new ProgressTask(comHub, 512, "progressbar-text.getting-debuglog", ((ExtendedDeviceInfo)this.device.getDevice()).isExtended());
    }
    
    /**
     * The order matters: readChecksum uses the CRC built up by readEntries, so entries must be
     * read first.
     */
    DeviceDebugLog readDebugLog() {
        this.readPanId();
        this.readEntries();
        this.readChecksum();
        return this.debugLog;
    }
    
    private void readEntries() {
        int attempt = 0;
        long index = 0L;
        // Stops on the device's end flag or after three consecutive indices fail all their tries.
        // Each failed index is recorded and skipped, so up to nine sends can fail before giving
        // up.
        while (index < Long.MAX_VALUE && attempt < 3) {
            final ReadResult read = this.readEntry(index);
            this.progress.advance();
            if (read.isSuccess()) {
                final long foundIndex = read.getIndex();
                // An index lower than the one requested is stored at the requested index with
                // INDEX_ERROR, but its payload is still recorded and added to the CRC.
                if (foundIndex < index) {
                    read.setResult(CrcResult.INDEX_ERROR);
                }
                else if (foundIndex > index) {
                    // skipped indices are recorded as index errors
                    this.recordMissingEntries(index, foundIndex);
                    // For example, requesting 4 and receiving 6 records 4 and 5 as INDEX_ERROR,
                    // stores the payload at 6, and the next request is for 7.
                    index = foundIndex;
                }
                this.recordEntry(index, read);
                // Only consecutive failures count toward the stop limit, so any successful read
                // clears the count.
                attempt = 0;
                if (read.isEnd()) {
                    break;
                }
            }
            else {
                this.recordFailure(index, read.getResult());
                ++attempt;
            }
            ++index;
        }
    }
    
    /**
     * Tries the fetch up to three times. The result is SUCCESS with data, or the kind of the last
     * failure with empty data. Exceptions other than the caught ones propagate out of the whole
     * read.
     */
    private ReadResult readEntry(final long index) {
        Optional<DebugDataGetResponse> data = Optional.empty();
        CrcResult result = CrcResult.ERROR;
        for (int attempt = 1; attempt <= 3; attempt++) {
            try {
                data = Optional.of(this.fetchEntry(index));
                result = CrcResult.SUCCESS;
                break;
            }
            catch (TimeoutException e) {
                this.logAttemptFailure(index, attempt, e);
                // Each failed try overwrites the result, so a timeout followed by a service error
                // reports COMMUNICATION_ERROR.
                result = CrcResult.COMMUNICATION_TIMEOUT;
            }
            catch (ServiceException | IllegalArgumentException e) {
                this.logAttemptFailure(index, attempt, e);
                result = CrcResult.COMMUNICATION_ERROR;
            }
        }
        return new ReadResult(data, result);
    }
    
    private DebugDataGetResponse fetchEntry(final long index) {
        return new DebugDataGetResponse(this.device.sendCommand(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_GET, new ApCmdDebugDataGet(index)));
    }
    
    private void logAttemptFailure(final long index, final int attempt, final Exception e) {
        Logger.warn(e, "Failed to retrieve debug log entry with index: " + index + ". Attempt: " + attempt);
    }
    
    /**
     * Failure entries carry no payload and leave the CRC untouched.
     */
    private void recordFailure(final long index, final CrcResult result) {
        this.debugLog.addEntry(new DeviceDebugLogEntry(index, result));
        Logger.error(() -> "Failed to retrieve debug log entry with index: " + index);
    }
    
    private void recordMissingEntries(final long fromIncluding, final long untilExcluding) {
        for (long ix = fromIncluding; ix < untilExcluding; ++ix) {
            this.recordFailure(ix, CrcResult.INDEX_ERROR);
            // Each gap index counts as progress, just as a real read does.
            this.progress.advance();
        }
    }
    
    private void recordEntry(final long index, final ReadResult read) {
        final ApCmdU8[] data = read.getPayload();
        this.debugLog.addEntry(new DeviceDebugLogEntry(index, read.getResult(), data));
        // Feeds this payload into the running checksum, in index order, for comparison with the
        // device CRC.
        this.crc.CRC16CCITT(ApCmdHelper.toByteArray(data));
    }
    
    /**
     * Up to three tries. On success it stores the local checksum together with the device's CRC
     * and returns at once; only a caught failure leads to the next try.
     */
    private void readChecksum() {
        int attempt = 1;
        while (attempt <= 3) {
            try {
                final DebugDataEndResponse response = this.fetchCrcData();
                this.debugLog.setCrc(new DeviceDebugLogCrc(this.crc.getChecksum(), response.getDeviceCrc()));
            }
            catch (ServiceException | IllegalArgumentException e) {
                Logger.warn(e, "Failed to retrieve debug log crc. Attempt: " + attempt);
                ++attempt;
                continue;
            }
            return;
        }
        Logger.error(() -> "Failed to retrieve debug log crc.");
        // After three failures only the local checksum is stored, with no device CRC to compare
        // against.
        this.debugLog.setCrc(new DeviceDebugLogCrc(this.crc.getChecksum()));
    }
    
    private DebugDataEndResponse fetchCrcData() {
        return new DebugDataEndResponse(this.device.sendCommand(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_END_GET, new ApCmdDataType[0]));
    }
    
    /**
     * A failed PAN id read is only logged: the id stays unset and reading the entries goes ahead.
     */
    private void readPanId() {
        try {
            this.debugLog.setPanId(this.panIdReader.describePanId(this.device));
        }
        catch (ServiceException e) {
            Logger.warn(e, "Failed to retrieve Pan Id.");
        }
    }
    
    /**
     * Holds one fetch outcome. The accessors that read data throw when the fetch failed, so
     * readEntries calls them only after isSuccess is true.
     */
    private static class ReadResult
    {
        private final Optional<DebugDataGetResponse> data;
        /**
         * Not final, so readEntries can downgrade a successful read to INDEX_ERROR after it is
         * made.
         */
        private CrcResult result;
        
        ReadResult(final Optional<DebugDataGetResponse> data, final CrcResult result) {
            this.data = data;
            this.result = result;
        }
        
        private CrcResult getResult() {
            return this.result;
        }
        
        private void setResult(final CrcResult result) {
            this.result = result;
        }
        
        private boolean isSuccess() {
            return this.result == CrcResult.SUCCESS;
        }
        
        private long getIndex() {
            return this.data.orElseThrow(() -> ErrorFactory.create("No data received")).getIndex();
        }
        
        private ApCmdU8[] getPayload() {
            return this.data.orElseThrow(() -> ErrorFactory.create("No data received")).getPayload();
        }
        
        private boolean isEnd() {
            return this.data.orElseThrow(() -> ErrorFactory.create("No data received")).isEnd();
        }
    }
}
