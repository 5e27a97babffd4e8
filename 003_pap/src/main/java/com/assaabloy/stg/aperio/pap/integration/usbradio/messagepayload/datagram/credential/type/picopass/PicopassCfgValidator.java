/*
 * Range-checks the fields of a PicoPass configuration before ApCmdPicopassCfg stores them. The
 * checks apply only to PICOPASS_SERIAL_NO_AND_DATA; for other card types every argument passes
 * unchecked. The public constants give the bounds of each field and the required key length.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.Validate;

public class PicopassCfgValidator
{
   // -- BookNumber --
   public static final int MIN_BOOK_NUMBER_VALUE = 0;
   public static final int MAX_BOOK_NUMBER_VALUE = 1;

   // -- PageNumber --
   public static final int MIN_PAGE_NUMBER_VALUE = 0;
   public static final int MAX_PAGE_NUMBER_VALUE = 7;

   // -- BlockNumber --
   public static final int MIN_BLOCK_NUMBER_VALUE = 0;
   public static final int MAX_BLOCK_NUMBER_VALUE = 255;

   // -- StartAddress --
   public static final int MIN_START_ADDRESS_VALUE = 0;
   public static final int MAX_START_ADDRESS_VALUE = 7;

   // -- DataLength --
   public static final int MIN_DATA_LENGTH_VALUE = 1;
   public static final int MAX_DATA_LENGTH_VALUE = 48;

   // -- Key --
   public static final int KEY_BYTE_LENGTH = 8;

   /**
    * Package-private, so callers outside this package, including the public ApCmdPicopassCfg
    * factories, reach it only through the ApCmdPicopassCfg constructor. Each check reads a field's
    * integer value through getValue, so a null field throws before its range is tested.
    */
   static void validateCfg(
      final ApCmdPicopassCardType cardType,
      final ApCmdU8 bookNumber, final ApCmdU8 pageNumber, final ApCmdU8 blockNumber, final ApCmdU8 dataOffset,
      final ApCmdU16 dataLength,
      final ApCmdU8[] key)
   {
      if (cardType == ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA)
      {
         ApCmdHelper.validateValueIsWithinRange(bookNumber.getValue(), MIN_BOOK_NUMBER_VALUE, MAX_BOOK_NUMBER_VALUE,
            "book number must be between " + MIN_BOOK_NUMBER_VALUE + " or " + MAX_BOOK_NUMBER_VALUE);

         ApCmdHelper.validateValueIsWithinRange(pageNumber.getValue(), MIN_PAGE_NUMBER_VALUE, MAX_PAGE_NUMBER_VALUE,
            "page number must be between " + MIN_PAGE_NUMBER_VALUE + " or " + MAX_PAGE_NUMBER_VALUE);

         ApCmdHelper.validateValueIsWithinRange(blockNumber.getValue(), MIN_BLOCK_NUMBER_VALUE, MAX_BLOCK_NUMBER_VALUE,
            "page number must be between " + MIN_BLOCK_NUMBER_VALUE + " or " + MAX_BLOCK_NUMBER_VALUE);

         ApCmdHelper.validateValueIsWithinRange(dataOffset.getValue(), MIN_START_ADDRESS_VALUE, MAX_START_ADDRESS_VALUE,
            "start address must be between " + MIN_START_ADDRESS_VALUE + " or " + MAX_START_ADDRESS_VALUE);

         // A data length of zero is rejected here, even though ApCmdPicopassCred accepts an empty
         // data array.
         ApCmdHelper.validateValueIsWithinRange(dataLength.getValue(), MIN_DATA_LENGTH_VALUE, MAX_DATA_LENGTH_VALUE,
            "data length must be between " + MIN_DATA_LENGTH_VALUE + " or " + MAX_DATA_LENGTH_VALUE);

         // The key length is checked whatever the key type, so a NONE configuration of this card
         // type still needs an 8-entry key, which the constructor then discards.
         Validate.isTrue(key.length == KEY_BYTE_LENGTH,
            "key byte length must be " + KEY_BYTE_LENGTH);
      }
   }

   /**
    * Throws if instantiated, because the class offers only static members.
    */
   private PicopassCfgValidator()
   {
      // No instantiation
      throw new IllegalAccessError("Illegal to instantiate this class, also it will keep SonarQube happy.");
   }
}
