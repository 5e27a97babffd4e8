package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.common.Messages;

/**
 * A null cause is passed explicitly. The dialog gets its own title and is never reported.
 */
public class IncompatibleAfwFileException extends ApplicationException
{

    public IncompatibleAfwFileException(String message, String key, Object... args)
    {
        super(message, null, key, args);
    }

    @Override
    public String getTitle()
    {
        return Messages.INSTANCE.getMessage("incompatible.afw-file.dialog.title");
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

}
