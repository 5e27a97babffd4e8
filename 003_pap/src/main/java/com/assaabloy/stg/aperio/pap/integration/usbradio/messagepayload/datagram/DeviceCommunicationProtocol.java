package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;

/**
 * This class describes protocol version used by the PAP software when communicating with the devices.
 */
public enum DeviceCommunicationProtocol {
    /**
     * Legacy communication protocol.
     */
    LEGACY(ApCmdMsgId.APCMD_MSGID_PARAMETER_GET, ApCmdMsgId.APCMD_MSGID_PARAMETER_SET),

    /**
     * Extended communication protocol.
     */
    EXTENDED(ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_GET, ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_SET);

    private final ApCmdMsgId getMsgId;
    private final ApCmdMsgId setMsgId;

    /**
     * Each protocol pairs the message id used to read parameters with the one used to write them.
     */
    DeviceCommunicationProtocol(ApCmdMsgId getMsgId, ApCmdMsgId setMsgId) {
        this.getMsgId = getMsgId;
        this.setMsgId = setMsgId;
    }

    public ApCmdMsgId getParameterGetMsgId() {
        return getMsgId;
    }

    public ApCmdMsgId getParameterSetMsgId() {
        return setMsgId;
    }

    /**
     * Only LEGACY counts as legacy; every other constant is treated as not legacy.
     */
    public boolean isLegacy() {
        return this == DeviceCommunicationProtocol.LEGACY;
    }

}
