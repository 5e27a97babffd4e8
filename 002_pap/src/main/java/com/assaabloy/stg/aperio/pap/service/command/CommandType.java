/*
 * Categories that UpdateCommand.getCategory returns, with DEFAULT as its default.
 */
package com.assaabloy.stg.aperio.pap.service.command;

public enum CommandType {
    TIME_ZONE,
    DST,
    UTC_TIME,
    DEFAULT,
    OVERRIDE_CREDENTIALS,
    CHANNEL_MASK
}
