/*
 * Marks the end of a firmware upgrade; it carries only a 16-bit checksum, whose storage and
 * encoding come from AbstractApCmdChecksum.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmdChecksum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdFwUpgradeEnd extends AbstractApCmdChecksum
{

    public ApCmdFwUpgradeEnd(ApCmdU16 checksum)
    {
        super(checksum);
    }

}
