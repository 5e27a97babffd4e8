/*
 * Lock command that writes the configuration of secure sensor 7: executeLock sends the payload
 * kept by the base class under EXTENDED_CONF_SECURE_SENSOR_7_CONF. Everything else, including the
 * title, comes from the base class.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateConfSecureSensor7Command")
public class UpdateConfSecureSensor7Command extends AbstractUpdateConfSecureSensorCommand {


    private static final long serialVersionUID = 6103106815521650390L;

    public UpdateConfSecureSensor7Command(ApCmdConfSecureSensor apCmdConfSecureSensor) {
        super(apCmdConfSecureSensor);
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // Changing this constant would send the payload to another sensor's configuration, because
        // it alone carries the sensor number.
        lockSession.send(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_7_CONF, apCmdConfSecureSensor);
    }
}
