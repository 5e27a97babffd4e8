/*
 * Defines Legic special-mode flags, each occupying one bit of a single mask value. parseCode ORs a
 * set of modes into that mask, and parseBits turns a mask back into a set using BitHash over all
 * constants. Each constant also carries a translation key for its short description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Set;

public enum ApCmdParamLegicSpecialModes implements ApCmdDataType, BitHashInterface {
   APCMD_LEGIC_ADVANT_INC_SEARCH_STR  (0x01,   "legic-configuration.data.inclsearchstrindata.short"),
   APCMD_LEGIC_PRIME_LEGACY_UID       (0x02,   "legic-configuration.support.legacy.uid.mode.prime.short");

   private final ApCmdU8 codeU8;
   private final String descriptionTranslationKey;

   ApCmdParamLegicSpecialModes(int code, String descriptionTranslationKey) {
      this.codeU8 = new ApCmdU8(code);
      this.descriptionTranslationKey = descriptionTranslationKey;
   }

   public static ApCmdU8 parseCode(Set<ApCmdParamLegicSpecialModes> specialModes) {
      // Starts from 0x00, so an empty set encodes as no modes; both constants together give 0x01 |
      // 0x02 = 0x03.
      int code = 0x00;

      for (final ApCmdParamLegicSpecialModes mode: specialModes) {
         code |= mode.codeU8.toInt();
         }

      return new ApCmdU8(code);
      }

   /**
    * A fresh BitHash over values() is built on every call; how mask bits that match no constant
    * are handled is decided by BitHash.
    */
   public static Set<ApCmdParamLegicSpecialModes> parseBits(ApCmdU8 bitMask) {
      return new BitHash<>(values()).parseBits(bitMask);
      }

   @Override
   public ConvertToApCmd toApCmd() {
      return ConvertToApCmd.create(codeU8);
   }

   @Override
   public ApCmdUBaseValue getUBaseValue() {
      return codeU8;
   }

   public String getDescriptionTranslationKey() {
      return descriptionTranslationKey;
   }
}
