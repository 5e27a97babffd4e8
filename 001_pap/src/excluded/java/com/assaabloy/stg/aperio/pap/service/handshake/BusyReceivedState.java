/*
 * Waits for the device to report that it is no longer busy. handle reads one response, using a
 * deadline computed from the value given to setDeadline. It throws ServiceException unless the
 * response code is NOT_BUSY, and otherwise fires NOT_BUSY_RECEIVED. setDeadline must be called
 * before handle, because computeDeadline dereferences the stored deadline.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.commons.statemachine.StateContext;

class BusyReceivedState implements NegotiationState {

    /**
     * Margin added to the stored deadline. For example, a deadline at 10,000 epoch ms gives a read
     * deadline of 10,500 ms.
     */
    private static final int TIMEOUT_MS = 500;

    private TimeWrapper deadline;

    private final AperioTransactionClient integration;

    BusyReceivedState(AperioTransactionClient integration) {
        this.integration = integration;
    }

    @Override
    public boolean handle(StateContext context, DeviceInfo device) {
        var response = new ApCmdMsgCmdRsp(integration.read(computeDeadline()));

        verifyNotBusy(response);

        context.changeState(new NegotiationTransition(NegotiationEvent.NOT_BUSY_RECEIVED));
        // Returning false tells the caller's loop that negotiation is not finished, so it runs the
        // next state.
        return false;
    }

    private void verifyNotBusy(ApCmdMsgCmdRsp response) {
        if (ApCmdRspCode.APCMD_RSP_NOT_BUSY != response.getResponseCode()) {
            throw new ServiceException("Expected " + ApCmdRspCode.APCMD_RSP_NOT_BUSY + ", got : " + response);
        }
    }

    void setDeadline(TimeWrapper deadline) {
        this.deadline = deadline;
    }

    private TimeWrapper computeDeadline() {
        // Each call builds a new read deadline from the stored value, so repeated visits to this
        // state all get the same absolute deadline. They do not get a fresh 500 ms window.
        return TimeWrapper.setMilliseconds(deadline.getEpochMillis() + TIMEOUT_MS);
    }

    // *** Object methods ***

    @Override
    public String toString() {
        return TextUtils.quote((Object) "Busy Received State");
    }

}
