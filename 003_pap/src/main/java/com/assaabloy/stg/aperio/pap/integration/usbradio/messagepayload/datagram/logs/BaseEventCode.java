/*
 * Base for event code types held by ApCmdEventLog. getCode exposes the decoded enum, which the
 * event logs use to choose and format extra info.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

public abstract class BaseEventCode extends ApCmd implements ApCmdDataType {

    public abstract ApCmdEnumHelper.BaseEnum getCode();
}
