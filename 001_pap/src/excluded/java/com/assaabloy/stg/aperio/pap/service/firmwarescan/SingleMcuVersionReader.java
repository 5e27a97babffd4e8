/*
 * Reads the device firmware version for the first loaded image's MCU type and checks it against
 * that image. The lock version must match the image version built by FirmwareVersionFactory. The
 * ComHub UHF version must match the related image version, and counts as a match when the RF
 * interface lacks UHF_VERSION_FOR_COMHUB. The result is a one-entry list flagged true only when
 * both match.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Collects information about single MCU versions installed on device, combined with information available on loaded
 * firmware images present in PAP.
 *
 * @param <S> session type
 */
public class SingleMcuVersionReader<S extends DeviceSession<?>> implements CommandStep {

    private final List<FirmwareImageInfo> images;

    public SingleMcuVersionReader(List<FirmwareImageInfo> images) {
        // Held as an unmodifiable view, so this class cannot change the caller's list.
        this.images = Collections.unmodifiableList(images);
    }

    /**
     * Collects the version of single MCU.
     */
    public List<McuVersion> collectVersions(S session, ComHubSelector hub) {
        ProgressTask progress = createProgress(hub, session, images.size());

        // Only the first image is read; an empty list throws here. Other images only add to the
        // progress total.
        FirmwareImageInfo imageInfo = images.get(0);
        progress.advance();

        ApCmdFwMcuIdentifier mcuType = imageInfo.getProductType();
        Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + mcuType);

        Version lockFirmwareVersion = session.getFirmwareVersion(mcuType);
        // The lock version is read first, then the ComHub version.
        Version comhubFirmwareVersion = readComHubVersion(session, progress);

        Version relatedLockVersion = FirmwareVersionFactory.forImage(imageInfo);
        Version relatedComhubVersion = FirmwareVersionFactory.forImage(imageInfo.getRelatedVersion());

        List<McuVersion> result = new ArrayList<>();

        // Both sides must match; a ComHub version that was never read does not block the match.
        if (lockFirmwareVersion.matches(relatedLockVersion) && isVersionMatch(comhubFirmwareVersion, relatedComhubVersion)) {
            result.add(McuVersion.of(mcuType, lockFirmwareVersion, true));
        } else {
            result.add(McuVersion.of(mcuType, lockFirmwareVersion, false));
        }

        return result;
    }

    /**
     * Returns FirmwareVersion.EMPTY without advancing progress when the feature is unsupported.
     */
    private Version readComHubVersion(S session, ProgressTask progress) {
        if(AperioFeature.UHF_VERSION_FOR_COMHUB.isSupportedBy(session.getDevice().getRfIfcVersion())) {
            progress.advance();
            Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + ApCmdFwMcuIdentifier.COMHUB_UHF);
            return session.getFirmwareVersion(ApCmdFwMcuIdentifier.COMHUB_UHF);
        }
        return FirmwareVersion.EMPTY;
    }

    /**
     * EMPTY marks an unread ComHub version and counts as a match; otherwise the image version is
     * matched against the device version.
     */
    private boolean isVersionMatch(Version versionFromDevice, Version versionFromImage) {
        if(versionFromDevice.equals(FirmwareVersion.EMPTY)) {
            return true;
        }
        return versionFromImage.matches(versionFromDevice);
    }

    private ProgressTask createProgress(ComHubSelector hub, S session, int numMcu) {
        return new ProgressTask(hub, numMcu, "progressbar-text.getting-mcus-version",
                session.getDevice().getFirmwareName());
    }

	/**
	 * The raw session is cast unchecked to S.
	 */
	@Override
	public Object execute(DeviceSession session, ComHubSelector hub) {
		return collectVersions((S)session,hub);
	}



}
