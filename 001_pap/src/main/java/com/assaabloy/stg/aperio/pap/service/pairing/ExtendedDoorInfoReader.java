/*
 * Reads the extended door information of an offline lock by paging through its door-group list.
 * For each page it first sends a read setup with an offset and a length, then retrieves the
 * door-info parameter, checks that the reply echoes the requested offset, and keeps the positive
 * group ids. Pages are sized by the packet limit, and the last possible page covers only the part
 * of the maximum offset left after the full pages. The setup and the retrieve must stay paired in
 * that order, since the retrieve returns whatever page the preceding setup selected.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorGroupReadSetup;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ExtendedDoorInfoReader {

    private final OfflineLockSession service;

    public ExtendedDoorInfoReader(OfflineLockSession service) {
        this.service = service;
    }

    /**
     * The loop allows one page more than the count of full pages so the remainder is also read.
     * For example, with a maximum offset of 100 and 30 groups per packet it requests offsets 0,
     * 30, 60 and 90 with lengths 30, 30, 30 and 10.
     */
    public ApCmdExtendedSoaaDoorInfo readDoorInfo() throws ServiceException {
        List<ApCmdU16> doorGroups = new ArrayList<>();
        // Door groups are read in chunks; a chunk shorter than a full packet ends the list
        for (int idx = 0; idx < (doorGroupChunksCount() + 1); idx++) {
            ApCmdU16 offset = offset(idx);

            List<ApCmdU16> extractedDoorGroups = extractDoorGroup(sendDoorInfoRequest(offset, length(idx)), offset);
            doorGroups.addAll(extractedDoorGroups);

            // Only positive ids are counted here, so a full page that contains zero entries also
            // ends the reading.
            if (extractedDoorGroups.size() < ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS_PER_PACKET.intValue()) {
                break;
            }
        }
        return new ApCmdExtendedSoaaDoorInfo(doorGroups);
    }

    private ReadAperioCommand sendDoorInfoRequest(ApCmdU16 offset, ApCmdU16 length) throws ServiceException {
        sendDoorGroupSetup(offset, length);

        return service.retrieve(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO);
    }

    private void sendDoorGroupSetup(ApCmdU16 offset, ApCmdU16 length) throws ServiceException {
        service.send(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_GROUP_READ_SETUP,
                new ApCmdSoaaDoorGroupReadSetup(offset, length));
    }

    /**
     * A mismatched offset makes Validate throw IllegalArgumentException rather than mixing pages.
     * The count field tells how many 16-bit values follow, and zero entries are dropped.
     */
    private List<ApCmdU16> extractDoorGroup(ReadAperioCommand response, ApCmdU16 offset) throws ServiceException{
        ApCmdU16 receivedOffset = response.readU16();
        Validate.isTrue(receivedOffset.equals(offset), "Did not received expected offset: " + offset + ", received " + receivedOffset);

        int doorGroupCount = response.readU16().toInt();
        return Arrays.stream(response.readToU16Array(doorGroupCount))
                .filter(ApCmdUBaseValue::isPositive)
                .collect(Collectors.toList());
    }

    private ApCmdU16 offset(int idx) {
        return new ApCmdU16((long) idx * ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS_PER_PACKET.intValue());
    }

    /**
     * Only the final index, equal to the number of full pages, asks for the remainder; every
     * earlier page asks for a full packet.
     */
    private ApCmdU16 length(int idx) {
        return new ApCmdU16(idx == doorGroupChunksCount()
                ? (long) remainder()
                : ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS_PER_PACKET.intValue());
    }

    private int doorGroupChunksCount() {
        return ApCmdExtendedSoaaDoorInfo.MAX_OFFSET.intValue() / ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS_PER_PACKET.intValue();
    }

    private int remainder() {
        return ApCmdExtendedSoaaDoorInfo.MAX_OFFSET.intValue() - (doorGroupChunksCount() * ApCmdExtendedSoaaDoorInfo.MAX_DOOR_GROUPS_PER_PACKET.intValue());
    }
}
