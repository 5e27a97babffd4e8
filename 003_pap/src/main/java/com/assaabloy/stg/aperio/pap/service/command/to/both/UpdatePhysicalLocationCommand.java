/*
 * Changes the physical location stored in a lock or ComHub, with both device kinds taking the same
 * steps. The current location is read from the device, the new one is sent as a parameter and then
 * copied onto the device object. The old and new values are logged.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdatePhysicalLocationCommand")
public class UpdatePhysicalLocationCommand extends UpdateCommand {

  private static final Log LOGGER = LogFactory.getLog(UpdatePhysicalLocationCommand.class);
  private final ApCmdPhyLoc newPhysicalLocation;
  /**
   * Holds the text of the last location read from a device, used only for the debug log. It starts
   * as the common unknown text and is overwritten on each run, so an instance run on several
   * devices keeps only the latest value.
   */
  private String currentPhysicalLocation = CommonTranslatedMessages.UNKNOWN;

  public UpdatePhysicalLocationCommand(final ApCmdPhyLoc newPhysicalLocation) {
    Validate.notNull(newPhysicalLocation, "Physical location may not be null.");
    this.newPhysicalLocation = newPhysicalLocation;
  }

  @Override
  public void executeLock(LockSession<?> session) throws ServiceException {
    changeDevicePhysicalLocation(session, newPhysicalLocation);
  }

  @Override
  public void executeComHub(ComHubSession session) throws ServiceException {
    changeDevicePhysicalLocation(session, newPhysicalLocation);
  }

  /**
   * Uses the location passed in, not the field; both execute methods pass the field.
   */
  protected void changeDevicePhysicalLocation(DeviceSession<?> session,
      ApCmdPhyLoc newPhysicalLocation) throws ServiceException {
    // The read comes before the send, so the log shows the value as it was before the change; if
    // the read throws, nothing is sent.
    currentPhysicalLocation = session.retrievePhysicalLocation().toString();
    session.send(LegacyParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, newPhysicalLocation);
    Device<?> device = session.getDevice();
    // The device object is updated only after the send returns, so a failing send leaves it
    // unchanged.
    device.setPhysicalLocation(newPhysicalLocation);
    LOGGER.debug("Updated the physical location in " + device + " from " + currentPhysicalLocation
        + " to " + newPhysicalLocation);
  }

  @Override
  public String getTitleTranslationKey() {
    return newPhysicalLocation.getTitleTranslationKey();
  }

  @Override
  public List<ValuePairProvider> getExtendedDescription() {
    return Collections.singletonList((ValuePairProvider) newPhysicalLocation);
  }
}
