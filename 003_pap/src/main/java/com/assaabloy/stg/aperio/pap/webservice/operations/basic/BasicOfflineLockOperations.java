/*
 * Web-service contract for connecting to one offline lock on given radio channels and
 * disconnecting it.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface BasicOfflineLockOperations {
    String[] connect(String... radioChannels) throws ServiceException;

    void disconnect() throws ServiceException;
}
