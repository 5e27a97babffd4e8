/*
 * Holds the device and the translated title shared by text logs, and gives subclasses a helper
 * that writes a translated creation line stamped with the current time. Subclasses supply the full
 * text through toFormattedString and a file name through getDefaultFilename.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;

/** Base class for formatting logs. */
public abstract class AbstractFormattingLog<DeviceType extends Device<?>> {
  private final DeviceType device;
  private final String title;

  public abstract String toFormattedString();

  protected AbstractFormattingLog(DeviceType device, String titleTranslationKey) {
    Validate.notNull(device, "Device was null");
    this.device = device;
    // The title is translated once, here, with the device name as its argument, so a later change
    // to the name is not reflected in getTitle.
    title = ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey, device.getName());
  }

  protected void appendCreationDate(PapStringBuilder sb) {
    // The time stamp is taken when this line is written, not when the log object was built.
    sb.appendTranslate("text.created", createFormattedTimeStamp()).newLine();
  }

  private String createFormattedTimeStamp() {
    return PapDateFormatter.formatCurrentTimeInDefaultTimeZone(DateAndTimeFormat.LONG_DATE_AND_LONG_TIME);
  }

  public DeviceType getDevice() {
    return device;
  }

  public String getTitle() {
    return title;
  }

  public abstract String getDefaultFilename();
}
