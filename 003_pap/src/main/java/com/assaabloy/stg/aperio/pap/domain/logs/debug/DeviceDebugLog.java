/*
 * Holds the result of reading a device's debug log and writes it as XML through XStream
 * annotations: a debuglog element with a crc16 child and one entry element per added entry. The
 * log counts as successful only when every entry succeeded and the CRC matched.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.debug;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("debuglog")
public class DeviceDebugLog implements Serializable {
  @XStreamAlias("crc16")
  private DeviceDebugLogCrc crc;

  /**
   * Implicit, so entries sit directly under debuglog with no wrapping collection element.
   */
  @XStreamImplicit
  private final Collection<DeviceDebugLogEntry> entries = new ArrayList<>();

  public void addEntry(DeviceDebugLogEntry entry) {
    this.entries.add(entry);
  }

  public void setCrc(DeviceDebugLogCrc crc) {
    this.crc = crc;
  }

  /**
   * Stops at the first failed entry; with no entries only the CRC decides. setCrc must be called
   * before this, since the CRC result is always consulted.
   */
  public boolean isSuccess() {
    for (DeviceDebugLogEntry entry : entries) {
      if (!entry.isSuccess()) {
        return false;
      }
    }
    return crc.isMatching();
  }

  /**
   * The name the debug log of the device is saved under on its own, stamped with the given time
   * (year to minute), e.g. aperio_device_debug_log_12AB_202001011200.xml.
   */
  public String createFileName(Device<?> device, LocalDateTime timestamp) {
    return "aperio_device_debug_log_" + device.getUhfMacAddress().truncated() + "_"
        + timestamp.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + "." + FileExtension.XML;
  }
}
