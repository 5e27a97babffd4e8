/*
 * Sends a DESFire card setup to an offline lock through the session and then records it on the
 * session's device. The one setup object held by the command is the lock payload, the source of
 * the title key and the single description row, so all three methods need it non-null.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("StandAloneDesfireConfiguration")
public final class UpdateOfflineDesfireCardSetupCommand extends AbstractOfflineCommand {

   private static final Log LOGGER = LogFactory.getLog(UpdateOfflineDesfireCardSetupCommand.class);

   /**
    * XStream writes the field under this element name, so renaming it stops XML saved under the
    * old name from loading into this field.
    */
   @XStreamAlias("apCmdDesFireCardSetup")
   private final ApCmdDesFireCardSetup cardSetup;

   public UpdateOfflineDesfireCardSetupCommand(final ApCmdDesFireCardSetup cardSetup) {
      this.cardSetup = cardSetup;
   }

   @Override
   public void executeOfflineLock(final OfflineLockSession dataOnCardLockSession) throws ServiceException {
      LOGGER.info("Updating Desfire configurations in the lock.");
      Validate.notNull(cardSetup, "Invalid desfire configuration");
      dataOnCardLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP, cardSetup);
      // The device copy is set only after the send returns without throwing, so a failed send
      // leaves the device's recorded setup unchanged.
      dataOnCardLockSession.getDevice().setApCmdDesFireCardSetup(cardSetup);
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
