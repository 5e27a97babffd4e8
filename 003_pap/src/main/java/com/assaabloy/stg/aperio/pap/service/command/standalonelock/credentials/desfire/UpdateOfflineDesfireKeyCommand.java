/*
 * Writes a DESFire read key to an offline lock as a single command, and keeps no record of it on
 * the session's device after the send. The held key object is both the payload and the single row
 * of the extended description, while the title is a fixed translation key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("StandAloneDesfireKey")
public final class UpdateOfflineDesfireKeyCommand extends AbstractOfflineCommand {

   private static final Log LOGGER = LogFactory.getLog(UpdateOfflineDesfireKeyCommand.class);

   private final ApCmdReadKeyCfg apCmdReadKeyCfg;

   public UpdateOfflineDesfireKeyCommand(final ApCmdReadKeyCfg apCmdReadKeyCfg) {
      this.apCmdReadKeyCfg = apCmdReadKeyCfg;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession dataOnCardLockSession) throws ServiceException {
      LOGGER.info("Updating Desfire Key in the lock.");
      // Validate.notNull throws IllegalArgumentException when the key is null. The message is
      // built before the check, so in that case it reads "Invalid desfire key null". The log line
      // above is still written first.
      Validate.notNull(apCmdReadKeyCfg, "Invalid desfire key " + apCmdReadKeyCfg);
      dataOnCardLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, apCmdReadKeyCfg);
   }

   @Override
   public String getTitleTranslationKey() {
      return "command.rfid-configuration.desfire.config.key.dataoncard";
   }

   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      // singletonList returns an immutable one-element list, so callers cannot add rows to it.
      return Collections.<ValuePairProvider>singletonList(apCmdReadKeyCfg);
   }
}
