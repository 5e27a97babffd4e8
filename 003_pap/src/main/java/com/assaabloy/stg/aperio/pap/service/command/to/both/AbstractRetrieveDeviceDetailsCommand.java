/*
 * Refreshes a device's stored details by reading them back from the device. A lock gets its RF
 * interface version. A ComHub gets its RF interface version and then its ComHub firmware version,
 * each read through the session and written onto the session's device object. Subclasses can also
 * call updateGluRFIFVersionCompatibleComHubParameters to reread the lock access decision timeout,
 * the DIP switch value and, except on IP hubs, the EAC addressing mode.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

public abstract class AbstractRetrieveDeviceDetailsCommand extends UpdateCommand {

  @Override
  public void executeLock(LockSession<?> session) throws ServiceException {
    updateRfifVersion(session);
  }

  @Override
  public void executeComHub(ComHubSession session) throws ServiceException {
    // The RF interface version is stored first, so a subclass can compare the old and new values
    // once this method returns.
    updateRfifVersion(session);
    updateFirmwareVersion(session);
  }
  
  /**
   * The retrieve flag gates everything: with false the method returns without any read or change
   * to the device.
   */
  protected void updateGluRFIFVersionCompatibleComHubParameters(ComHubSession session, boolean retrieve) throws ServiceException {
    ComHub device = session.getDevice();
    
    if (retrieve) {
      device.setLockAccessDecisionTimeOut(retrieveLockAccessDecisionTimeOut(session));
      device.setDipSwitchValue(retrieveDipSwitchValue(session));
      
      // IP hubs skip the EAC addressing mode read, so on them only the timeout and DIP switch
      // value are refreshed.
      if(!DeviceHelper.isIPHub(device)) {
        device.setEacAddressingMode(ApCmdEacAddressingMode.create(session.retrieve(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE)));
      }
    }
  }

  private ApCmdLockAccessDecisionTimeOut retrieveLockAccessDecisionTimeOut(ComHubSession session) throws ServiceException {
    return new ApCmdLockAccessDecisionTimeOut(session.retrieve(LegacyParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO));
  }

  private ApCmdDipSwitchValue retrieveDipSwitchValue(ComHubSession session) throws ServiceException {
    return new ApCmdDipSwitchValue(session.retrieve(LegacyParamId.APCMD_PARAMID_DIP_SWITCH_VALUE));
  }

  /**
   * Takes the generic device session so that both the lock and ComHub paths share it; the version
   * read from the device replaces the stored one.
   */
  private void updateRfifVersion(DeviceSession<?> session) throws ServiceException {
    session.getDevice().setRfifVersion(session.retrieveRfifVersion());
  }

  private void updateFirmwareVersion(ComHubSession session) throws ServiceException {
    session.getDevice().setFirmwareVersion(session.retrieveFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB));
  }
}
