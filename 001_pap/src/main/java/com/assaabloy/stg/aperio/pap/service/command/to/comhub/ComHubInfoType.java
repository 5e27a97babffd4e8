/*
 * Kinds of ComHub information that ComHubRequirements can require, mark satisfied or queue.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

public enum ComHubInfoType {
    RFIF_PARAMETERS,
    FIRMWARE_VERSION,
    UHF_MAC_ADDRESS,
    STATUS_INFORMATION,
    PHYSICAL_LOCATION,
    PAIRED_LOCKS;
}
