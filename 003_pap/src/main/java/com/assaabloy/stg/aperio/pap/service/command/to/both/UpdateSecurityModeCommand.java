/*
 * Switches a lock or ComHub to a given security mode, using customer keys for a customer mode and
 * the manufacturer key otherwise. A device whose RF interface version supports the security mode
 * command gets one record holding the mode, secure identifier and encryption key. An older device
 * gets the encryption key and secure identifier as two separate parameters. After either path
 * succeeds, the mode is stored on the device object, and a failed change on an IP hub leaves a
 * translated message naming the device.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateSecurityModeCommand")
public class UpdateSecurityModeCommand extends UpdateCommand {

  private static final Log LOGGER = LogFactory.getLog(UpdateSecurityModeCommand.class);
  
  @XStreamAlias("apCmdSecurityMode")
  private final ApCmdSecurityMode apCmdSecurityMode;
  /**
   * Transient, so a failure message from one run is not stored with the command; a command read
   * back from storage has null here. Null or empty means the generic message is used.
   */
  private transient String failureMessage = "";
  
  public UpdateSecurityModeCommand(ApCmdSecurityMode apCmdSecurityMode) {
    this.apCmdSecurityMode = apCmdSecurityMode;
  }

  @Override
  public void executeLock(LockSession<?> session) throws ServiceException {
    changeSecurityModeInDevice(session);
  }

  @Override
  public void executeComHub(ComHubSession session) throws ServiceException {
    changeSecurityModeInDevice(session);
  }

  private void changeSecurityModeInDevice(DeviceSession<?> session) throws ServiceException {
    Device<?> device = session.getDevice();
    // Keys are fetched before anything is sent, so an exception while getting them leaves the
    // device untouched.
    AperioSecurityKeysWrapper keysWrapper = getEncryptionKeys();

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("Setting Security Mode " + apCmdSecurityMode + " in " + session.getDevice() + ".");
    }
    
    if (device.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_SECURITY_MODE)) {
      ApCmdSecurityModeRec securityModeRec = new ApCmdSecurityModeRec(apCmdSecurityMode, keysWrapper.getSecureIdentifier(), keysWrapper.getEncryptionKey());
      try {
        session.setSecurityMode(securityModeRec);
      } catch (ServiceException e) { 
        // Only IP hubs get the device-specific message; for other devices failureMessage keeps
        // whatever value it already had.
        if (DeviceHelper.isIPHub(device)) {
          failureMessage = ResourceBundlePAP.TRANSLATOR.translate("ip.hub.security.mode.fail.message", device.getName());
        }
        // The original exception is kept as the cause, and the new message names the requested
        // mode.
        throw new ServiceException("Unable to change Security Mode to " + apCmdSecurityMode, e);
      }
    } else {
      // Devices without security mode support are sent no mode value at all, only the key followed
      // by the secure identifier.
      session.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_ENCRYPTION_KEY, keysWrapper.getEncryptionKey());
      session.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_SID, keysWrapper.getSecureIdentifier());
    }
    // Reached only when nothing above threw, so on any failure the device object keeps its old
    // mode.
    device.setSecurityMode(apCmdSecurityMode);
  }

  private AperioSecurityKeysWrapper getEncryptionKeys() throws ServiceException {
    // isCustomer alone picks the key source; every other mode uses the fixed manufacturer key.
    if (apCmdSecurityMode.isCustomer()) {
      return ConfigurationController.INSTANCE.getCustomerEncryptionKeys();
    } else {
      return AperioSecurityKeysWrapper.MANUFACTURER_KEY;
    }
  }

  @Override
  public String getTitleTranslationKey() {
    return apCmdSecurityMode.getTitleTranslationKey();
  }

  @Override
  public List<ValuePairProvider> getExtendedDescription() {
    return Collections.singletonList((ValuePairProvider) apCmdSecurityMode);
  }
  
  @Override
  public String getTranslatedFailureMessage() {
    // Null or an empty string means no specific message was set, so the parent's message is returned.
    return failureMessage == null || failureMessage.isEmpty() ? super.getTranslatedFailureMessage() : failureMessage;
  };

}
