/*
 * Defines one unit of work run against an open device session, typed by session kind and result,
 * which may report progress and throw ServiceException.
 */
package com.assaabloy.stg.aperio.pap.service.operations;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

@FunctionalInterface
public interface SessionOperation<DeviceSessionType extends DeviceSession<?>, ReturnType> {

    ReturnType execute(DeviceSessionType deviceSession,
                       ProgressListener progressListener) throws ServiceException;

}
