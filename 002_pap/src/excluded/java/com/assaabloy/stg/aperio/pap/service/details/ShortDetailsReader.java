/*
 * Reads a reduced set of three details (RfIfc version, MAC address and device info) over a BLE
 * session, reporting progress to a StateListener after each one. It follows DetailsReader's loop
 * but keeps no list of skipped entries.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.SequencedLogger;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

import java.util.Arrays;
import java.util.Collection;

import org.tinylog.Logger;

public class ShortDetailsReader {

    /**
     * None of these three overrides isApplicable, so with this list each one is loaded and the
     * else branch is not reached.
     */
    private final Collection<DetailRetriever<?>> retrievers = Arrays.asList(new RfIfcVersionDetail(),
            new MacAddressDetail(),
            new DeviceInfoDetail());

    public void retrieveDetails(final BleSession session, final StateListener listener) {
        final ComHub device = session.getDevice();

        Logger.trace(() -> "Starting to retrieve details from " + device);

        final SequencedLogger logger = createProgress(listener);
        for (final DetailRetriever<?> detailRetriever : retrievers) {
            if (detailRetriever.isApplicable(device)) {
                detailRetriever.loadDetail(session);
            } else {
                Logger.debug(detailRetriever.getClass().getSimpleName() + " is not applicable to " + device);
            }
            // Runs after either branch, so the step count stays equal to the list size.
            logger.emit();
        }
        // Logged whatever happened in the loop. Failed reads were already logged as errors by
        // loadDetail and do not change this message.
        Logger.info(() -> "All details were successfully retrieved from " + device);
    }

    /**
     * The step total is three here, one per entry.
     */
    private SequencedLogger createProgress(final StateListener listener) {
        return new SequencedLogger(listener, retrievers.size(), "progressbar-text.dataoncard.readingdata");
    }

}
