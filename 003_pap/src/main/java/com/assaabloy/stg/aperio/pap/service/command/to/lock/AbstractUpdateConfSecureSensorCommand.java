/*
 * Base class for the numbered secure-sensor update commands. It keeps one final
 * ApCmdConfSecureSensor payload and takes the command title from it, and each subclass picks the
 * parameter id that executeLock sends the payload under.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public abstract class AbstractUpdateConfSecureSensorCommand extends AbstractLockCommand {

    @XStreamAlias("apCmdConfSecureLockBodyType")
    protected final ApCmdConfSecureSensor apCmdConfSecureSensor;

    public AbstractUpdateConfSecureSensorCommand(ApCmdConfSecureSensor apCmdConfSecureSensor) {
        this.apCmdConfSecureSensor = apCmdConfSecureSensor;
    }

    public ApCmdConfSecureSensor getApCmdConfSecureSensor() {
        return apCmdConfSecureSensor;
    }

    @Override
    public String getTitleTranslationKey() {
        // The constructor does not check for null, so a null payload throws NullPointerException
        // here.
        return apCmdConfSecureSensor.getTitleTranslationKey();
    }
}
