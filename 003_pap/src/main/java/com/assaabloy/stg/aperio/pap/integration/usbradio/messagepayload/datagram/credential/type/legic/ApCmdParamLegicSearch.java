/*
 * Models the Legic search parameter block: a start segment, a segment type, a length value and up
 * to twelve search-string values. It can be built from values, in which case the length is taken
 * from the array and range-checked. It can also be decoded from a reader, in which case the fields
 * are consumed in wire order. toApCmd writes the same field order back, giving the string a fixed
 * twelve-entry slot. getValuePairs exposes each field under a translation key for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.List;

public class ApCmdParamLegicSearch extends ApCmd implements ApCmdDataType, ValuePairProvider {
   public static final int MIN_SEARCH_STRING_BYTES = 0;
   public static final int MAX_SEARCH_STRING_BYTES = 12;

   /**
    * Sentinel with an empty string, whose derived length is zero and so passes the 0..12 check;
    * isUnknown compares against it with equals.
    */
   public static final ApCmdParamLegicSearch UNDEFINED = new ApCmdParamLegicSearch(
         ApCmdU8.UNDEFINED, ApCmdParamLegicSegmentType.APCMD_LEGIC_SEG_TYPE_NONE,
         new ApCmdU8[] {});

   private final ApCmdU8 startSegment;
   private final ApCmdParamLegicSegmentType segmentType;
   private final ApCmdU8 searchStringLength;
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] searchString;

   public ApCmdParamLegicSearch(ApCmdU8 startSegment, ApCmdParamLegicSegmentType segmentType, ApCmdU8[] searchString) {
      // Copying keeps later changes to the caller's array out of this object; a null array fails
      // here with a NullPointerException on searchString.length.
      this.searchString = Arrays.copyOf(searchString, searchString.length);
      this.startSegment = startSegment;
      this.segmentType = segmentType;
      // The length is never taken from the caller; it is derived from the array, so a 13-entry
      // array gives 13 and is rejected by the range check below.
      this.searchStringLength = ApCmdHelper.createU8FromArrayLength(searchString);

      searchStringLength.validateMaxAndMiniValue(MIN_SEARCH_STRING_BYTES,
            MAX_SEARCH_STRING_BYTES,
            "Legic search string length");
   }

   /**
    * Fields are read strictly in wire order (start segment, segment type code, length, then
    * exactly length string values), so reordering these reads would shift every later field.
    */
   public ApCmdParamLegicSearch(ReadAperioCommand aperioCommandReader) throws ServiceException {
      this.startSegment = aperioCommandReader.readU8();
      // The raw code is matched against the constants' codes by ApCmdEnumHelper, for example 0x40
      // maps to APCMD_LEGIC_SEG_TYPE_DATA.
      this.segmentType = ApCmdEnumHelper.getValueByCode(ApCmdParamLegicSegmentType.values(), aperioCommandReader.readU8());

      this.searchStringLength = aperioCommandReader.readU8();
      this.searchString = aperioCommandReader.readToU8Array(searchStringLength.toInt());

      // Runs after all fields are consumed, so any leftover bytes in the reader are reported by
      // checkAllIsRead.
      aperioCommandReader.checkAllIsRead(getClass());
   }

   public ApCmdU8 getStartSegment() {
      return startSegment;
   }

   public ApCmdParamLegicSegmentType getSegmentType() {
      return segmentType;
   }

   public ApCmdU8[] getSearchString() {
      // Returns a clone so callers cannot alter the stored search string.
      return searchString.clone();
   }

   public ApCmdU8 getSearchStringLength() {
      return searchStringLength;
   }

   @Override
   public ConvertToApCmd toApCmd() {
      // Writes the start segment, the segment type code and the length, then the string padded
      // with zeros to MAX_SEARCH_STRING_BYTES, so a three-value string takes three real entries
      // plus nine zeros.
      return ConvertToApCmd.create(startSegment, segmentType, searchStringLength)
            .addArrayAndFillOutZero(searchString, MAX_SEARCH_STRING_BYTES);
   }

   @Override
   public boolean isUnknown() {
      return UNDEFINED.equals(this);
   }

   @Override
   public List<ValuePair> getValuePairs() {
      // The string is shown as hex, and the segment type appears through its toString description;
      // the pair order here is the reverse of the wire order.
      return Arrays.asList(new ValuePair("legic-configuration.search.string", ApCmdHelper.toHex(searchString)),
            new ValuePair("legic-configuration.search.stringlength", searchStringLength),
            new ValuePair("legic-configuration.search.segmenttype", segmentType),
            new ValuePair("legic-configuration.search.startsegment", startSegment));
   }
}
