/*
 * Builds a read-only details panel for one offline lock entirely in its constructor, adding
 * sections in a fixed top-to-bottom order through one PanelBuilder. Door data takes one of two
 * routes. Locks with isOss true whose firmware supports extended door info get a door id row plus
 * a door groups row. That row shows the full groups text, or, when the first value is too wide, a
 * comma-cut preview and a clickable label that opens DoorGroupsDialog. Other locks get the generic
 * door info section. Daylight saving ranges are added last, and only when the second time zone has
 * daylight saving enabled; firmware then picks basic or extended data.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.InfoTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class LockInfoPanel extends DetailsPanel {
  private static final int DATE_STYLE = DateFormat.MEDIUM;
  /**
   * Pixel width that the door groups value must fit within to be shown in full. It is also the
   * limit used for the cut preview.
   */
  private static final int MAX_TEXT_WIDTH = 338;
  /**
   * Formatter bound to the translator's locale when the panel is created. It is used only by the
   * constructor's call chain.
   */
  private final DateFormat dateFormat = DateFormat.getDateInstance(DATE_STYLE, ResourceBundlePAP.TRANSLATOR.getLocale());

  public LockInfoPanel(OfflineLock lock) {
    final PanelBuilder mainPanel = createPanelBuilder();
    mainPanel.addSeparator(lock.getTitle());
    addEntries(mainPanel, lock, lock.getAddress());
    addEntries(mainPanel, lock, lock.getProductInfo());
    addEntries(mainPanel, lock, lock.getVersionInfo());
    addValueField(mainPanel, lock, lock.getChannel(), "channel");
    addEntries(mainPanel, lock, lock.getStatusInfo());
    addEntries(mainPanel, lock, lock.getTimeZone2());
    addEntries(mainPanel, lock, lock.getSiteCode());
    addEntries(mainPanel, lock, lock.getPermanentToggleMode());
    addSection(mainPanel, lock, lock.getOfficeTimes());
    // Both conditions are required for the extended door id and info rows. If either fails, the
    // plain door info section is shown instead.
    if (lock.isOss() && AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(lock.getFirmwareVersion())) {
      addDoorGroupsRow(mainPanel, lock, lock.getExtendedSoaaDoorId(), lock.getExtendedSoaaDoorInfo());
    } else {
      addSection(mainPanel, lock, lock.getDoorInfo());
    }
    addSection(mainPanel, lock, lock.getMifareSectors());
    addSection(mainPanel, lock, lock.getDesFireCardSetup());
    addSection(mainPanel, lock, lock.getSoaaMifareClassicCfg());
    addSection(mainPanel, lock, lock.getSoaaDesFireCfg());
    addSection(mainPanel, lock, lock.getSoaaLegicCfg());
    addSection(mainPanel, lock, lock.getSoaaLegicCfg2());
    addDaylightSaving(mainPanel, lock);

    mainPanel.finish();
  }

  private void addDoorGroupsRow(
      PanelBuilder mainPanel,
      OfflineLock lock,
      ApCmdExtendedSoaaDoorId extendedSoaaDoorId,
      ApCmdExtendedSoaaDoorInfo extendedSoaaDoorInfo) {
    // The heading takes the title key of the door id command. The id row and then the adaptive
    // groups row follow it on their own lines.
    addBlankLine(mainPanel);
    final String nameRow = ResourceBundlePAP.TRANSLATOR.translate(extendedSoaaDoorId.getTitleKey());
    mainPanel.addLabel(nameRow + ":");
    mainPanel.newLine();
    addPairRow(mainPanel, lock, extendedSoaaDoorId, extendedSoaaDoorInfo);
  }

  protected void addPairRow(
      PanelBuilder mainPanel, OfflineLock lock, Presentable extendedSoaaDoorId, Presentable extendedSoaaDoorInfo) {
    addSimpleRow(mainPanel, lock, extendedSoaaDoorId);
    addAdaptiveRow(mainPanel, lock, extendedSoaaDoorInfo);
  }

  private void addSimpleRow(PanelBuilder mainPanel, DeviceInfo lock, Presentable extendedSoaaDoorId) {
    // Only the first value pair is shown. A Presentable with no pairs fails here with
    // IndexOutOfBoundsException.
    ValuePair message = extendedSoaaDoorId.getValuePairs().get(0);
    String uiKey = getDisplayText(extendedSoaaDoorId, message);
    addLabeledField(mainPanel, lock, uiKey, (Object) message.getValue());
  }

  private void addAdaptiveRow(PanelBuilder mainPanel, DeviceInfo lock, Presentable extendedSoaaDoorInfo) {
    ValuePair firstMessage = extendedSoaaDoorInfo.getValuePairs().get(0);
    // The choice rests on the first value pair's text measured in the default font. If it is at
    // most 338 pixels wide, the full row is used; otherwise the preview-and-link row is used.
    if (fitsWidth(firstMessage.getValue(), MAX_TEXT_WIDTH, TextUtils.defaultFont())) {
      addTextRow(mainPanel, lock, extendedSoaaDoorInfo);
    } else {
      addMoreInfoRow(mainPanel, lock, extendedSoaaDoorInfo);
    }
  }

  private void addMoreInfoRow(PanelBuilder mainPanel, DeviceInfo lock, Presentable extendedSoaaDoorInfo) {
    ValuePair message = extendedSoaaDoorInfo.getValuePairs().get(0);
    String uiKey = getDisplayText(extendedSoaaDoorInfo, message);
    mainPanel.addLabel(TextUtils.capitalize(uiKey));
    InfoTextField contentField = new InfoTextField();
    // The preview is the longest comma-ended prefix that fits, followed by " ...". If no such
    // prefix fits, the field shows only " ...".
    contentField.setText(fitText(message.getValue(), MAX_TEXT_WIDTH, TextUtils.defaultFont()) + " ...");
    contentField.setName(lock.getDeviceName() + uiKey + "Field");
    mainPanel.add(contentField).growx();
    mainPanel.newLine();
    // An empty label fills the label column so the link lines up under the field.
    mainPanel.addLabel("");
    JLabel doorGroups = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("lock.group.more.information"));
    doorGroups.setName("lockGroupsMoreInfoLabel");
    doorGroups.setFont(TextUtils.defaultFont());
    doorGroups.setIcon(Images.BLUE_STATUS_ICON.getIcon());
    doorGroups.setLabelFor(null);
    mainPanel.addLabel(doorGroups).growx();
    mainPanel.newLine();

    // The dialog is built once, with the parent window found when this row is built, and is reused
    // on every click.
    UsefulWindowUtils helper = new UsefulWindowUtils(this);
    Window parentWindow = helper.getParentWindow();
    final DoorGroupsDialog dialog = new DoorGroupsDialog(parentWindow, uiKey, extendedSoaaDoorInfo);
    doorGroups.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        dialog.showModal();
      }
    });
  }

  private void addTextRow(PanelBuilder mainPanel, DeviceInfo lock, Presentable extendedSoaaDoorInfo) {
    ValuePair message = extendedSoaaDoorInfo.getValuePairs().get(0);
    String uiKey = getDisplayText(extendedSoaaDoorInfo, message);
    mainPanel.addLabel(TextUtils.capitalize(uiKey));
    InfoTextField contentField = new InfoTextField();
    // The cast holds on the constructor's route, which passes an ApCmdExtendedSoaaDoorInfo. Any
    // other Presentable throws ClassCastException.
    ApCmdExtendedSoaaDoorInfo doorInfo = (ApCmdExtendedSoaaDoorInfo) extendedSoaaDoorInfo;
    // A null groups text is shown as the shared unknown message.
    String doorGroups = (doorInfo.getDoorGroupsText() == null)
        ? CommonTranslatedMessages.UNKNOWN : doorInfo.getDoorGroupsText();
    contentField.setText(doorGroups);
    contentField.setName(lock.getDeviceName() + uiKey + "Field");
    mainPanel.add(contentField).growx();
    mainPanel.newLine();
  }

  /**
   * Cuts the text at the last comma whose preceding part fits within the given width.
   *
   * @param value text to fit
   * @param componentWidth pixel width
   * @param fontUnderTest font used for measuring
   * @return the whole text if it fits, otherwise the fitting comma-limited prefix, which can be
   *     empty if no such prefix fits
   */
  private String fitText(String value, int componentWidth, Font fontUnderTest) {
    // This throwaway field only supplies FontMetrics for the given font; its own text and font
    // play no part.
    InfoTextField field = new InfoTextField();
    int length = 0;
    StringBuilder result = new StringBuilder();
    if (field.getFontMetrics(fontUnderTest).stringWidth(value) > componentWidth) {
      char[] subject = value.toCharArray();
      // Scans backwards, so the first accepted comma is the rightmost one whose prefix is strictly
      // narrower than the width. Index 0 is never tested. For example, if "a, b, c" is too wide
      // but "a, b" fits, the result is "a, b".
      int initialOffset = value.length() - 1;
      for (int i = initialOffset; i > 0; i--) {
        char limiter = subject[i];
        if (limiter == ',' && field.getFontMetrics(fontUnderTest).stringWidth(value.substring(0, i)) < componentWidth) {
          length = i;
          break;
        }
      }
    } else {
      length = value.length();
    }
    result.append(value, 0, length);
    return result.toString();
  }

  private boolean fitsWidth(String value, int componentWidth, Font font) {
    InfoTextField field = new InfoTextField();
    // Equal width counts as fitting here, while fitText requires a prefix strictly narrower than
    // the width.
    return field.getFontMetrics(font).stringWidth(value) <= componentWidth;
  }

  private void addDaylightSaving(PanelBuilder mainPanel, OfflineLock lock) {
    boolean hasDaylightSaving = lock.getTimeZone2().isDaylightSavingEnabled();
    if (hasDaylightSaving) {
      addDaylightSavingByFirmware(mainPanel, lock);
    }
  }

  private void addDaylightSavingByFirmware(PanelBuilder mainPanel, OfflineLock lock) {
    // Firmware decides which daylight saving command is read; the other one is ignored.
    if (lock.getFirmwareVersion().usesBasicDaylightSaving()) {
      addDaylightSavingRows(mainPanel, lock.getDaylightSaving());
    } else {
      addExtendedDaylightSavingRows(mainPanel, lock.getExtendedDaylightSaving());
    }
  }

  private void addDaylightSavingRows(PanelBuilder mainPanel, ApCmdDaylightSaving daylightSaving) {
    // Basic data is shown only when it is active, and extended data only when it is not empty.
    if (daylightSaving.isActive()) {
      addTimeRanges(mainPanel, daylightSaving.getTimes());
    }
  }

  private void addExtendedDaylightSavingRows(PanelBuilder mainPanel, ApCmdExtendedDaylightSaving extendedDaylightSaving) {
    if (!extendedDaylightSaving.isEmpty()) {
      addTimeRanges(mainPanel, extendedDaylightSaving.getTimes());
    }
  }

  /**
   * Times come as start/end pairs at even and odd indexes, so an even count is expected because
   * each row also reads index i + 1. The loop stops at the first default start. For example, with
   * four times where the third is default, only the row named dstDataRow_0 is added.
   */
  private void addTimeRanges(PanelBuilder mainPanel, ApCmdUTCTime... dstTimes) {
    if (dstTimes.length == 0) {
      return;
    }
    addBlankLine(mainPanel);
    // The heading label shares a line with the first range. Each later range gets an empty label
    // at 417, which keeps the fields in the value column.
    mainPanel.addLabel(ResourceBundlePAP.TRANSLATOR.translate("dst.command.description") + ":");
    for (int i = 0; i < dstTimes.length; i += 2) {
      ApCmdUTCTime start = dstTimes[i];
      if (start.isDefault()) {
        break;
      }
      ApCmdUTCTime end = dstTimes[i + 1];
      String value = formatTimeRange(start, end);
      JTextField field = new InfoTextField(value);
      field.setName("dstDataRow_" + i / 2);
      mainPanel.add(field).growx();
      mainPanel.newLine();
      mainPanel.addLabel("");
    }
    mainPanel.newLine();
  }

  private String formatTimeRange(ApCmdUTCTime start, ApCmdUTCTime end) {
    Calendar startTime = start.getCalendar();
    if (end.isDefault()) {
      // A default end time marks an open-ended range, drawn with an infinity sign.
      return dateFormat.format(startTime.getTime()) + " - \u221e";
    } else {
      Calendar endTime = end.getCalendar();
      return dateFormat.format(startTime.getTime()) + " - " + dateFormat.format(endTime.getTime());
    }
  }
}
