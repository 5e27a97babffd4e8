/*
 * Signals a configuration name that already exists, carrying no localized user text.
 */
package com.assaabloy.stg.aperio.pap.exception.service;

public class ImportConfigurationAlreadyExistException extends ServiceException {


    public ImportConfigurationAlreadyExistException(String configurationName) {
        super("Configuration name: " + configurationName);
    }
}
