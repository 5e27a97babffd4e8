/*
 * One debug log line: its position, its outcome and the raw values read, which the converter
 * writes to XML as hex. Only SUCCESS counts as success, so any other result fails the whole log.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.debug;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayToHexConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

@XStreamAlias("entry")
public class DeviceDebugLogEntry implements Serializable {
  private final long index;
  private final DeviceDebugLogResult result;

  @XStreamConverter(ApCmdU8ArrayToHexConverter.class)
  private final ApCmdU8[] data;

  public DeviceDebugLogEntry(long index, DeviceDebugLogResult result, ApCmdU8... data) {
    this.index = index;
    this.result = result;
    // Copies the array so later changes to the caller's array do not alter the entry; the elements
    // themselves are shared.
    this.data = data.clone();
  }

  long getIndex() {
    return index;
  }

  boolean isSuccess() {
    return result == DeviceDebugLogResult.SUCCESS;
  }
}
