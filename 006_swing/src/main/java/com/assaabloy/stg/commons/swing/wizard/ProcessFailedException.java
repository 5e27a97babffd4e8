package com.assaabloy.stg.commons.swing.wizard;

/**
 * Thrown when a process within a {@link ProcessPage} has failed, but the page can prevent
 * a stack trace from being shown. This can be useful when errors which are more user
 * friendly can be shown, as opposed to a java exception message.
 */
public class ProcessFailedException extends Exception {

}
