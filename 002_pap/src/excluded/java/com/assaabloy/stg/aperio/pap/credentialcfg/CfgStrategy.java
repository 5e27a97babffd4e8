/*
 * Contract for turning credential configs into the per-slot entry list written to a lock:
 * buildCfgList picks the slot count and first slot for one credential type and delegates to
 * buildCfgs. buildCfgs fills unused slots through addDefaultCfgs with defaultCfg, and cfgCountFor
 * gives the slot count for a firmware version and config type.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.List;

public interface CfgStrategy {

    List<CfgEntry> buildCfgList(ApCmdRfIfcVersion rfIfcVersion, List<Integer> activeIndexes, List<CredentialConfig> cfgs, List<CfgEntry> cfgs34, List<CfgEntry> cfgFullAccess);

    CredentialConfig defaultCfg();

    void addDefaultCfgs(List<CfgEntry> cfgEntries, int currentCartId);

    List<CfgEntry> buildCfgs(int startingCartId, List<Integer> activeIndexes, int cfgCount, List<CredentialConfig> cfgList, List<CfgEntry> cfgs34, List<CfgEntry> cfgFullAccess);

    int cfgCountFor(ApCmdRfIfcVersion rfIfcVersion, CredentialConfig cmd);
}
