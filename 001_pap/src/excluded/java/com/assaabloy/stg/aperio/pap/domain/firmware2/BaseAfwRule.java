/*
 * Shared base for firmware load-rule checks. It reads one device parameter through the session; if
 * the read throws a ServiceException, it logs that exception and throws an
 * IncompatibleAfwFileException instead. It also writes the common header of a validation failure
 * message.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleAfwFileException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import org.tinylog.Logger;

abstract class BaseAfwRule {

  protected ReadAperioCommand readCommand(AbstractDeviceSession<?> service, ParamId2 paramId)
      throws IncompatibleAfwFileException {
    try {
      // The ServiceException is logged but not attached to the exception thrown below, so the log
      // is the only record of its cause.
      return service.readParameter(paramId);
    } catch (ServiceException e) {
      Logger.error(
          e,
          "Required paramId:" + paramId + " in afw file is not supported by the device. ");
      throw new IncompatibleAfwFileException(
          "Found an unknown paramId while parsing afw",
          "upgrade-firmware.rule.configurationNotAllowed");
    }
  }

  void appendValidationHeader(StgStringBuilder sb) {
    sb.append("Firmware configuration validation failed!").newLine();
    sb.append("The following values were retrieved from the device:").newLine();
  }
}
