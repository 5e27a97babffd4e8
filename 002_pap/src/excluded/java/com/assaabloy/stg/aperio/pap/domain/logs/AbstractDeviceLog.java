/*
 * Base class for logs tied to one device: it checks that the device is non-null, builds a
 * localized title from a title key and the device's display name, and gives subclasses a helper
 * that writes a localized "created" line stamped with the current time.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.DateFormats;
import com.assaabloy.stg.aperio.pap.util.DateTimeFormat;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.util.TextBuilder;

public abstract class AbstractDeviceLog <D extends Device> implements Log {

    private final D device;
    private final String title;

    protected AbstractDeviceLog(D device, String titleKey) {
        Preconditions.checkNotNull(device, () -> "Device was null");
        this.device = device;
        // The title is resolved once here, with the device display name as the message argument.
        // Later changes to the locale or the device name do not affect getTitle().
        this.title = Messages.LocaleHolder.getText(titleKey, device.getDisplayName());

    }

    /**
     * Stamps the time of the call, not the time the log was built, so each rendering shows when it
     * was produced.
     */
    protected void writeCreatedLine(TextBuilder builder) {
        builder.appendLocalized("text.created", currentDateText())
                .newLine();
    }

    private static String currentDateText() {
        return DateFormats.formatNow(DateTimeFormat.LONG_DATE_AND_LONG_TIME);
    }

    public D getDevice() {
        return device;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
