/*
 * Service exception with a fixed technical message, built through the one-argument parent
 * constructor and shown with a yellow icon.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;

public class UpgradeNeededException extends ServiceException
{

    public UpgradeNeededException()
    {
        super("Upgrade needed.");
    }

    @Override
    public StatusIconType getColor()
    {
        return StatusIconType.YELLOW;
    }
}
