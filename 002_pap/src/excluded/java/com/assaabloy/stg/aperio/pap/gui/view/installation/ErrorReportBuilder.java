/*
 * Turns a map of devices to service failures into a report. For each entry it adds the device's
 * description as a key and the exception's localized message as the value, in the map's iteration
 * order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.component.report.ReportPanel;

import java.util.Map;

final class ErrorReportBuilder extends ReportPanel.ReportBuilderBase {

    private ErrorReportBuilder() {
    }

    static ErrorReportBuilder fromErrorMap(final Map<Device, ServiceException> errorMap) {
        ErrorReportBuilder result = new ErrorReportBuilder();
        for (Map.Entry<Device, ServiceException> p : errorMap.entrySet()) {
            result.addKey(p.getKey().describe());
            // The cast to Object makes the compiler pick the addValue overload that takes an
            // Object.
            result.addValue((Object) p.getValue().getLocalizedMessage());
        }
        return result;
    }
}
