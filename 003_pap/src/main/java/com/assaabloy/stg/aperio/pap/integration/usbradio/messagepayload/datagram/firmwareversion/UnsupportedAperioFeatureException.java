/*
 * Signals that a reader's RFIF version is outside an AperioFeature's supported range. It is shown
 * with a yellow status icon and a translated dialog title, and without the save-trace-log button.
 * The constructor builds an English debug message from the feature's range, then passes the
 * translation key and the feature to ServiceException.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

public class UnsupportedAperioFeatureException extends ServiceException {

    /**
     * Example: for SMART_CREDENTIAL_CACHE the text gives the name, then "is not supported by rfif
     * versions <" with the start version, then "or >=" with APCMD_VERSION_38. Open-ended features
     * get only the first clause.
     */
    private static String createDebugMessage(final AperioFeature aperioFeature) {
        String message = aperioFeature.toString() + " is not supported by rfif versions < " + aperioFeature.getSupportedFromRfifVersion();
        if (aperioFeature.getNotSupportedFromRfifVersion().isPresent()) {
            message += " or >= " + aperioFeature.getNotSupportedFromRfifVersion().get();
        }
        return message;
    }

    public UnsupportedAperioFeatureException(final AperioFeature aperioFeature) {
        super(createDebugMessage(aperioFeature), "unsupported.aperio-feature", aperioFeature);
    }

    @Override
    public StatusIcons getStatusIcon() {
        return StatusIcons.YELLOW;
    }

    @Override
    public String getDialogTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("unsupported.aperio-feature.dialog.title");
    }

    @Override
    public boolean showSaveTraceLogButton() {
        return false;
    }
}
