/*
 * Maps lock control command names to fixed one-byte codes from 0xAA to 0xAF. toString returns the
 * constant name, so feeding its result to codeFor gives back that constant's code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum LockCommand {
    LOCK(0xAA),
    REMOTE_UNLOCK_DEFAULT_TIME(0xAB),
    REMOTE_UNLOCK(0xAC),
    SET_DOOR_MODE_UNLOCK(0xAD),
    SET_DOOR_MODE_LOCKED(0xAE),
    RESET_DOOR_MODE(0xAF);

    private final ApCmdU8 code;

    LockCommand(int code) {
        this.code = new ApCmdU8(code);
    }

    /**
     * The match is exact and case-sensitive: "LOCK" gives 0xAA, while "lock" or null matches
     * nothing and throws IllegalArgumentException.
     */
    public static ApCmdU8 codeFor(String controlMessage) {
        for (LockCommand msgType : LockCommand.values()) {
            if (msgType.name().equals(controlMessage)) {
                return msgType.code;
            }
        }

        throw new IllegalArgumentException("No LockControlMessage exist for the provided id:" + controlMessage);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name();
    }
}
