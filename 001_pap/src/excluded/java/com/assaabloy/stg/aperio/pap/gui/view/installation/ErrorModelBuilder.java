/*
 * Turns a map of per-device service failures into popup content. For each entry it adds the
 * device's firmware name as a title, followed by the exception's localized message, in the map's
 * iteration order. The private constructor leaves fromErrors as the only way to build one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.PopupBuilder;

import java.util.Map;

final class ErrorModelBuilder extends PopupBuilder.Builder {

    private ErrorModelBuilder() {
    }

    static ErrorModelBuilder fromErrors(Map<DeviceInfo, ServiceException> errors) {
        ErrorModelBuilder m = new ErrorModelBuilder();
        for (Map.Entry<DeviceInfo, ServiceException> entry : errors.entrySet()) {
            m.addTitle(entry.getKey().getFirmwareName());
            // The cast to Object selects the addMessage overload that takes an Object.
            m.addMessage((Object) entry.getValue().getLocalizedMessage());
        }
        return m;
    }
}
