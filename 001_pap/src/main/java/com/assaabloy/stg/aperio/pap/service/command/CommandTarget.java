/*
 * Lets a caller ask an object for the FirmwareUpgradePlan it is aimed at.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

public interface CommandTarget {
    FirmwareUpgradePlan getTarget();
}
