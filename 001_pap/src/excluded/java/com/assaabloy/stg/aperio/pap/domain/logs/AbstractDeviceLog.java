/*
 * Holds the device a diagnostics log belongs to and a title translated once at construction, with
 * the device's firmware name passed as the translation argument. Subclasses use writeCreationLine
 * to add a localized "created" line stamped with the current time.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

public abstract class AbstractDeviceLog<D extends DeviceInfo> implements DiagnosticsLog {

  /**
   * Rejects a null device before it is used to build the title, so getDevice never returns null.
   */
  protected AbstractDeviceLog(D device, String titleKey) {
    Validate.notNull(device, "Device was null");
    this.device = device;
    title = ResourceBundlePAP.TRANSLATOR.translate(titleKey, device.getFirmwareName());
  }

  /**
   * Appends the translated creation text with the current time in long date and time style, then a
   * line break.
   */
  protected void writeCreationLine(PapStringBuilder text) {
    text.appendTranslate("text.created", nowText()).newLine();
  }

  private static String nowText() {
    return PapDateFormatter.formatNow(DateStyle.LONG_DATE_AND_LONG_TIME);
  }

  public D getDevice() {
    return device;
  }

  @Override
  public String getTitle() {
    return title;
  }

  private final D device;

  private final String title;
}
