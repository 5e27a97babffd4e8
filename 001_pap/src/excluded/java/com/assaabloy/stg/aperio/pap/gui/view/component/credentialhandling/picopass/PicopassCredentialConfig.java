/*
 * Wraps an ApCmdPicopassCfg as the credential configuration object the GUI passes around. It is
 * built either with the defaults for a card type or from explicit read parameters. The constructor
 * pairs the cfg with a single UpdatePicopassConfigurationCommand, which getUpdateCommand and
 * toUpdateCommand both return, so repeated calls share that one instance. The display methods for
 * the config string, description lines and value pairs delegate to the wrapped cfg.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassReadKeyType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePicopassConfigurationCommand;

import java.util.List;

/**
 * The class is final and its constructor private, so instances come only from the two factory
 * methods.
 */
public final class PicopassCredentialConfig extends CredentialConfig {
   private static final long serialVersionUID = 1L;

   private final ApCmdPicopassCfg cfg;

   private final UpdatePicopassConfigurationCommand updateCommand;

   private PicopassCredentialConfig(ApCmdPicopassCfg cfg) {
      this.cfg= cfg;
      // The update command is built once from the same cfg, so it always reflects the wrapped
      // configuration.
      updateCommand= new UpdatePicopassConfigurationCommand(cfg);
   }

   public static PicopassCredentialConfig createFromType(PicopassCardType type) {
      // Default settings for the type; PicopassConfigPanel uses this for the types that have no
      // data fields.
      ApCmdPicopassCfg apCmdPicopassCfg= ApCmdPicopassCfg.createDefault(type);
      return new PicopassCredentialConfig(apCmdPicopassCfg);
   }

   public static PicopassCredentialConfig createFromFields(ApCmdU8 bookNo, ApCmdU8 pageNo, ApCmdU8 blockNo, ApCmdU8 startAddress, ApCmdU16 dataLength, PicopassReadKeyType readKeyType,
                                                           ApCmdU8... keyValue) {
      // keyValue is a varargs parameter; PicopassConfigPanel passes either the key field's value
      // or an 8-element array.
      ApCmdPicopassCfg apCmdPicopassCfg= ApCmdPicopassCfg.create(bookNo, pageNo, blockNo, startAddress, dataLength, readKeyType, keyValue);
      return new PicopassCredentialConfig(apCmdPicopassCfg);
   }

   public ApCmdPicopassCfg getConfig() {
      return cfg;
   }

   public UpdatePicopassConfigurationCommand getUpdateCommand() {
      return updateCommand;
   }

   @Override
   public CredentialType getCredentialType() {
      return CredentialType.ICLASS_PICOPASS;
   }

   @Override
   public CredentialCfg getCredential() {
      // Returns the inner CredentialCfg of the wrapped cfg, whereas getValue returns the
      // ApCmdPicopassCfg itself.
      return cfg.getConfig();
   }

   @Override
   public String getConfigString() {
      // The summary string is just the card type's toString; the read parameters do not appear in
      // it.
      return cfg.getCardType().toString();
   }

   @Override
   public List<String> getDescriptionLines() {
      return MessageStrings.messagesToStrings(cfg.getDescriptionMessages());
   }

   @Override
   public List<ValuePair> getItems() {
      return cfg.getValuePairs();
   }

   @Override
   public UpdateCommand toUpdateCommand() {
      return getUpdateCommand();
   }

   @Override
   public Object getValue() {
      // Returns the same ApCmdPicopassCfg that setCredentialConfig reads back through getConfig.
      return getConfig();
   }
}
