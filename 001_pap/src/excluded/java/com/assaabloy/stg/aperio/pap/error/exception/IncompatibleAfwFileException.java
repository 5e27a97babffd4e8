/*
 * Service exception with no cause, shown under its own translated dialog title and marked not
 * reportable; the message key and arguments pass straight to the parent.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public class IncompatibleAfwFileException extends ServiceException
{

    public IncompatibleAfwFileException(String message, String key, Object... args)
    {
        super(message, null, key, args);
    }

    @Override
    public String getTitle()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("incompatible.afw-file.dialog.title");
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

}
