/*
 * Final service exception shown with a yellow icon and not reportable;
 * InstallationManager.validateName throws it for a name that InstallationFolder rejects, passing
 * the forbidden characters as its argument.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;

public final class WarningException extends ServiceException
{

    public WarningException(String message, String key, Object... args)
    {
        super(message, key, args);
    }

    public WarningException(String message, Throwable ex, String key, Object... args)
    {
        super(message, ex, key, args);
    }


    @Override
    public StatusIconType getColor()
    {
        return StatusIconType.YELLOW;
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }
}
