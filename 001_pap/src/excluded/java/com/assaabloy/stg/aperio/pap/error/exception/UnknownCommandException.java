/*
 * Service exception shown with a yellow icon under its own translated title and marked not
 * reportable.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

public class UnknownCommandException extends ServiceException
{


    public UnknownCommandException(String version, DeviceInfo deviceInfo)
    {
        this(version, deviceInfo, null);
    }

    public UnknownCommandException(String version, DeviceInfo deviceInfo, Exception e)
    {
        // The version string becomes the technical message and the device's firmware name is the
        // only message argument, so deviceInfo must not be null.
        super(version, e, "unknown.command", deviceInfo.getFirmwareName());
    }

    @Override
    public StatusIconType getColor()
    {
        return StatusIconType.YELLOW;
    }

    @Override
    public String getTitle()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("unknown.command.dialog.title");
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

}
