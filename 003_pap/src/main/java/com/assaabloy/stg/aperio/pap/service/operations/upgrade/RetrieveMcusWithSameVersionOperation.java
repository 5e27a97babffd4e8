/*
 * For each firmware image, reads the device's version for that image's MCU and collects the MCU
 * identifiers whose device version matches the image version. The list keeps the order of the
 * images and is empty when nothing matches or no images are given. A ProgressCounter labelled with
 * the device name advances once per image.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetrieveMcusWithSameVersionOperation<DeviceSessionType extends DeviceSession<?>>
        implements SessionOperation<DeviceSessionType, List<ApCmdFwMcuIdentifier>> {
    private static final Log LOGGER = LogFactory.getLog(RetrieveMcusWithSameVersionOperation.class);

    private final List<FwImageInfo> firmwareImages;

    public RetrieveMcusWithSameVersionOperation(List<FwImageInfo> firmwareImages) {
        // The wrapper is a read-only view, so changes the caller later makes to its own list still
        // show through here.
        this.firmwareImages = Collections.unmodifiableList(firmwareImages);
    }

    @Override
    public List<ApCmdFwMcuIdentifier> execute(DeviceSessionType deviceSession, ProgressListener progressListener)
            throws ServiceException {

        final List<ApCmdFwMcuIdentifier> sameVersionInfoMcuList = new ArrayList<>();
        // The counter's total is the number of images; with three images, it advances three times
        // to reach 3.
        final ProgressCounter progressCounter = createProgressCounter(progressListener, deviceSession, firmwareImages.size());
        for (FwImageInfo fwImage : firmwareImages) {
            // A ServiceException from any image ends the loop and discards the matches collected
            // so far.
            retrieveAndAddMcuVersionIfSame(fwImage, deviceSession, sameVersionInfoMcuList, progressCounter);
        }
        return sameVersionInfoMcuList;
    }

    private ProgressCounter createProgressCounter(ProgressListener progressListener, DeviceSessionType deviceSession, int firmwareImagesSize)
            throws ServiceException {
        return new ProgressCounter(progressListener, firmwareImagesSize, "progressbar-text.getting-mcus-version", deviceSession.getDevice().getName());
    }

    private void retrieveAndAddMcuVersionIfSame(FwImageInfo fwImage, DeviceSessionType deviceSession,
            Collection<ApCmdFwMcuIdentifier> sameVersionInfoMcuList, ProgressCounter progressCounter) throws ServiceException {
        // Progress advances before the device is queried, so each image counts once whether it
        // matches or not.
        progressCounter.progress();

        final ApCmdFwMcuIdentifier mcuIdentifier = fwImage.getApCmdFwMcuIdentifier();
        LOGGER.info("Retrieving MCU version for Mcu Identifier :" + mcuIdentifier);

        final Version deviceVersion = deviceSession.retrieveMcuVersion(mcuIdentifier);
        final Version fwImageVersion = FirmwareImageVersionUtils.getFwImageVersion(fwImage);
        // Only matching MCUs are added; a mismatch is neither logged nor recorded.
        final boolean sameVersionAsInDevice = deviceVersion.isSame(fwImageVersion);
        if (sameVersionAsInDevice) {
            LOGGER.info("For Mcu Identifier :" + mcuIdentifier + ", FW image version :" + fwImageVersion
                    + " is same as in device version:" + deviceVersion);
            sameVersionInfoMcuList.add(mcuIdentifier);
        }
    }
}
