package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

/**
 * Thrown when connected to device which state and version information is unknown.
 *
 * Most known devices support detecting there state and version. However, there might be cases when a certain
 * version does not support this and there for is an unknown command. Or even worse when there is no
 * DeviceAware enabled.
 */
public class UnknownCommandException extends ServiceException {

    /**
     * Create a service exception
     *
     * @param debugMessage java exception message, used for debugging
     * @param device device on which the command was executed
     */
    public UnknownCommandException(String debugMessage, Device<?> device) {
        // The device is read for its name even without a cause, so it must not be null.
        this(debugMessage, device, null);
    }

    public UnknownCommandException(String debugMessage, Device<?> device, Exception cause) {
        // The device name fills the message argument, so a null device fails with a
        // NullPointerException here.
        super(debugMessage, cause, "unknown.command", device.getName());
    }

    @Override
    public StatusIcons getStatusIcon() {
        return StatusIcons.YELLOW;
    }

    @Override
    public String getDialogTitle(){
        return ResourceBundlePAP.TRANSLATOR.translate("unknown.command.dialog.title");
    }

    /**
     * No trace-log support
     *
     * @return false
     */
    @Override
    public boolean showSaveTraceLogButton() {
        return false;
    }
}
