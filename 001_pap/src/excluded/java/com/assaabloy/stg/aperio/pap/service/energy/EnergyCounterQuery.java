package com.assaabloy.stg.aperio.pap.service.energy;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.ProgressTracker;
import com.assaabloy.stg.aperio.pap.service.operation.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.Session;

import org.tinylog.Logger;

/**
 * Parameters relevant to Energy Counters.
 *
 * @param <S>         the type of the session with the lock
 */
public class EnergyCounterQuery<S extends Session<?>> implements SessionOperation {

    /**
     * One step for the MCU probe plus one for each of the three parameter reads, so the bar fills
     * only when an MCU is present.
     */
    private static final int PROGRESS_STEPS = 4;

    public EnergyCounters query(S session, UsbRadio hub) {
        ProgressTracker context = createContext(hub, session.getDevice().getFirmwareName());
        // The MCU probe runs first; without an MCU no parameter is read and the tracker advances
        // no further than its initial state.
        if (isMcuPresent(session, context)) {
            ApCmdU32 alarmLimit = readParam(session, ParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT, context);
            ApCmdU32 criticalLimit = readParam(session, ParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT, context);
            // The counter value comes from the extended parameter space, unlike the two limits.
            ApCmdU32 counterValue = readParam(session, ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE, context);
            return new EnergyCounters(alarmLimit, criticalLimit, counterValue);
        } else {
            return EnergyCounters.ABSENT;
        }
    }

    private ProgressTracker createContext(UsbRadio hub, String firmwareName) {
        return new ProgressTracker(hub, PROGRESS_STEPS, "progressbar-text.energy-counters.parameters", firmwareName);
    }

    private ApCmdU32 readParam(S session, ParamIdType param, ProgressTracker context) {
        ApCmdU32 value = session.readParameter(param).asU32();
        context.step();
        return value;
    }

    /**
     * A device without a power MCU answers the version request with an unknown command; that is
     * read as absence, not as an error.
     */
    private boolean isMcuPresent(S session, ProgressTracker context) {
        try {
            requestPowerMcuVersion(session);
            // Steps only after a successful probe, so an absent MCU never moves the progress bar.
            context.step();
            return true;
        } catch (UnknownCommandException e) {
            Logger.trace(e, "The device has no MCU");
            return false;
        }
    }

    private void requestPowerMcuVersion(S session) {
        session.getFirmwareVersion(ApCmdFwMcuIdentifier.POWER_MCU);
    }

    @Override
    public Object execute(Session session, UsbRadio hub) {
        // Unchecked cast; the caller must pass a session of type S or a ClassCastException follows
        // when query uses it.
        return query((S) session, hub);
    }
}
