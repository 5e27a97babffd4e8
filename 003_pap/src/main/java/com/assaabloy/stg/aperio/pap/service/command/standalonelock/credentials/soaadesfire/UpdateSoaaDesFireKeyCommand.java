/*
 * Writes an SOAA DESFire key to an offline lock in a single send, keeping no copy on the session's
 * device. The held key is the payload, the source of the title key and the single
 * extended-description row.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateSoaaDesFireKeyCommand")
public class UpdateSoaaDesFireKeyCommand extends AbstractOfflineCommand {

   private static final Log LOGGER = LogFactory.getLog(UpdateSoaaDesFireKeyCommand.class);

   private final ApCmdSoaaDESFireKey key;

   public UpdateSoaaDesFireKeyCommand(final ApCmdSoaaDESFireKey key){
      this.key=key;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession offlineLockSession) throws ServiceException{
      LOGGER.info("Updating OSS Desfire Key in the lock.");
      // The key is checked after the info log but before the send. A null key raises
      // IllegalArgumentException with the message "Invalid desfire key null", and nothing is sent.
      Validate.notNull(key, "Invalid desfire key " + key);
      offlineLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_KEY,key);
   }

   @Override
   public String getTitleTranslationKey() {
      // The title comes from the key object itself, not from a fixed key as in the DESFire
      // read-key command.
      return key.getTitleTranslationKey();
   }

   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      // Callers cannot modify the one-element list that singletonList returns.
      return Collections.<ValuePairProvider>singletonList(key);
   }

}
