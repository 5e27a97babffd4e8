/*
 * Checks that a firmware version's flavour is one the firmware file allows for a given MCU, and
 * describes the allowed flavours in a translated message. The constructor turns the file's flavour
 * strings into flavour objects with the MCU identifier, and assertValid parses the firmware's
 * flavour the same way before looking it up.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AbstractApCmdFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import noNamespace.AllowedFlavorsLoadRuleDocument;

public class AllowedFirmwareFlavorsLoadRule {

    private final List<AbstractApCmdFlavour<?>> allowedFirmwareFlavours = new ArrayList<>();
    private final ApCmdFwMcuIdentifier mcuIdentifier;


    public AllowedFirmwareFlavorsLoadRule(AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule allowedFlavorsLoadRule,
                                          ApCmdFwMcuIdentifier mcuIdentifier) {
        this.mcuIdentifier = mcuIdentifier;

        // Each entry is parsed as a decimal integer, so a non-numeric string throws
        // NumberFormatException while the rule is built. Flavours the MCU does not recognise stay
        // in the list and are dropped only from the description.
        String[] strings = allowedFlavorsLoadRule.getFirmwareFlavorArray();
        for (String flavorString : strings) {
            allowedFirmwareFlavours.add(mcuIdentifier.parseFlavour(new ApCmdU16(Integer.parseInt(flavorString))));
        }
    }

    /**
     * Membership depends on the flavour type's equals. On failure the exception carries both the
     * flavour and this rule, whose toString lists the allowed flavours.
     */
    public void assertValid(ApCmdFwVersion firmwareVersion) throws ServiceException {
        AbstractApCmdFlavour<?> flavour = mcuIdentifier.parseFlavour(firmwareVersion.getFlavor());
        if (!allowedFirmwareFlavours.contains(flavour)) {
            throw new ServiceException("Firmware " + flavour + " not compatible with " + this, "upgrade-firmware.rule.notcompatible", flavour, this);
        }
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.rule.flavornotallowed", getAllowedFlavorsDescriptionString());
    }

    /**
     * Writes one "- protocol name" line per known flavour, with newlines only between lines; if
     * every flavour is unknown the result is empty.
     */
    private String getAllowedFlavorsDescriptionString() {
        PapStringBuilder sb = new PapStringBuilder();
        for (final Iterator<AbstractApCmdFlavour<?>> iterator = getFilteredKnownFlavours().iterator(); iterator.hasNext(); ) {
            final AbstractApCmdFlavour<?> flavour = iterator.next();
            sb.append("- ").append(flavour.getProtocolName());
            if (iterator.hasNext()) {
                sb.newLine();
            }
        }

        return sb.toString();
    }

    private Iterable<AbstractApCmdFlavour<?>> getFilteredKnownFlavours() {
        return allowedFirmwareFlavours.stream()
                .filter( flavour -> !flavour.isFlavourUnknown())
                .collect(Collectors.toList());
    }
}
