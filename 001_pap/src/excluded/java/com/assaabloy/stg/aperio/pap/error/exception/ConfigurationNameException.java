package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
/**
 * Carries no localized text because ServiceException passes an empty key.
 */
public class ConfigurationNameException extends ServiceException
{

    public ConfigurationNameException(String configName)
    {
        super("Configuration name: " + configName);
    }

}
