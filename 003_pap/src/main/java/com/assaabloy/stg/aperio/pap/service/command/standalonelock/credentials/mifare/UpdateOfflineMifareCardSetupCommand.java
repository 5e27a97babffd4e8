/*
 * Sends a MIFARE sector configuration to an offline lock and then stores the same object on the
 * session's device. The held sector configuration is the payload, supplies the title key and forms
 * the only row of the extended description, so every method relies on it being non-null.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("DataOnCardSectorConfiguration")
public final class UpdateOfflineMifareCardSetupCommand extends AbstractOfflineCommand {


   private static final Log LOGGER = LogFactory.getLog(UpdateOfflineMifareCardSetupCommand.class);

   private final ApCmdMifareSectors apCmdMifareSectors;

   public UpdateOfflineMifareCardSetupCommand(final ApCmdMifareSectors apCmdMifareSectors) {
      this.apCmdMifareSectors = apCmdMifareSectors;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession offlineLockSession) throws ServiceException {
      LOGGER.debug("Updating mifare sector configuration in the lock");
      // A null configuration stops the command with IllegalArgumentException before anything
      // reaches the lock or the device. The debug message above is logged regardless.
      Validate.notNull(apCmdMifareSectors, "Mifare sector configuration was null");
      offlineLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_MIFARE_SET_SECTORS, apCmdMifareSectors);
      // This call comes after the send, so the device only takes the configuration once the lock
      // call has returned without a ServiceException.
      offlineLockSession.getDevice().setApCmdMifareSectors(apCmdMifareSectors);
   }

   @Override
   public String getTitleTranslationKey() {
      return apCmdMifareSectors.getTitleTranslationKey();
   }

   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      return Collections.<ValuePairProvider>singletonList(apCmdMifareSectors);
   }

}
