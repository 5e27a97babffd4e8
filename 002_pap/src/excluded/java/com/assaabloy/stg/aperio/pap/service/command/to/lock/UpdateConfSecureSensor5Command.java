/*
 * Command for the fifth numbered secure sensor. It inherits the secureSensor payload from
 * AbstractUpdateConfSecureSensorCommand and only chooses the extended parameter id,
 * EXTENDED_CONF_SECURE_SENSOR_5_CONF, under which runOnComHub writes it.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XStream maps this element name back to this class, so each sensor command needs its own alias.
 */
@XStreamAlias("UpdateConfSecureSensor5Command")
public class UpdateConfSecureSensor5Command extends AbstractUpdateConfSecureSensorCommand {

    private static final long serialVersionUID = -2691734936961867118L;

    public UpdateConfSecureSensor5Command(ApCmdConfSecureSensor sensor) {
        super(sensor);
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_SECURE_SENSOR_5_CONF, secureSensor);
    }
}
