/*
 * Command that, when executed against a lock service, writes one secure lock body type
 * configuration to the lock under the EXTENDED_CONF_SECURE_LOCK_BODY_TYPE parameter id. The
 * wrapped ApCmdConfSecureLockBodyType is the payload, the label source and the only message group,
 * so every view of the command reads the same object fixed at construction.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Command for transferring Lock Body Type data to the lock.
 */
@XStreamAlias("UpdateLockBodyTypeCommand")
public class UpdateLockBodyTypeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 390856722717367438L;

    /**
     * The XStream alias sets the element name used when the command is serialized, so renaming the
     * Java field does not change the stored XML.
     */
    @XStreamAlias("apCmdConfSecureLockBodyType")
    private final ApCmdConfSecureLockBodyType apCmdConfSecureLockBodyType;

    public UpdateLockBodyTypeCommand(ApCmdConfSecureLockBodyType apCmdConfSecureLockBodyType) {

        this.apCmdConfSecureLockBodyType = apCmdConfSecureLockBodyType;
    }

    @Override
    public void execute(AbstractLockService<?> lockService) {

        lockService.updateParameter(ExtendedParamId.EXTENDED_CONF_SECURE_LOCK_BODY_TYPE, apCmdConfSecureLockBodyType);
    }

    @Override
    public String getLabel() {

        return apCmdConfSecureLockBodyType.getLabel();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {

        return Collections.singletonList(apCmdConfSecureLockBodyType);
    }
}
