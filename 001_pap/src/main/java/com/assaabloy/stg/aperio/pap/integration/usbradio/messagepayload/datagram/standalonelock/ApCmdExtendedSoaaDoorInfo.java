/*
 * Models a packet of door groups together with its offset into a longer list and its group count.
 * An instance built from a full list with the public list constructor is cut by splitIntoPackets
 * into EMPTY followed by packets of at most twenty groups, each with a running offset and size.
 * toApCmd encodes the offset, the count and the groups in a space sized for twenty. The reader
 * constructor reads the offset and the count, then that many groups.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU16ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdExtendedSoaaDoorInfo")
public class ApCmdExtendedSoaaDoorInfo extends ApCmd implements Presentable, ApCmdDataType {

    public static final Integer MAX_OFFSET = 1024;
    public static final Integer MAX_DOOR_GROUPS_PER_PACKET = 20;

    private static final long serialVersionUID = -6115210121130580793L;

    /**
     * Placeholder with an unknown offset and count and no groups; it reports an empty set and
     * empty text, and throws if asked to encode.
     */
    public static final ApCmdExtendedSoaaDoorInfo UNKNOWN = new ApCmdExtendedSoaaDoorInfo() {
        @Override
        public Set<ApCmdU16> getDoorGroupSet() {
            return Collections.emptySet();
        }

        @Override
        public String getDoorGroupsText() {
            return "";
        }

        @Override
        public ConvertToApCmd toApCmd() {
            throw new IllegalStateException("toApCmd() was called on ApCmdExtendedSoaaDoorInfo.UNKNOWN");
        }
    };

    /**
     * Zero offset, zero count and no groups; splitIntoPackets puts this same instance first in
     * every result.
     */
    public static final ApCmdExtendedSoaaDoorInfo EMPTY = new ApCmdExtendedSoaaDoorInfo(
            ApCmdU16.ZERO, ApCmdU16.ZERO, Collections.emptyList());

    /**
     * Index of this packet's first group within the full list; for example, 40 for the third
     * packet of a 55-group list.
     */
    private final ApCmdU16 offset;

    private final ApCmdU16 noOfDoorGroups;

    /**
     * Groups in list order, stored through ApCmdU16ArrayConverter when saved with XStream.
     */
    @XStreamConverter(ApCmdU16ArrayConverter.class)
    private final ApCmdU16[] doorGroups;

    private ApCmdExtendedSoaaDoorInfo() {
        this.offset = ApCmdU16.UNKNOWN;
        this.noOfDoorGroups = ApCmdU16.UNKNOWN;
        this.doorGroups = new ApCmdU16[0];
    }

    /**
     * Holds the full list with an unknown offset and count and no twenty-group check, and
     * splitIntoPackets can cut it into packets.
     */
    public ApCmdExtendedSoaaDoorInfo(List<ApCmdU16> apCmdDoorGroups) {
        this.offset = ApCmdU16.UNKNOWN;
        this.noOfDoorGroups = ApCmdU16.UNKNOWN;
        this.doorGroups = apCmdDoorGroups.toArray(new ApCmdU16[0]);
    }

    /**
     * Used by addPackets to build each packet. A null list or more than twenty groups fails with
     * IllegalArgumentException from Validate.
     */
    ApCmdExtendedSoaaDoorInfo(ApCmdU16 offset, ApCmdU16 noOfDoorGroups, List<ApCmdU16> apCmdU16s) {
        Validate.notNull(apCmdU16s, "Door groups cannot be null");
        this.offset = offset;
        this.noOfDoorGroups = noOfDoorGroups;
        this.doorGroups = apCmdU16s.toArray(new ApCmdU16[0]);
        checkGroupLimit(this.doorGroups);
    }

    public ApCmdExtendedSoaaDoorInfo(ReadAperioCommand reader) throws ServiceException{
        this.offset = reader.readU16();
        this.noOfDoorGroups = reader.readU16();
        // The count read just before decides how many groups follow.
        this.doorGroups = reader.readToU16Array(noOfDoorGroups.toInt());
    }

    private static void checkGroupLimit(ApCmdU16... doorGroups) {
        Validate.isTrue(doorGroups.length <= MAX_DOOR_GROUPS_PER_PACKET,
                "Number of allowed door groups in packet:" + doorGroups.length
                        + " exceeds the allowed limit:" + MAX_DOOR_GROUPS_PER_PACKET);
    }

    public ApCmdU16 getNoOfDoorGroups() {
        return noOfDoorGroups;
    }

    public Set<ApCmdU16> getDoorGroupSet() {
        // Returns a new insertion-ordered set on each call; groups equal by ApCmdU16.equals
        // collapse into one.
        return new LinkedHashSet<>(Arrays.asList(doorGroups));
    }

    public ApCmdU16 getOffset() {
        return offset;
    }

    /*
     * Splits the door groups into packets that have max 20 door groups each, preceded by one empty packet.
     *
     * Example:
     * Input: 55 door groups --> empty packet; Packet 1: offset 0, noOfDoorGroups 20;
     *                           Packet 2: offset 20, noOfDoorGroups 20; Packet 3: offset 40, noOfDoorGroups 15
     */
    public List<ApCmdExtendedSoaaDoorInfo> splitIntoPackets() {
        List<ApCmdExtendedSoaaDoorInfo> result = new ArrayList<>();

        // EMPTY is added even when there are no groups, so the result always has at least one
        // element.
        addEmptyPacket(result);

        if (hasDoorGroups()) {
            Collection<List<ApCmdU16>> subLists = groupDoorGroups();
            addPackets(subLists, result);
        }
        // if no door groups result should be one empty packet

        return result;
    }

    private void addEmptyPacket(List<ApCmdExtendedSoaaDoorInfo> packets) {
        packets.add(EMPTY);
    }

    private void addPackets(Iterable<List<ApCmdU16>> lists, List<ApCmdExtendedSoaaDoorInfo> packets) {
        // Each offset is the running total of the preceding list sizes, taken in the order the
        // collection yields them; sizes 20, 20 and 15 give offsets 0, 20 and 40.
        int offset = 0;
        for (List<ApCmdU16> list : lists) {
            packets.add(new ApCmdExtendedSoaaDoorInfo(new ApCmdU16(offset), new ApCmdU16(list.size()), list));
            offset = offset + list.size();
        }
    }

    // AtomicInteger is used to be able to modify within a stream/lambda
    private Collection<List<ApCmdU16>> groupDoorGroups() {
        // Each group's position divided by twenty is its packet key: positions 0-19 map to 0 and
        // 20-39 to 1, so 55 groups give lists of 20, 20 and 15.
        AtomicInteger counter = new AtomicInteger(0);
        return Arrays.stream(doorGroups)
                .collect(Collectors.toList()).stream()
                .collect(Collectors.groupingBy(x -> counter.getAndIncrement() / MAX_DOOR_GROUPS_PER_PACKET)).values();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The size passed is twenty times ApCmdU16.LENGTH_IN_BYTES, room for a full packet
        // whatever the actual count.
        return ConvertToApCmd.create(offset, noOfDoorGroups)
                .addArrayAndFillOutUndefined(doorGroups, MAX_DOOR_GROUPS_PER_PACKET * ApCmdU16.LENGTH_IN_BYTES);
    }

    public String getDoorGroupsText() {
        // Returns the comma-separated groups, or the translated undefined text when there are
        // none; UNKNOWN overrides this with empty text.
        if (hasDoorGroups()) {
            return CommaSeparatedValueWriter.toSeparatedString(doorGroups);
        } else {
            return ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined");
        }
    }

    private boolean hasDoorGroups() {
        return doorGroups.length > 0;
    }

    @Override
    public String getTitleTranslationKey() {
        return getDoorGroupsKey();
    }

    public static String getDoorGroupsKey() {
        return "device-info.text.dataoncard.soaa.desfire.doorgroup";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // A single pair in a mutable list.
        List<ValuePair> messages = new ArrayList<>();
        messages.add(new ValuePair(getTitleTranslationKey(), getDoorGroupsText()));
        return messages;
    }

    @Override
    public boolean isUnknown() {
        // All three conditions must hold, which is also true for a list-built instance with no
        // groups, since it has an unknown offset and count too.
        return noOfDoorGroups.isUnknown()
                && offset.isUnknown()
                && !hasDoorGroups();
    }
}
