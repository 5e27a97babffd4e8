/*
 * Reads a lock's debug log one indexed packet at a time over a LockSession, then asks the device
 * for its end-of-log CRC. Each stored packet is added to a DeviceDebugLog and its bytes feed a
 * running CRC-16, so the log ends up holding the locally computed checksum and, when it can be
 * read, the device's. Failed or skipped indices are stored as error entries, so the log keeps one
 * entry per index. Progress is reported per index against an assumed total of 512.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogCrc;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogEntry;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLogResult;
import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.ApCmdDebugDataEndRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.ApCmdDebugDataGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.debuglog.ApCmdDebugDataRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.crc.CRC16;

import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class DeviceDebugLogRetriever {

    private static final Log LOGGER = LogFactory.getLog(DeviceDebugLogRetriever.class);
    /**
     * Used only as the progress bar's total; longer logs are still read in full.
     */
    private static final int ASSUMED_MAX_NUMBER_OF_DEBUG_LOG_PACKAGES = 512;
    /**
     * Serves twice: as the attempts per request and as the number of consecutive failed indices
     * that ends the read. Giving up therefore takes up to 3 × 3 = 9 failed requests.
     */
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Both accumulate for the object's whole life, so a second retrieve call would append to the
     * same log and checksum.
     */
    private final DeviceDebugLog debugLog = new DeviceDebugLog();
    private final CRC16 crc16 = new CRC16();

    private final LockSession<?> lockSession;
    private final ProgressCounter progressCounter;


    DeviceDebugLogRetriever(LockSession<?> lockSession, ProgressListener progressListener) {
        this.lockSession = lockSession;
        this.progressCounter = createDebugLogProgressCounter(progressListener);
    }

    private ProgressCounter createDebugLogProgressCounter(ProgressListener progressListener) {
        return new ProgressCounter(
                progressListener,
                ASSUMED_MAX_NUMBER_OF_DEBUG_LOG_PACKAGES,
                "progressbar-text.getting-debuglog",
                lockSession.getDevice().getName());
    }

    /**
     * Entries come first because the end request follows the data, and the local checksum is only
     * complete once every entry has been added.
     */
    DeviceDebugLog retrieve() {
        retrieveEntries();
        retrieveCrc();
        return debugLog;
    }

    private void retrieveEntries() {
        int consecutiveErrors = 0;
        for (long index = 0; index < Long.MAX_VALUE && consecutiveErrors < MAX_ATTEMPTS; ++index) {
            Entry entry = retrieveEntry(index);
            // Progress advances once per requested index, whether or not the read succeeded.
            progressCounter.progress();

            if (entry.isSuccess()) {
                long receivedIndex = entry.getIndex();
                // An answer for an earlier index is kept but marked INDEX_ERROR, and it is stored
                // under the expected index.
                if (receivedIndex < index) {
                    entry.setResult(DeviceDebugLogResult.INDEX_ERROR);
                } else if (receivedIndex > index) {
                    // The device skipped ahead. For example, expecting 5 and receiving 8 stores 5,
                    // 6 and 7 as INDEX_ERROR and the packet under 8; the loop's increment then
                    // asks for 9.
                    addMissingEntries(index, receivedIndex);
                    index = receivedIndex;
                }

                addEntry(index, entry);
                consecutiveErrors = 0;

                // This is checked even for an INDEX_ERROR answer, so its last-data flag still ends
                // the read.
                if (entry.isLastDataMessage()) {
                    return;
                }
            } else {
                // Stored with the result of its final attempt, which is either a timeout or a
                // communication error.
                addErrorEntry(index, entry.getResult());
                consecutiveErrors++;
            }
        }
    }

    private Entry retrieveEntry(long index) {
        Optional<ApCmdDebugDataRsp> data = Optional.empty();
        DeviceDebugLogResult result = DeviceDebugLogResult.ERROR;

        // Each attempt resends the same index. The first success stops the loop; after three
        // failures the result is that of the last attempt.
        for (int retrieveAttempts = 1; retrieveAttempts <= MAX_ATTEMPTS; ++retrieveAttempts) {
            try {
                data = Optional.of(retrieveApCmdDebugDataRsp(index));
                result = DeviceDebugLogResult.SUCCESS;
                break;
            } catch (CommunicationTimeoutException e) {
                logError(index, retrieveAttempts, e);
                result = DeviceDebugLogResult.COMMUNICATION_TIMEOUT;
            } catch (ServiceException | IllegalArgumentException e) {
                logError(index, retrieveAttempts, e);
                result = DeviceDebugLogResult.COMMUNICATION_ERROR;
            }
        }

        return new Entry(data, result);
    }

    private ApCmdDebugDataRsp retrieveApCmdDebugDataRsp(long index) throws ServiceException {
        return new ApCmdDebugDataRsp(lockSession.sendAndReceive(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_GET, new ApCmdDebugDataGet(index)));
    }

    private void logError(long index, int retrieveAttempts, Exception e) {
        LOGGER.warn("Failed to retrieve debug log entry with index: " + index + ". Attempt: " + retrieveAttempts, e);
    }

    private void addErrorEntry(long index, DeviceDebugLogResult result) {
        debugLog.addEntry(new DeviceDebugLogEntry(index, result));
        LOGGER.error("Failed to retrieve debug log entry with index: " + index);
    }

    private void addMissingEntries(long expectedIndex, long receivedIndex) {
        for (long missingIndex = expectedIndex; missingIndex < receivedIndex; ++missingIndex) {
            addErrorEntry(missingIndex, DeviceDebugLogResult.INDEX_ERROR);
            // Skipped indices advance progress too, keeping the counter in step with the index.
            progressCounter.progress();
        }
    }

    private void addEntry(long index, Entry entry) {
        ApCmdU8[] data = entry.getData();
        this.debugLog.addEntry(new DeviceDebugLogEntry(index, entry.getResult(), data));
        // Only stored packets feed the checksum, in index order. Error entries carry no data and
        // leave it unchanged.
        crc16.CRC16CCITT(ApCmdHelper.toByteArray(data));
    }

    private void retrieveCrc() {
        for (int retrieveAttempts = 1; retrieveAttempts <= MAX_ATTEMPTS; ++retrieveAttempts) {
            try {
                ApCmdDebugDataEndRsp endResponse = retrieveApCmdDebugDataEndRsp();
                this.debugLog.setCrc(new DeviceDebugLogCrc(crc16.getChecksum(), endResponse.getCrc()));
                return;
            } catch (ServiceException | IllegalArgumentException e) {
                LOGGER.warn("Failed to retrieve debug log crc. Attempt: " + retrieveAttempts, e);
            }
        }

        LOGGER.error("Failed to retrieve debug log crc.");
        // After three failed end requests the log still gets the local checksum, with no device
        // value to compare against.
        this.debugLog.setCrc(new DeviceDebugLogCrc(crc16.getChecksum()));
    }

    private ApCmdDebugDataEndRsp retrieveApCmdDebugDataEndRsp() throws ServiceException {
        return new ApCmdDebugDataEndRsp(lockSession.sendAndReceive(ApCmdMsgId.APCMD_MSGID_DEBUG_DATA_END_GET));
    }

    /**
     * Data is present exactly when the request succeeded. getIndex, getData and isLastDataMessage
     * call Optional.get, so they are used only after isSuccess; an entry later set to INDEX_ERROR
     * keeps its data.
     */
    private static class Entry {
        private final Optional<ApCmdDebugDataRsp> data;
        private DeviceDebugLogResult result;

        Entry(Optional<ApCmdDebugDataRsp> data, DeviceDebugLogResult result) {
            this.data = data;
            this.result = result;
        }

        private DeviceDebugLogResult getResult() {
            return result;
        }

        private void setResult(DeviceDebugLogResult result) {
            this.result = result;
        }

        private boolean isSuccess() {
            return result == DeviceDebugLogResult.SUCCESS;
        }

        private long getIndex() {
            return this.data.get().getIndex();
        }

        private ApCmdU8[] getData() {
            return this.data.get().getData();
        }

        private boolean isLastDataMessage() {
            return this.data.get().isLastDataMessage();
        }
    }
}
