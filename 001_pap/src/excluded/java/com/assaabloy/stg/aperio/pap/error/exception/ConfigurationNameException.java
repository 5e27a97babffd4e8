package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Carries no localized text because GenericException passes an empty key.
 */
public class ConfigurationNameException extends GenericException
{

    public ConfigurationNameException(String configName)
    {
        super("Configuration name: " + configName);
    }

}
