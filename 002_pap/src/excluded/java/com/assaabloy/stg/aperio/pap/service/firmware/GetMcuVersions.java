/*
 * Checks whether the firmware on a device's MCU matches the first given firmware image, as one
 * service step. queryVersions reads the installed main MCU version. When the hub firmware supports
 * it, it also reads the installed COMHUB_UHF version, and it emits one progress step per read. It
 * compares these with the image's version and the image's related UHF version. It returns a
 * one-element list holding the installed main version and a flag that is true only if both checks
 * passed.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.service.SequencedLogger;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

public class GetMcuVersions<S extends AbstractDeviceSession<?>> implements ServiceStep {
  /**
   * Unmodifiable view of the images; only the first entry is compared, so the list must not be
   * empty or get(0) throws IndexOutOfBoundsException.
   */
  private final List<FwImageInfo> items;

  public GetMcuVersions(final List<FwImageInfo> items) {
    this.items = Collections.unmodifiableList(items);
  }

  public List<McuVersionContainer> queryVersions(final S session, final StateListener observer) {
    final SequencedLogger progress = createProgressTask(observer, session, items.size());

    final FwImageInfo item = items.get(0);

    // First progress step, for the main MCU read.
    progress.emit();
    final McuFirmwareType mcuId = item.getMcuIdentifier();
    Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + mcuId);
    final VersionPredicate installedMainVersion = session.getFirmwareVersion(mcuId);
    // Yields ApCmdFirmwareVersion.EMPTY when the hub firmware lacks the UHF feature.
    final VersionPredicate installedComHubUhf = resolveUhfVersion(session, progress);

    final VersionPredicate imageMainVersion = FirmwareVersionResolver.resolveVersion(item);
    // The expected UHF version comes from the image's related version, not from the image's own
    // version.
    final VersionPredicate imageComHubUhf = FirmwareVersionResolver.toFirmwareVersion(item.getRelatedVersion());
    final List<McuVersionContainer> containers = new ArrayList<>();

    // Up to date only when the main versions match and the UHF check passes; for example, a hub
    // without the UHF feature always passes the UHF check, so the main version alone decides.
    if (installedMainVersion.matches(imageMainVersion) && isCompatible(installedComHubUhf, imageComHubUhf)) {
      containers.add(McuVersionContainer.ofSameVersion(mcuId, installedMainVersion, true));
    }
    else {
      containers.add(McuVersionContainer.ofSameVersion(mcuId, installedMainVersion, false));
    }

    return containers;
  }

  private VersionPredicate resolveUhfVersion(final S session, final SequencedLogger progress) {
    if (FirmwareFeature.UHF_VERSION_FOR_COMHUB.isSupported(session.getDevice().getFirmwareVersions())) {
      progress.emit();
      Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + McuFirmwareType.COMHUB_UHF);
      return session.getFirmwareVersion(McuFirmwareType.COMHUB_UHF);
    }

    return ApCmdFirmwareVersion.EMPTY;
  }

  private boolean isCompatible(final VersionPredicate installedComHubUhf, final VersionPredicate imageComHubUhf) {
    // EMPTY means no UHF version was read, so there is nothing to compare and the image is
    // accepted.
    if (installedComHubUhf.equals(ApCmdFirmwareVersion.EMPTY)) {
      return true;
    }
    else {
      // The image's predicate is asked to match the installed version, the reverse direction of
      // the main-version check.
      return imageComHubUhf.matches(installedComHubUhf);
    }
  }

  private SequencedLogger createProgressTask(final StateListener observer, final S session, final int queries) {
    return new SequencedLogger(observer, queries, "progressbar-text.getting-mcus-version", session.getDevice().getName());
  }

  @Override
  public Object execute(final AbstractDeviceSession session, final StateListener observer) {
    // Unchecked cast: the caller must pass a session of type S.
    return queryVersions((S) session, observer);
  }
}
