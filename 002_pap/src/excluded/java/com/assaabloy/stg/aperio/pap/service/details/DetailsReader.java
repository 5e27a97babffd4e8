/*
 * Reads the full set of device details over a BLE session. Each retriever in a fixed list is
 * tested against the session's device and then either loaded or skipped. Progress goes to a
 * StateListener after every entry. Skipped retrievers are collected only for the closing info log.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.SequencedLogger;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.tinylog.Logger;

public class DetailsReader {

    /**
     * Entries run in list order, so RfidConfigurationsDetail loads before the later RFID checks
     * that call hasRfidConfiguration on the same device. Several entries are complementary pairs.
     * For example, DaylightSavingDetail and ExtendedDaylightSavingDetail split devices on
     * isLegacy, so exactly one of the two runs.
     */
    private final Collection<DetailRetriever<?>> retrievers = Arrays.asList(new RfIfcVersionDetail(),
            new MacAddressDetail(),
            new DeviceInfoDetail(),
            new RfidConfigurationsDetail(),
            new PhysicalLocationDetail(),
            new DoorInfoDetail(),
            new LockIdDetail(),
            new SoaaDoorInfoDetail(),
            new LockDetail(),
            new DaylightSavingDetail(),
            new ExtendedDaylightSavingDetail(),
            new ChannelMaskDetail(),
            new SiteCodeDetail(),
            new MifareSectorDetail(),
            new ScheduleOpenDetail(),
            new ScheduleNumberDetail(),
            new ToggleModeDetail(),
            new DesFireConfigDetail(),
            new OssMifareClassicDetail(),
            new OssDesFireDetail(),
            new OssLegicConfigDetail(),
            new OssLegicConfig2Detail(),
            new ActiveChannelDetail(),
            new LockingConfDetail());

    public void retrieveDetails(final BleSession session, final StateListener listener) {
        final ComHub device = session.getDevice();

        Logger.trace(() -> "Starting to retrieve details from " + device);

        // The progress total is the list size, 24 here. Because emit also runs for skipped
        // entries, a full pass emits exactly that many steps.
        final SequencedLogger logger = createProgress(listener);
        Collection<DetailRetriever<?>> skippedDetails = new ArrayList<>();
        for (final DetailRetriever<?> detailRetriever : retrievers) {
            // Applicability is tested just before each load, not all at once up front, so each
            // test sees whatever earlier entries already stored on the device.
            if (detailRetriever.isApplicable(device)) {
                detailRetriever.loadDetail(session);
            } else {
                Logger.debug(() -> "\"" + detailRetriever.getLabel() + "\" is not applicable to " + device + " (" +
                        detailRetriever.getClass().getSimpleName()+ ")");
                skippedDetails.add(detailRetriever);
            }
            logger.emit();
        }
        // A retriever whose read failed is not in skippedDetails, so this message only reflects
        // skipped entries. Failed reads were already logged as errors by loadDetail.
        if (skippedDetails.isEmpty()) { Logger.info(() -> "All details were successfully retrieved from " + device); }
        else { Logger.info(() -> "Details were successfully retrieved from " + device + ", expect " + skippedDetails); }
    }

    /**
     * Passes the step total and a message key to SequencedLogger, which decides how progress is
     * rendered.
     */
    private SequencedLogger createProgress(final StateListener listener) {
        return new SequencedLogger(listener, retrievers.size(), "progressbar-text.dataoncard.readingdata");
    }

}
