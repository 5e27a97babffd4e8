/*
 * Extends the voltage reading with a power-source byte and appends that source's description in
 * parentheses to the formatted voltage.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedStatusVoltageWithSource")
public class ApCmdExtendedStatusVoltageWithSource extends ApCmdExtendedStatusVoltage {

    private static final long serialVersionUID = 331975652014119103L;

    @XStreamAlias("powerSource")
    private final VoltageSourceStatus powerSource;

    public ApCmdExtendedStatusVoltageWithSource(ReadAperioCommand command) {
        // The parent constructor must run first, because it reads the voltage and the source byte
        // comes after it in the command.
        super(command);

        this.powerSource = VoltageSourceStatus.fromCode(command.readU8());
    }

    @Override
    protected String formatValue() {

        // Example: 3.30 V followed by the source description, giving 3.30 V (description).
        return super.formatValue() + " (" + powerSource.getDescription() + ")";
    }
}
