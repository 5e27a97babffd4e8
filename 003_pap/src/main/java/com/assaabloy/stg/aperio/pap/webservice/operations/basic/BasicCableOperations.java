/*
 * Web-service contract for finding locks on the USB cable, returned as address strings.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

@FunctionalInterface
public interface BasicCableOperations {
    String[] detectLocks() throws ServiceException;
}
