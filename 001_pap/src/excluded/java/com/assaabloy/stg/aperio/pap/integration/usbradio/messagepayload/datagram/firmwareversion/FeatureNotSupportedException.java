/*
 * Marks a firmware feature that the radio interface version currently present cannot provide. The
 * feature itself builds the message from that version, and the overrides give the dialog a yellow
 * status colour and a translated title, and report it as not reportable.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class FeatureNotSupportedException extends ServiceException {

    public FeatureNotSupportedException(final FirmwareFeature feature, final ApCmdRfIfcVersion currentVersion) {
        // Passes the translation key and the feature object to ServiceException along with the
        // generated message.
        super(feature.describeSupport(currentVersion), "unsupported.aperio-feature", feature);
    }

    @Override
    public StatusIconType getColor() {
        return StatusIconType.YELLOW;
    }

    @Override
    public String getTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("unsupported.aperio-feature.dialog.title");
    }

    @Override
    public boolean isReportable() {
        return false;
    }
}
