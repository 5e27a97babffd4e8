/*
 * Sends an SOAA DESFire card setup to an offline lock and then records it on the session's device.
 * The held setup object is the payload, provides the title key and is the single row of the
 * extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The XStream alias is the class's own simple name and becomes the XML element name. Renaming the
 * class leaves serialized data readable as long as this alias stays the same.
 */
@XStreamAlias("UpdateSoaaDesFireCardSetupCommand")
public class UpdateSoaaDesFireCardSetupCommand extends AbstractOfflineCommand {

   private static final Log LOGGER = LogFactory.getLog(UpdateSoaaDesFireCardSetupCommand.class);

   private final ApCmdSoaaDESFireCfg cardSetup;

   public UpdateSoaaDesFireCardSetupCommand(final ApCmdSoaaDESFireCfg cardSetup){
      this.cardSetup=cardSetup;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession offlineLockSession) throws ServiceException{
      LOGGER.info("Updating OSS DESFire configurations in the lock.");
      offlineLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP,cardSetup);
      // This runs only after sendWithoutLogging returns, so a ServiceException from the send
      // leaves the device's stored SOAA DESFire setup as it was.
      offlineLockSession.getDevice().setApCmdSoaaDESFireCfg(cardSetup);
   }

   @Override
   public String getTitleTranslationKey() {
      return cardSetup.getTitleTranslationKey();
   }

   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      return Collections.<ValuePairProvider>singletonList(cardSetup);
   }

}
