/*
 * Stand-in for the maker's firmware library (com.assaabloy.stg.dcs), which no package registry
 * serves: thrown when a protected firmware file cannot be opened with the given password.
 */
package com.assaabloy.stg.dcs;

public class InvalidDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
