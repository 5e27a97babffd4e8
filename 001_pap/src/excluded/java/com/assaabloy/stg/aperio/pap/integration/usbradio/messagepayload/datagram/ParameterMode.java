/*
 * Pairs the get and set message IDs for the legacy and extended parameter forms, so a caller picks
 * a mode once and takes both request IDs from it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;

public enum ParameterMode {
    LEGACY(ApCmdMsgId.APCMD_MSGID_PARAMETER_GET, ApCmdMsgId.APCMD_MSGID_PARAMETER_SET),
    EXTENDED(ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_GET, ApCmdMsgId.APCMD_MSGID_EXTENDED_PARAMETER_SET);;

    private final ApCmdMsgId getRequest;
    private final ApCmdMsgId setRequest;

    ParameterMode(ApCmdMsgId getRequest, ApCmdMsgId setRequest) {
        this.getRequest = getRequest;
        this.setRequest = setRequest;
    }

    public ApCmdMsgId getGetMessage() {
        return getRequest;
    }

    public ApCmdMsgId getSetMessage() {
        return setRequest;
    }

    /**
     * An identity check is enough because enum constants are singletons; EXTENDED returns false.
     */
    public boolean isLegacy() {
        return this == LEGACY;
    }
}
