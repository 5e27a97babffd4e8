/*
 * Wraps one LockBodyType as a datagram that is both sent and shown. toBytes encodes the type's
 * 16-bit id as the whole payload. The Labelled methods give a fixed title key and a single message
 * carrying the type's description, and the display is read-only.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfSecureLockBodyType")
public class ApCmdConfSecureLockBodyType extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;
    /**
     * Must be non-null, because the id accessor, the encoder and the message list all dereference
     * it.
     */
    private final LockBodyType lockBodyType;

    public ApCmdConfSecureLockBodyType(final LockBodyType lockBodyType) {
        this.lockBodyType = lockBodyType;
    }

    public ApCmdU16 getBodyTypeId() {
        return lockBodyType.getId();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(lockBodyType.getId());
    }

    @Override
    public String getLabel() {
        return "lock-body-type.title";
    }

    @Override
    public List<Message> getMessages() {
        // The list holds exactly one message, built with skipTitle from the description; for
        // example, code 1 shows 10G77.
        return Collections.singletonList(MessageFactory.skipTitle(lockBodyType.toString()));
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
