/*
 * Holds one PicoPass reader configuration and turns it into a command payload or into label and
 * value rows for display. Instances come only from the two static factories, and both go through
 * the private constructor, which validates the values before storing them. The card type decides
 * which fields matter: only PICOPASS_SERIAL_NO_AND_DATA carries book, page, block, start address,
 * data length and read key, while the other types are built with undefined placeholders. The key
 * array is copied or replaced on the way in and copied on the way out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * PicoPass configuration parameter.
 */
@XStreamAlias("ApCmdPicopassCfg")
public final class ApCmdPicopassCfg extends ApCmd implements ApCmdParamRfidCfg, Presentable
{
   // -- Static code --
   public static ApCmdPicopassCfg createCfgWithPicopassSerialNoAndData(
      final ApCmdU8 bookNumber, final ApCmdU8 pageNumber, final ApCmdU8 blockNumber, final ApCmdU8 startAddress,
      final ApCmdU16 dataLength, final ApCmdPicopassReadKeyType keyType, final ApCmdU8[] key)
   {
      // Fixing the card type to PICOPASS_SERIAL_NO_AND_DATA makes the constructor range-check
      // every argument, and it requires a key of exactly 8 entries.
      return new ApCmdPicopassCfg(ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA, bookNumber, pageNumber,
         blockNumber, startAddress, dataLength, keyType, key);
   }

   public static ApCmdPicopassCfg createCfgWithoutReadKey(final ApCmdPicopassCardType cardType)
   {
      // The undefined placeholders pass only because the validator checks nothing for card types
      // other than PICOPASS_SERIAL_NO_AND_DATA. Passing that type here would subject the
      // placeholders to the range checks.
      return new ApCmdPicopassCfg(cardType,
         ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU16.UNDEFINED,
         ApCmdPicopassReadKeyType.UNDEFINED, ApCmdHelper.createUndefinedArray(8));

   }
   // --

   private final ApCmdReaderType readerType;
   private final ApCmdPicopassCardType cardType;
   private final ApCmdU8 bookNumber;
   private final ApCmdU8 pageNumber;
   private final ApCmdU8 blockNumber;
   private final ApCmdU8 startAddress;
   private final ApCmdU16 dataLength;
   private final ApCmdPicopassReadKeyType keyType;
   /**
    * XStream stores the key through ApCmdU8ArrayConverter, and toApCmd appends it as a trailing
    * array after the fixed fields.
    */
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] key;

   private ApCmdPicopassCfg(final ApCmdPicopassCardType cardType, final ApCmdU8 bookNumber,
      final ApCmdU8 pageNumber, final ApCmdU8 blockNumber, final ApCmdU8 startAddress,
      final ApCmdU16 dataLength, final ApCmdPicopassReadKeyType keyType, final ApCmdU8[] key)
   {
      // Validation runs before any field is assigned, so a rejected value stops construction
      // inside the factory.
      PicopassCfgValidator.validateCfg(cardType, bookNumber, pageNumber, blockNumber, startAddress, dataLength, key);

      // The reader type is not a parameter; it is fixed for this class and is the first value
      // toApCmd writes.
      readerType = ApCmdReaderType.APCMD_PICOPASS_CFG;
      this.cardType = cardType;
      this.bookNumber = bookNumber;
      this.pageNumber = pageNumber;
      this.blockNumber = blockNumber;
      this.startAddress = startAddress;
      this.dataLength = dataLength;
      this.keyType = keyType;
      // With keyType NONE the supplied key is ignored and replaced by eight undefined entries, so
      // no caller key reaches the payload. For any other key type the caller's array is cloned, so
      // later changes to it do not affect this object.
      this.key = keyType == ApCmdPicopassReadKeyType.NONE ? ApCmdHelper.createUndefinedArray(8) : key.clone();
   }

   @Override
   public String getTitleTranslationKey()
   {
      return "rfid-configuration.picopass.title";
   }

   @Override
   public List<ValuePair> getValuePairs()
   {
      final List<ValuePair> valuePairs = new ArrayList<>();
      // The card type row appears for every configuration, and its value displays through the
      // enum's toString, which is the translated description.
      valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.card-type", cardType));

      // The other card types carry only placeholders, so for them the display shows the card type
      // row alone.
      if (cardType == ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA)
      {
         valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.book-no", bookNumber));
         valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.page-no", pageNumber));
         valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.block-no", blockNumber));
         valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.start-address", startAddress));
         valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.data-length", dataLength));

         valuePairs.addAll(keyType.getValuePairs());

         // For NONE the stored key is only the undefined placeholder, so the hex row is left out.
         if (keyType != ApCmdPicopassReadKeyType.NONE)
         {
            valuePairs.add(new ValuePair("rfid-configuration.picopass.cfg.key", getKeyInHexString()));
         }
      }
      return valuePairs;
   }

   @Override
   public ApCmdCfgState getApCmdCfgState()
   {
      // Reports the configuration as active whatever its field values are.
      return ApCmdCfgState.APCMD_CFG_ACTIVE;
   }

   @Override
   public ConvertToApCmd toApCmd()
   {
      // The order of arguments defines the payload layout: reader type, card type, book, page,
      // block, start address, data length, key type, and then the key entries.
      return ConvertToApCmd.create(readerType, cardType,
         bookNumber, pageNumber, blockNumber, startAddress, dataLength, keyType).addArrays(key);
   }

   @Override
   public boolean isUnknown()
   {
      return false;
   }

   // -- Getters code --
   public ApCmdPicopassCardType getCardType()
   {
      return cardType;
   }

   public ApCmdU8 getBookNumber()
   {
      return bookNumber;
   }

   public ApCmdU8 getPageNumber()
   {
      return pageNumber;
   }

   public ApCmdU8 getBlockNumber()
   {
      return blockNumber;
   }

   public ApCmdU8 getStartAddress()
   {
      return startAddress;
   }

   public ApCmdU16 getDataLength()
   {
      return dataLength;
   }

   public ApCmdPicopassReadKeyType getKeyType()
   {
      return keyType;
   }

   public ApCmdU8[] getKey()
   {
      // Returns a copy so callers cannot change the stored key.
      return key.clone();
   }
   // --

   // -- Presentation code --
   private String getKeyInHexString()
   {
      return ApCmdHelper.toHex(key);
   }
   // --
}
