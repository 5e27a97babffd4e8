/*
 * Writes a MIFARE key to an offline lock in one send, and unlike the sector command it stores
 * nothing on the session's device afterwards. The held key object serves as payload, title-key
 * source and the single extended-description row. The class is not final, so a subclass can
 * override these methods.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("StandAloneMifareKeyConfiguration")
public class UpdateOfflineMifareKeyCommand extends AbstractOfflineCommand {

   private static final Log LOGGER = LogFactory.getLog(UpdateOfflineMifareKeyCommand.class);
   private final ApCmdMifareKey apCmdMifareKey;

   public UpdateOfflineMifareKeyCommand(final ApCmdMifareKey apCmdMifareKey) {
      this.apCmdMifareKey = apCmdMifareKey;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession offlineLockSession) throws ServiceException {
      LOGGER.info("Updating Mifare Key in the lock.");
      // Throws IllegalArgumentException for a null key before the send. The concatenated message
      // is evaluated first and, in that case, ends with "null".
      Validate.notNull(apCmdMifareKey, "Invalid mifare key " + apCmdMifareKey);
      offlineLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_MIFARE_KEY, apCmdMifareKey);
   }

   @Override
   public String getTitleTranslationKey() {
      return apCmdMifareKey.getTitleTranslationKey();
   }

   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      // The explicit type argument makes the list's element type ValuePairProvider, matching the
      // declared return type.
      return Collections.<ValuePairProvider>singletonList(apCmdMifareKey);
   }

}
