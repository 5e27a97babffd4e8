/*
 * Base for one check on one device: each subclass says whether the error holds, how severe it is,
 * a partial translation key and whether the details panel must show it. All texts come from that
 * key prefixed with "device.error.": the headline from the key plus ".headline", and the
 * description from the key with the device name as its argument. Helpers build HTML table rows and
 * cells at a small fixed font size for subclasses to use in their descriptions.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public abstract class AbstractDeviceError<DeviceType extends Device<?>> {

    private static final int FONT_SIZE = 2;

    private final DeviceType device;

    public abstract boolean isError();

    public abstract String getPartialTranslationKey();

    public abstract ErrorSeverity getSeverity();

    public abstract boolean isErrorDisplayRequiredInDetailsPanel();

    public AbstractDeviceError(DeviceType device) {
        this.device = device;
    }

    public DeviceType getDevice() {
        return device;
    }

    /**
     * @return the headline for this specific device error
     */
    public String getHeadline() {
        // Example: a partial key of foo is looked up as device.error.foo.headline.
        return ResourceBundlePAP.TRANSLATOR.translate(getTranslationKey() + ".headline");
    }

    private String getTranslationKey() {
        return "device.error." + getPartialTranslationKey();
    }

    public String getHtmlFormattedDescription() {
        return HtmlUtils.fontSize(this.toString(), FONT_SIZE);
    }

    @Override
    public String toString() {
        // The device name is passed as the translation argument, so the message can name the
        // device.
        return ResourceBundlePAP.TRANSLATOR.translate(getTranslationKey(), device.getName());
    }

    protected String notNullToString(Object obj) {
        // Lets subclasses print a missing value as the translated unknown text instead of "null".
        return obj == null ? CommonTranslatedMessages.UNKNOWN : obj.toString();
    }

    /**
     * Builds one HTML table row with one td per argument, each at FONT_SIZE; with no arguments the
     * result is just "<tr></tr>".
     */
    protected String returnHtmlColumnStrings(String... columns) {
        StringBuilder builder = new StringBuilder("<tr>");

        for (String column : columns) {
            builder.append(wrapTableData(HtmlUtils.fontSize(column, FONT_SIZE)));
        }
        builder.append("</tr>");

        return builder.toString();
    }

    private String wrapTableData(String text) {
        return "<td>" + text + "</td>";
    }
}
