/*
 * Holds the MCU type of an image together with the load rules taken from its rules element, and
 * runs those rules against a version read from a device. The constructor validates the element
 * with XmlBeans and keeps a rule object bound to the MCU type when an allowed-flavors rule is set.
 * checkRules passes the device version to each kept rule in order.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;

import java.util.ArrayList;
import java.util.List;

import noNamespace.LoadRulesDocument;

/**
 * Load rules of a firmware image. Only the allowed-flavors load rule is collected here.
 */

public class FirmwareLoadRules {

    private final List<AllowedFlavorsLoadRule> loadRuleList = new ArrayList<>();
    private final McuFirmwareType firmwareVersion;

    public FirmwareLoadRules(LoadRulesDocument.LoadRules loadRulesInXmlDc, McuFirmwareType firmwareVersion) {
        // Set before the null check, so an image without load rules still reports its MCU type.
        this.firmwareVersion = firmwareVersion;
        // No rules element leaves the list empty, so checkRules then does nothing.
        if (loadRulesInXmlDc == null) return;
        if (!loadRulesInXmlDc.validate()) {
            throw new HandledException("Invalid load rules.", "service-exception.firmware.download.unrecognized.loadrule");
        }

        if (loadRulesInXmlDc.isSetAllowedFlavorsLoadRule()) {
            loadRuleList.add(new AllowedFlavorsLoadRule(loadRulesInXmlDc.getAllowedFlavorsLoadRule(), firmwareVersion));
        }
    }

    public void checkRules(ApCmdFirmwareVersion fwVersionLock) {
        for (AllowedFlavorsLoadRule ruleInFwImage : loadRuleList) {
            ruleInFwImage.check(fwVersionLock);
        }
    }

    public McuFirmwareType getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public String toString() {
        return "FirmwareLoadRules " + loadRuleList;
    }
}
