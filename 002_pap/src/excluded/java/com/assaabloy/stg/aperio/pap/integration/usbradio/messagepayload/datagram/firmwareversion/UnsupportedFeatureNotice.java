/*
 * A yellow-severity notice that cannot be cancelled, reporting that a firmware feature is
 * unsupported at a given RF interface version; its message is the feature's describeSupport text
 * for that version, and its title is the translated dialog-title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.notice.base.Notice;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.ui.severity.Severity;

public class UnsupportedFeatureNotice extends Notice {
    public UnsupportedFeatureNotice(final FirmwareFeature feature, final ApCmdRfIfcVersion version) {
        super(feature.describeSupport(version),
                "unsupported.aperio-feature",
                feature);
    }

    @Override
    public Severity getSeverity() {
        return Severity.YELLOW;
    }

    @Override
    public String getTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("unsupported.aperio-feature.dialog.title");
    }

    @Override
    public boolean isCancellable() {
        return false;
    }
}
