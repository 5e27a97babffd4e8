/*
 * After a firmware upgrade, rereads a ComHub's versions. If the RF interface version has moved up
 * from an older one to one compatible with the GLU version, it also rereads the GLU-dependent
 * ComHub parameters and updates the paired locks. Locks use the inherited path and only get their
 * RF interface version refreshed.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

public class RetrieveDeviceDetailOnFirmwareUpgradeCommand extends AbstractRetrieveDeviceDetailsCommand {

  @Override
  public void executeComHub(ComHubSession session) throws ServiceException {
    ComHub comHub = session.getDevice();
    // Captured before super.executeComHub overwrites the stored version, since the comparison
    // below needs the old value.
    ApCmdRfIfcVersion previousRFIFVersion = comHub.getRfifVersion();

    //  Retrieves firmware and rfif versions
    super.executeComHub(session);

    boolean isUpgradingFromOlderVersionToGluRFIFVersion = isUpgradingFromOlderVersionToGluRFIFVersionOrNewer(previousRFIFVersion, comHub.getRfifVersion());
    updateGluRFIFVersionCompatibleComHubParameters(session, isUpgradingFromOlderVersionToGluRFIFVersion);

    if (isUpgradingFromOlderVersionToGluRFIFVersion) {
      session.updatePairedLocks();
    }
  }

  @Override
  public String getTitleTranslationKey() {
    return "text.empty";
  }

  protected boolean isUpgradingFromOlderVersionToGluRFIFVersionOrNewer(ApCmdRfIfcVersion previousVersion, ApCmdRfIfcVersion newVersion) {
    // Both conditions must hold: for example, rereading a GLU-compatible hub whose version has not
    // changed gives false, so only the version refresh happens.
    return newVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER)
        && previousVersion.isOlderThan(newVersion.getRfifVersion());
  }
}
