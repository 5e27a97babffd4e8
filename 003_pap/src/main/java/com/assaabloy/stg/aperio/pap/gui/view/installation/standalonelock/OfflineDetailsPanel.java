/*
 * Builds the read-only detail view of one offline lock in a DetailsPanel, adding rows through a
 * PanelBuilder from the base class that is closed with finish at the end of the constructor. Rows
 * appear top-down in call order: a separator with the lock name, single-value lines, command
 * sections, door information (extended or plain), card configuration sections, and daylight-saving
 * rows last. In the extended door path the group list is measured in pixels and cut to fit, and a
 * clickable label then opens a dialog with the full list. Daylight-saving rows come from start/end
 * pairs of UTC times chosen by the lock's RFIF version and are formatted by one shared date
 * formatter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.BoldReadOnlyTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo.DoorGroupsDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel showing the details of a selected offline lock.
 */
public class OfflineDetailsPanel extends DetailsPanel
{
    /**
     * A door group list wider than this (in pixels) is cut after its last group that fits.
     */
    private static final int MAX_DOOR_GROUPS_WIDTH = 338;

    /**
     * Shared by every daylight-saving row of this panel, so all dates use the medium style in the
     * translator's locale and drop the time of day.
     */
    private final DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, ResourceBundlePAP.TRANSLATOR.getLocale());

    public OfflineDetailsPanel(OfflineLock lock)
    {
        // Everything added from here up to finish lands in the panel in call order, so moving a
        // call moves its rows.
        PanelBuilder panelBuilder = createPanelBuilder();
        panelBuilder.addSeparator(lock.getName());

        addLines(panelBuilder, lock, lock.getUhfMacAddress());
        addLines(panelBuilder, lock, lock.getPhysicalLocation());
        addLines(panelBuilder, lock, lock.getChannelMask());
        // The active channel is shown under the title key "channel" instead of the default title
        // of its value.
        addLineWithCustomTitle(panelBuilder, lock, lock.getActiveChannel(), "channel");
        addLines(panelBuilder, lock, lock.getSecurityMode());
        addLines(panelBuilder, lock, lock.getApCmdTimeZone());
        addLines(panelBuilder, lock, lock.getApCmdSiteCode());
        addLines(panelBuilder, lock, lock.getApCmdPermanentToggleMode());
        addSection(panelBuilder, lock, lock.getApCmdOfficeTimes());
        // Only one of the two door-information forms is shown. Locks with extended info get the
        // door id and group rows from the extended commands, and all others get the plain door
        // info section.
        if (lock.hasExtendedSoaaDoorInfo())
        {
            addExtendedDoorInfoSection(panelBuilder, lock);
        }
        else
        {
            addSection(panelBuilder, lock, lock.getDoorInfo());
        }
        addSection(panelBuilder, lock, lock.getApCmdMifareSectors());
        addSection(panelBuilder, lock, lock.getApCmdDesFireCardSetup());
        addSection(panelBuilder, lock, lock.getApCmdSoaaMifareClassicCfg());
        addSection(panelBuilder, lock, lock.getApCmdSoaaDESFireCfg());
        addSection(panelBuilder, lock, lock.getApCmdSoaaLegicCfg());
        addSection(panelBuilder, lock, lock.getApCmdSoaaLegicCfg2());
        // Daylight-saving rows come last and are added only when the lock's time zone uses
        // daylight saving time.
        addDstSection(panelBuilder, lock);

        // Must follow the last add, since rows added after finish are not part of the built
        // layout.
        panelBuilder.finish();
    }

    /**
     * The door id and the door groups under the door information title. A door group list too
     * wide for the pane is cut, and a link below it opens the whole list.
     */
    private void addExtendedDoorInfoSection(PanelBuilder panelBuilder, OfflineLock lock)
    {
        // Both extended commands are read without a check here, because the constructor calls this
        // method only when hasExtendedSoaaDoorInfo is true.
        final ApCmdExtendedSoaaDoorId doorId = lock.getExtendedSoaaDoorId();
        final ApCmdExtendedSoaaDoorInfo doorInfo = lock.getExtendedSoaaDoorInfo();
        addEmptyLine(panelBuilder);
        // The title label is followed by newLine so the door id row starts on a line of its own.
        panelBuilder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(doorId.getTitleKey()) + ":");
        panelBuilder.newLine();
        addLineWithCustomTitle(panelBuilder, lock, doorId.getDoorIdText(), ApCmdExtendedSoaaDoorId.getDoorIdKey());

        final String doorGroups = doorInfo.getDoorGroupsText();
        // When the list fits, cutDoorGroups returns the same text, so the equals test below is
        // true and no link is added.
        final String shownDoorGroups = cutDoorGroups(doorGroups);
        addLineWithCustomTitle(panelBuilder, lock, shownDoorGroups, ApCmdExtendedSoaaDoorInfo.getDoorGroupsKey());
        if (!shownDoorGroups.equals(doorGroups))
        {
            final JLabel moreInfo = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("lock.group.more.information"),
                                               Images.STATUS_BLUE.getSmallImage(), SwingConstants.LEADING);
            moreInfo.setName("lockGroupsMoreInfoLabel");
            // A click opens a modal dialog owned by the window that holds this panel. The dialog
            // gets the full doorInfo, not the shortened text.
            moreInfo.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    new DoorGroupsDialog(SwingUtilities.getWindowAncestor(OfflineDetailsPanel.this),
                                         ResourceBundlePAP.TRANSLATOR.translate(ApCmdExtendedSoaaDoorInfo.getDoorGroupsKey()),
                                         doorInfo).showModal();
                }
            });
            // The empty label takes the first cell of the row, so the link sits in the value
            // column under the shortened list.
            panelBuilder.addLabel("");
            panelBuilder.addLabel(moreInfo).growx();
            panelBuilder.newLine();
        }
    }

    /**
     * The whole list when it fits, otherwise the part before the last comma that fits followed by
     * " ..." (only " ..." when not even the first group fits).
     */
    private String cutDoorGroups(String doorGroups)
    {
        // The width is measured in the default bold font and compared with MAX_DOOR_GROUPS_WIDTH.
        // A list exactly at the limit is kept whole.
        final FontMetrics metrics = getFontMetrics(GlobalFunctions.createDefaultBoldFont());
        if (metrics.stringWidth(doorGroups) <= MAX_DOOR_GROUPS_WIDTH)
        {
            return doorGroups;
        }
        // Starts at the last comma and walks back one comma at a time until the text before it is
        // narrower than the limit. For "A, B, C" that is too wide, end first points at the comma
        // before " C". If "A, B" is narrower than 338 px the result is "A, B ...". A list with no
        // comma gives -1 here, and the loop also stops at index 0, so both cases end as just "
        // ...". The width of the appended " ..." is not part of the check.
        int end = doorGroups.lastIndexOf(',');
        while (end > 0 && metrics.stringWidth(doorGroups.substring(0, end)) >= MAX_DOOR_GROUPS_WIDTH)
        {
            end = doorGroups.lastIndexOf(',', end - 1);
        }
        return doorGroups.substring(0, Math.max(end, 0)) + " ...";
    }

    private void addDstSection(PanelBuilder panelBuilder, OfflineLock lock)
    {
        // When the time zone does not use daylight saving, no title, empty line or rows are added.
        final boolean lockSpecifiesDstTimes = lock.getApCmdTimeZone().usesDaylightSavingTime();

        if (lockSpecifiesDstTimes)
        {
            addDstDetails(panelBuilder, lock);
        }
    }

    private void addDstDetails(PanelBuilder panelBuilder, OfflineLock lock)
    {
        // Locks older than RFIF V3 carry the basic daylight saving command, and all others carry
        // the extended one. Both feed the same row builder.
        if (lock.getRfifVersion().isOlderThanV3())
        {
            addDstDetails(panelBuilder, lock.getApCmdDaylightSaving());
        }
        else
        {
            addExtendedDstDetails(panelBuilder, lock.getApCmdExtendedDaylightSaving());
        }
    }

    private void addDstDetails(PanelBuilder panelBuilder, ApCmdDaylightSaving apCmdDaylightSaving)
    {
        // An invalid date in the basic command means nothing is shown, not even the title.
        final boolean hasDstDetails = apCmdDaylightSaving.isValidDate();

        if (hasDstDetails)
        {
            addDstDetailsRows(panelBuilder, apCmdDaylightSaving.getDayLightSavingData());
        }
    }

    private void addExtendedDstDetails(PanelBuilder panelBuilder, ApCmdExtendedDaylightSaving apCmdExtendedDaylightSaving)
    {
        // An extended command marked unknown adds nothing.
        final boolean hasDstDetails = !apCmdExtendedDaylightSaving.isUnknown();

        if (hasDstDetails)
        {
            addDstDetailsRows(panelBuilder, apCmdExtendedDaylightSaving.getDayLightSavingData());
        }
    }

    /**
     * The array holds start/end pairs, with starts at even indices and ends at odd ones. An empty
     * array returns before the empty line and the title are added.
     */
    private void addDstDetailsRows(PanelBuilder panelBuilder, ApCmdUTCTime... dayLightSavingData)
    {
        if (dayLightSavingData.length == 0)
        {
            return;
        }

        addEmptyLine(panelBuilder);

        panelBuilder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("dst.command.description") + ":");

        // Each step reads a start at index and its end at index + 1, so the array must hold whole
        // pairs.
        for (int index = 0; index < dayLightSavingData.length; index += 2)
        {
            ApCmdUTCTime startApCmdUTCTime = dayLightSavingData[index];

            // Pairs after the first start that is the epoch are never shown, even if they hold
            // dates.
            if (startApCmdUTCTime.isEpoch())
            {
                // We are at the end of the dst data for this lock
                break;
            }

            String text = createDstDetailsRowText(startApCmdUTCTime, dayLightSavingData[index + 1]);
            JTextField textField = new BoldReadOnlyTextField(text);
            // Names follow the pair number. Indices 0, 2 and 4 give dstDataRow_0, dstDataRow_1 and
            // dstDataRow_2.
            textField.setName("dstDataRow_" + index / 2);
            panelBuilder.add(textField).growx();
            panelBuilder.newLine();
            // The first row sits beside the title label. Each later row starts with this empty
            // label in the first cell, so every date field lines up in the value column.
            panelBuilder.addLabel("");
        }

        // Closes the line opened by the last empty label, so the next section starts on a fresh
        // line.
        panelBuilder.newLine();
    }

    private String createDstDetailsRowText(ApCmdUTCTime startApCmdUTCTime, ApCmdUTCTime endApCmdUTCTime)
    {
        final Calendar startCalendar = startApCmdUTCTime.getUtcCalendar();

        // An epoch end means the period has no end. The text becomes the start date followed by "
        // - " and the infinity sign.
        if (endApCmdUTCTime.isEpoch())
        {
            return dateFormatter.format(startCalendar.getTime()) +
                   " - \u221E";
        }
        else
        {
            // The start and end dates are formatted by the same medium formatter and joined with "
            // - ".
            final Calendar endCalendar = endApCmdUTCTime.getUtcCalendar();

            return dateFormatter.format(startCalendar.getTime()) +
                   " - " +
                   dateFormatter.format(endCalendar.getTime());
        }
    }
}
