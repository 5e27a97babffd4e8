/*
 * Send-order category a command reports through getSendOrder, which is DEFAULT unless overridden.
 */
package com.assaabloy.stg.aperio.pap.service.command;

public enum SendOrder {
    TIME_ZONE,
    DST,
    UTC_TIME,
    DEFAULT,
    OVERRIDE_CREDENTIALS,
    CHANNEL_MASK
}
