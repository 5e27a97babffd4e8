/*
 * Lock command that writes the secure lock body type: executeLock sends the
 * ApCmdConfSecureLockBodyType payload under EXTENDED_CONF_SECURE_LOCK_BODY_TYPE. The payload is
 * set once in the constructor and also gives the title and the single extended-description entry,
 * so what the user sees and what the lock receives come from the same object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateLockBodyTypeCommand")
public class UpdateLockBodyTypeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 390856722717367438L;

    /**
     * XStream uses this element name for the field in the command's XML form.
     */
    @XStreamAlias("apCmdConfSecureLockBodyType")
    private final ApCmdConfSecureLockBodyType apCmdConfSecureLockBodyType;

    public UpdateLockBodyTypeCommand(ApCmdConfSecureLockBodyType apCmdConfSecureLockBodyType) {
        this.apCmdConfSecureLockBodyType = apCmdConfSecureLockBodyType;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(ExtendedParamId.EXTENDED_CONF_SECURE_LOCK_BODY_TYPE, apCmdConfSecureLockBodyType);
    }

    @Override
    public String getTitleTranslationKey() {
        // Delegated to the payload; a null payload passed to the constructor fails here with
        // NullPointerException.
        return apCmdConfSecureLockBodyType.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(apCmdConfSecureLockBodyType);
    }
}
