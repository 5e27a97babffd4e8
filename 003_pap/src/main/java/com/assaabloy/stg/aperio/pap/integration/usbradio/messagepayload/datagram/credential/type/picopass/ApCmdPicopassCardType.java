/*
 * Enumerates the three PicoPass card types that a configuration can select. Each constant pairs a
 * one-byte wire code with a translated description. Parsing goes through create, which reads one
 * byte and looks up the constant with that code. Serialising goes through toApCmd, which writes
 * only that byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdPicopassCardType")
public enum ApCmdPicopassCardType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum
{
   ICLASS(0, "rfid-configuration.picopass.cfg.cardtype-iclass"),
   PICOPASS_SERIAL_NO(1, "rfid-configuration.picopass.cfg.cardtype-picopass-serialno"),
   PICOPASS_SERIAL_NO_AND_DATA(2, "rfid-configuration.picopass.cfg.cardtype-picopass-serialno-and-data");

   // -- Static code --
   public static ApCmdPicopassCardType create(final ReadAperioCommand data) throws ServiceException
   {
      // Consumes exactly one unsigned byte from the reader and matches it against the codes of
      // every constant through ApCmdEnumHelper, so a byte of 2 yields PICOPASS_SERIAL_NO_AND_DATA.
      return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
   }

   // --
   private final ApCmdU8 code;
   private final String description;

   ApCmdPicopassCardType(final int code, final String translationCode)
   {
      this(new ApCmdU8(code), translationCode);
   }

   ApCmdPicopassCardType(final ApCmdU8 code, final String descriptionTranslationKey)
   {
      this.code = code;
      // The key is translated once per constant, when the enum is initialised, and toString
      // returns that text.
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
}
