package com.assaabloy.stg.aperio.pap.persistence;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

/**
 * The storage file could not be read with the given password.
 */
public class InvalidPasswordException extends ServiceException {

    /**
     * Keeps the failure that showed the password to be wrong as the cause.
     */
    public InvalidPasswordException(Exception cause) {
        super("Invalid password.", cause, "password.incorrect");
    }
}
