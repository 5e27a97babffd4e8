package com.assaabloy.stg.aperio.pap.service.command;

/**
 * Results an upgrade step reports back to the firmware upgrade dialog.
 */
public class CommandResults {
}
