/*
 * Concrete keypad configuration that passes false for the hash flag, so the end character is kept
 * as given or read from the stream. Its end-char display entry pairs the mode description with a
 * Delimiter built from the end-char value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.common.Delimiter;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.KeypadMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Configure keypad.
 */
@XStreamAlias("ApCmdParamKeyPadCfg")
public class ApCmdParamKeyPadCfg extends AbstractApCmdParamKeyPadCfg {

    private static final long serialVersionUID = 2736719771239851412L;

    /**
     * Passing false means the end-char value given here is the one that is stored and encoded.
     */
    public ApCmdParamKeyPadCfg(KeypadMode apCmdKeypadMode, ApCmdU8 pinLength, ApCmdU8 endCharValue) {
        super(apCmdKeypadMode, pinLength, endCharValue, false);
    }

    public ApCmdParamKeyPadCfg(ReadAperioCommand command) {
        super(command, false);
    }

    /**
     * Wraps the raw end-char value in a Delimiter so the display shows the delimiter rather than
     * the bare number.
     */
    @Override
    Message buildEntry() {
        return new Message(getKeypadMode().getDescription(), new Delimiter(getEndCharValue()));
    }
}
