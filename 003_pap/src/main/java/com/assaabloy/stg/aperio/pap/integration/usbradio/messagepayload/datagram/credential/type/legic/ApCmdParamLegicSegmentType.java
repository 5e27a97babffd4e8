/*
 * Enumerates the segment types a Legic search can target. Each constant holds a one-value wire
 * code and a display text; toApCmd emits only the code, while toString returns the text so the
 * constant can be shown directly in the GUI.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdParamLegicSegmentType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
   /**
    * The text is translated once, when the enum is initialised, so it keeps the language active at
    * that moment; ApCmdParamLegicSearch.UNDEFINED uses this constant.
    */
   APCMD_LEGIC_SEG_TYPE_NONE    (0x00,    ResourceBundlePAP.TRANSLATOR.translate("text.none")),
   APCMD_LEGIC_SEG_TYPE_DATA    (0x40,    "Data"),
   APCMD_LEGIC_SEG_TYPE_ACCESS  (0x50,   "Access");

   private final ApCmdU8 code;
   private final String description;

   ApCmdParamLegicSegmentType(int code, String description) {
      this.code = new ApCmdU8(code);
      this.description = description;
   }

   @Override
   public ConvertToApCmd toApCmd() {
      return ConvertToApCmd.create(code);
   }

   @Override
   public String toString() {
      return description;
   }

   @Override
   public ApCmdUBaseValue getCode() {
      return code;
   }
}
