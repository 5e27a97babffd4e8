/*
 * Holds one device and turns a subclass's message key into translated texts: the key becomes
 * "device.error." plus getMessageKey(), the headline adds ".headline", and the description passes
 * the device's firmware name as the translation argument. textOf and tableRow help subclasses
 * build HTML table rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

public abstract class ErrorItemBase<D extends DeviceInfo> implements ErrorItem {
    /**
     * Span size given to HtmlUtils.sizeSpan for every column in tableRow.
     */
    private static final int DEFAULT_SPAN = 2;

    private final D device;

    public ErrorItemBase(D device) {
        this.device = device;
    }

    public D getDevice() {
        return device;
    }

    @Override
    public String getHeadline() {
        // For a message key "x" the looked-up key is "device.error.x.headline".
        return ResourceBundlePAP.TRANSLATOR.translate(deviceErrorKey()+".headline");
    }

    private String deviceErrorKey() {
        return "device.error."+getMessageKey();
    }

    @Override
    public String describe() {
        return toString();
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(deviceErrorKey(), device.getFirmwareName());
    }

    /**
     * A null value shows the shared translated unknown text instead of "null".
     */
    protected String textOf(Object object) {
        return object == null ? CommonTranslatedMessages.UNKNOWN : object.toString();
    }

    /**
     * Each column becomes "<td>" + sizeSpan(column, 2) + "</td>"; two columns give
     * "<tr><td>..</td><td>..</td></tr>", and no columns give "<tr></tr>".
     */
    protected String tableRow(String... columns) {
        StringBuilder html = new StringBuilder();
        html.append("<tr>");
        for (String column : columns) {
            html.append(cell(HtmlUtils.sizeSpan(column, DEFAULT_SPAN)));
        }
        html.append("</tr>");
        return html.toString();
    }

    private static String cell(String content) {
        return "<td>"+content+"</td>";
    }
}
