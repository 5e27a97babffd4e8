/*
 * Holds the firmware flavours an upgrade file allows for one MCU firmware type, and checks a
 * device's reported firmware against them. The constructor turns each flavour id string into a
 * FirmwareFlavour through that MCU type. checkCompatible looks up the device's flavour the same
 * way and throws when it isn't among them. toString builds the translated rejection text listing
 * the non-hidden flavours, and the thrown exception carries it.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import noNamespace.AllowedFlavorsLoadRuleDocument;

public class FirmwareFlavorRule {
    private final List<FirmwareFlavour> flavors;
    private final McuFirmwareType firmwareVersion;

    public FirmwareFlavorRule(AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule versions,
                              McuFirmwareType firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        String[] flavorIds = versions.getFirmwareFlavorArray();
        flavors = new ArrayList<>(flavorIds.length);

        for (String flavorId : flavorIds) {
            // Each id is parsed as a decimal int, so a non-numeric id throws NumberFormatException
            // during construction; duplicate ids stay as duplicates.
            FirmwareFlavour flavour =
                    firmwareVersion.fromId(new ApCmdU16(Integer.parseInt(flavorId)));
            flavors.add(flavour);
        }
    }

    public void checkCompatible(FirmwareVersion versionsToCheck) {
        FirmwareFlavour flavour = firmwareVersion.fromId(versionsToCheck.getFirmwareId());
        if (!flavors.contains(flavour)) {
            throw new ApplicationException(
                    "Firmware " + flavour + " not compatible with " + this,
                    "upgrade-firmware.rule.notcompatible",
                    flavour,
                    this);
        }
    }

    @Override

    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.rule.flavornotallowed", describeFlavors());
    }

    private String describeFlavors() {
        PapStringBuilder sb = new PapStringBuilder();
        for (Iterator<FirmwareFlavour> iterator = listableFlavors().iterator(); iterator.hasNext(); ) {
            FirmwareFlavour flavour = iterator.next();

            // Entries are separated by newlines with none after the last, so two visible flavours
            // give "- A", a newline, then "- B".
            sb.append("- ").append(flavour.describe());

            if (iterator.hasNext()) {
                sb.newLine();
            }
        }

        return sb.toString();
    }

    private Iterable<FirmwareFlavour> listableFlavors() {
        // Hidden flavours still count as allowed in checkCompatible; they are left out only of
        // this listing.
        return flavors.stream()
                .filter(flavor -> !flavor.isHidden())
                .collect(Collectors.toList());
    }
}
