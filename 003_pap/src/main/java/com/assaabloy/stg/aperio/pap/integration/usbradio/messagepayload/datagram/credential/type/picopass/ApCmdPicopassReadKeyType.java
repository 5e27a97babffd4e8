/*
 * Enumerates the read-key choices of a PicoPass configuration, each holding a one-byte wire code
 * and a translated description, and shows itself as one display row. UNDEFINED takes the undefined
 * byte constant instead of a numbered code. It is left out of getUserDefinedValues, so users are
 * offered only CREDIT, DEBIT and NONE. isUnknown is true only for UNDEFINED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPicopassReadKeyType")
public enum ApCmdPicopassReadKeyType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable
{
   UNDEFINED(ApCmdU8.UNDEFINED, "device.type.text.undefined"),
   CREDIT(0, "rfid-configuration.picopass.cfg.read-key-type-credit"),
   DEBIT(1, "rfid-configuration.picopass.cfg.read-key-type-debit"),
   NONE(2, "rfid-configuration.picopass.cfg.read-key-type-none");

   // -- Static code --
   public static ApCmdPicopassReadKeyType create(final ReadAperioCommand data) throws ServiceException
   {
      // Resolves the byte among all four constants, UNDEFINED included.
      return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
   }

   public static ApCmdPicopassReadKeyType[] getUserDefinedValues()
   {
      // Builds a new array on each call, so callers may change it without affecting other callers.
      return new ApCmdPicopassReadKeyType[] { CREDIT, DEBIT, NONE };
   }
   // --

   private final ApCmdU8 code;
   private final String description;

   ApCmdPicopassReadKeyType(final int code, final String translationCode)
   {
      this(new ApCmdU8(code), translationCode);
   }

   ApCmdPicopassReadKeyType(final ApCmdU8 code, final String descriptionTranslationKey)
   {
      this.code = code;
      // Translated once per constant at enum initialisation; toString returns this text, which is
      // how the value appears in ValuePair rows.
      description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
   }

   @Override
   public String toString()
   {
      return description;
   }

   @Override
   public ConvertToApCmd toApCmd()
   {
      return ConvertToApCmd.create(code);
   }

   @Override
   public ApCmdU8 getCode()
   {
      return code;
   }

   @Override
   public boolean isUnknown()
   {
      return this == UNDEFINED;
   }

   // -- Presentation code --
   @Override
   public List<ValuePair> getValuePairs()
   {
      // Returns a single immutable row whose value is this constant; ApCmdPicopassCfg appends it
      // to its own rows.
      return Collections.singletonList(new ValuePair("rfid-configuration.picopass.cfg.key-type", this));
   }

   @Override
   public String getTitleTranslationKey()
   {
      return "rfid-configuration.picopass.cfg.key-type";
   }
   // --
}
