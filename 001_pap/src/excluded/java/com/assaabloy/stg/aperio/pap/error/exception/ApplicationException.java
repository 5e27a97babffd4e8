/*
 * Unchecked base exception that carries two texts: the technical message given to
 * RuntimeException, and a localized text looked up from Messages by key and arguments at
 * construction. Subclasses change how the error is presented by overriding getColor, getTitle and
 * isReportable, whose defaults are red, the generic service title and reportable.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.io.File;
import java.io.IOException;

public class ApplicationException extends RuntimeException
{

    /**
     * Fixed at construction; empty when the key is empty.
     */
    private final String localizedMessage;


    public ApplicationException(String message, String key, Object... args)
    {
        this(message, null, key, args);
    }

    public ApplicationException(String message, Throwable cause, String key, Object... args)
    {
        super(message, cause);
        this.localizedMessage = localize(key, args);
    }

    private static String localize(final String key, final Object... args)
    {
        // key must not be null; an empty key is how callers opt out of localized text, which makes
        // hasMessage false.
        if (key.isEmpty())
        {
            return "";
        }
        return Messages.INSTANCE.getMessage(key, args);
    }

    public static ApplicationException fileNotFound(File file, IOException e)
    {
        // The File itself, not only its name, is passed as the message argument.
        return new ApplicationException("File not found: " + file.getName(), e, "file.not.found", file);
    }

    public static ApplicationException unableToReadFile(File file, IOException e)
    {
        return new ApplicationException("Unable to read file: " + file.getName(), e, "unable.to.read.file", file);
    }

    public static ApplicationException unableToReadPath(String path, IOException e)
    {
        return new ApplicationException("Unable to  read file: " + path, e, "unable.to.read.file", path);
    }

    /**
     * Returns the looked-up text instead of the technical message, which getMessage still returns.
     */
    @Override
    public String getLocalizedMessage()
    {
        return localizedMessage;
    }

    public boolean hasMessage()
    {
        return !localizedMessage.isEmpty();
    }

    @Override
    public final String toString()
    {
        return getClass().getName() + ": " + getMessage();
    }

    public StatusIconType getColor()
    {
        return StatusIconType.RED;
    }

    public String getTitle()
    {
        return Messages.INSTANCE.getMessage("service-exception.title");
    }

    public boolean isReportable()
    {
        return true;
    }

    public RuntimeException asDialog()
    {
        return ErrorFactory.create(this);
    }
}
