/*
 * Collects timestamped entries read from a device and renders them both as a file name and as a
 * numbered text report. Entries come in through addEntry, which hands the raw command and
 * timestamp to the subclass's createEntry and stores the result in insertion order. toText writes
 * title, creation time, application version and a separator, then the subclass header, then one
 * numbered line per entry via formatEntry. formatDate and the width getters let subclasses pad
 * their columns to fixed widths so rows line up under the header.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.AppInfo;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.DateFormats;
import com.assaabloy.stg.aperio.pap.util.DateTimeFormat;
import com.assaabloy.stg.aperio.pap.util.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.TimeStamped;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractLog<D extends Device, E extends TimeStamped> extends AbstractDeviceLog<D> {
    private final static String SEPARATOR = "_";
    private final static int DATE_WIDTH = 40;
    private final static int SEVERITY_WIDTH = 15;
    private final String fileTag;
    private final String progressTextKey;
    private final List<E> entries  = new ArrayList<>();
    /**
     * Empty by default, in which case generateFileName leaves the suffix segment out entirely.
     */
    private String suffix = "";

    protected AbstractLog(D device, String titleKey, String progressTextKey, String fileTag) {
        super(device, titleKey);
        this.fileTag = fileTag;
        this.progressTextKey = progressTextKey;
    }

    public abstract ApCmdMsgId getMessageId();

    @Override
    public String generateFileName() {
        return generateFileName(LocalDateTime.now());
    }

    @Override
    public String generateFileName(LocalDateTime pollTimeStamp) {
        TextBuilder builder = new TextBuilder();
        builder.append(fileTag).append(SEPARATOR).append(getDevice().getTypeName()).append(SEPARATOR);
        if (!suffix.isEmpty()) {
            builder.append(suffix).append(SEPARATOR);
        }
        // The device address stands in for the label only when no label is set.
        if (getDevice().getLabel().isEmpty()) {
            builder.append(getDevice().getAddress().getText());
        } else {
            builder.append(getDevice().getLabel().getText());
        }
        builder.append(SEPARATOR).append(DateFormats.formatForFileName(pollTimeStamp));
        builder.append(".txt");
        return builder.toString();
    }

    @Override
    public String toText() {
        TextBuilder builder = new TextBuilder();
        builder.append(getTitle())
                .newLine();
        writeCreatedLine(builder);
        builder.appendLocalized("pap-version")
                .append(": " + AppInfo.VERSION)
                .newLine()
                .append("====================================================")
                .newLine();
        writeHeader(builder);
        // Entry numbering starts at 1 and follows insertion order, with each row on a new line
        // after the header.
        int i = 1;
        for (TimeStamped entry : entries) {
            builder.newLine().append(i).append(".").append("\t").append(this.formatEntry((E) entry));
            i++;
        }
        builder.endLine();
        return builder.toString();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public List<E> getEntries() {
        // Callers get a read-only view; the only way to add entries is addEntry.
        return Collections.unmodifiableList(entries);
    }

    public void addEntry(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) {
        // The subclass decides which entry type the raw command becomes; the order of entries in
        // the report is the order of these calls.
        entries.add(createEntry(readAperioCommand, timeStamp));
    }

    abstract E createEntry(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp);

    public String getProgressText() {
        // Returns the message key as given, not localized text.
        return this.progressTextKey;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    String formatDate(E entry) {
        Calendar cal = entry.getTimestamp();
        // Sets the device's time zone on the entry's Calendar before formatting, so the timestamp
        // shows in the device's local time. The result is padded on the right to the date column
        // width (40 by default).
        cal.setTimeZone(getDevice().getTimeZone());
        return StringUtils.rightPad(DateFormats.format(cal, DateTimeFormat.LONG_DATE_AND_LONG_TIME), getDateWidth());
    }

    int getDateWidth() {
        return DATE_WIDTH;
    }

    int getSeverityWidth() {
        return SEVERITY_WIDTH;
    }

    protected abstract void writeHeader(TextBuilder builder);

    protected abstract String formatEntry(E entry);
}
