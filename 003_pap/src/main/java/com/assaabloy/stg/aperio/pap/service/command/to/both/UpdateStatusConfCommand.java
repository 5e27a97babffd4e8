/*
 * Sends a status report configuration to a lock or ComHub through one shared path. The
 * configuration's message interval is checked first, and an invalid one throws
 * UnknownCommandException before anything is sent. Otherwise the interval is logged and the whole
 * configuration is sent as the status configuration parameter. Nothing is stored on the device
 * object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateStatusConfCommand")
public class UpdateStatusConfCommand extends UpdateCommand {

  private static final Log LOGGER = LogFactory.getLog(UpdateStatusConfCommand.class);
  /**
   * Never null, as the constructor enforces; it supplies the sent value, the title key, the
   * description and the unknown-command message text.
   */
  private final ApCmdStatusConf statusConf;

  public UpdateStatusConfCommand(final ApCmdStatusConf statusConf) {
    Validate.notNull(statusConf, "The status configuration object may not be null.");
    this.statusConf = statusConf;
  }

  @Override
  public void executeComHub(ComHubSession session) throws ServiceException {
    executeDevice(session);
  }

  @Override
  public void executeLock(LockSession<?> session) throws ServiceException {
    executeDevice(session);
  }

  private void executeDevice(final DeviceSession<?> session) throws ServiceException {
    Device<?> device = session.getDevice();
    // Runs before the log and the send, so an invalid interval never reaches the device.
    validateStatusConfiguration(device);
    LOGGER.debug("Transferring status-report-interval: " + statusConf.getStatusMsgInterval() + " to " + device);
    session.send(LegacyParamId.APCMD_PARAMID_CONF_STATUS, statusConf);
  }

  /**
   * An invalid interval is reported as an unknown command for this device, which goes with the
   * unknown-command message override below.
   */
  private void validateStatusConfiguration(Device<?> device) throws UnknownCommandException{
    if(!statusConf.isValidStatusMsgInterval()){
      throw new UnknownCommandException("Invalid status configuration", device);
    }
  }

  @Override
  public String getTitleTranslationKey() {
    return statusConf.getTitleTranslationKey();
  }

  @Override
  public List<ValuePairProvider> getExtendedDescription() {
    return Collections.singletonList((ValuePairProvider) statusConf);
  }

  @Override
  public String getTranslatedUnknownCommandMessage() {
    // Fills the translated unknown-command text with the configuration's formatted form, so the
    // message shows the rejected values.
    return ResourceBundlePAP.TRANSLATOR.translate("command.status-configuration.status.message.unknown-command",
        statusConf.toFormattedString());
  }
}
