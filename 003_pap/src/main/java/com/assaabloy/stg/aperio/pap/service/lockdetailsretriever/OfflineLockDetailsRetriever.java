/*
 * Runs the whole detail sweep over an offline lock session, one retriever at a time and in a fixed
 * order. Each retriever first decides from what is already stored on the lock whether it applies,
 * then reads its value into the lock. Earlier steps therefore feed the checks of later ones: the
 * RFIF version is read first, and the RFID configurations come before the SOAA configuration reads
 * that inspect them. Progress is reported once per list entry.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.aperio.pap.service.retrieval.LockIdTask;
import com.assaabloy.stg.aperio.pap.service.retrieval.RfidOssLegicCfg2Task;
import com.assaabloy.stg.aperio.pap.service.retrieval.SoaaDoorInfoTask;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OfflineLockDetailsRetriever {

    private static final Log LOGGER = LogFactory.getLog(OfflineLockDetailsRetriever.class);

    /**
     * The order is load-bearing. isApplicable is evaluated during the loop, after earlier entries
     * have written to the lock, so moving RfifVersionRetriever or RfidConfigurationsRetriever
     * later would make version and configuration checks see values from before the read. The list
     * has 23 entries, including three tasks from the retrieval package.
     */
    private final Collection<LockDetailRetriever<?>> lockDetailRetrievers = Arrays.asList(
            new RfifVersionRetriever(),
            new MacAddressRetriever(),
            new DeviceInfoRetriever(),
            new RfidConfigurationsRetriever(),
            new PhysicalLocationRetriever(),
            new DoorInformationRetriever(),
            new LockIdTask(),
            new SoaaDoorInfoTask(),
            new TimeZoneRetriever(),
            new DaylightSavingRetriever(),
            new ExtendedDaylightSavingRetriever(),
            new ChannelMaskRetriever(),
            new SiteCodeRetriever(),
            new MifareClassicRetriever(),
            new ScheduleOpenRetriever(),
            new ScheduleNumberRetriever(),
            new ToggleModeRetriever(),
            new MifareDesfireRetriever(),
            new SoaaMifareClassicRetriever(),
            new SoaaMifareDesfireRetriever(),
            new SoaaLegicRetriever(),
            new RfidOssLegicCfg2Task(),
            new ActiveChannelRetriever());

    /**
     * The loop stops at the first ServiceException that escapes a retriever, and the exception
     * reaches the caller. UnknownCommandException from a single read is absorbed inside execute,
     * so the sweep continues after it.
     */
    public void retrieveLockDetails(final OfflineLockSession offlineLockSession, final ProgressListener progressListener) throws ServiceException {
        OfflineLock offlineLock = offlineLockSession.getDevice();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Starting to retrieve details from " + offlineLock);
        }
        ProgressCounter progressCounter = createProgressCounter(progressListener);
        for (LockDetailRetriever<?> lockDetailRetriever : lockDetailRetrievers) {
            if (lockDetailRetriever.isApplicable(offlineLock)) {
                lockDetailRetriever.execute(offlineLockSession);
            } else if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(lockDetailRetriever.getClass().getSimpleName() + " is not applicable to " + offlineLock);
            }
            // Progress advances for skipped entries too, so the count of progress calls always
            // equals the list size passed to the counter.
            progressCounter.progress();
        }
        if (LOGGER.isInfoEnabled()) {
            // This is reached only if no retriever threw. Reads that ended in
            // UnknownCommandException still count here, with their defaults left on the lock.
            LOGGER.info("All details were successfully retrieved from " + offlineLock);
        }
    }

    private ProgressCounter createProgressCounter(final ProgressListener progressListener) {
        // The list size, 23, is passed as the total, matching one progress() call per entry in
        // retrieveLockDetails. The string is the message key shown with the progress.
        return new ProgressCounter(progressListener, lockDetailRetrievers.size(), "progressbar-text.dataoncard.readingdata");
    }
}
