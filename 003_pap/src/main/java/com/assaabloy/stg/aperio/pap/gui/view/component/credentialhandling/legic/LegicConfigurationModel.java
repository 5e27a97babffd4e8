/*
 * Holds one Legic credential configuration as an ApCmdParamLegicCfg built once at construction and
 * exposes its parts through read-only getters. Two static factories choose the form:
 * createUidOnlyModel fills only the common part and uses the UNDEFINED search and data constants,
 * while createUidAndDataModel builds search, data and checksum parameters from the given values.
 * Both routes derive the special-mode set from two booleans. getConfiguration and getValuePairs
 * hand out the assembled object or its value pairs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCommon;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCrcType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSearch;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSegmentType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSpecialModes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LegicConfigurationModel extends OnlineConfigurationModel<ApCmdParamLegicCfg> {
  /**
   * The only state; assigned once by either constructor and never replaced, so every getter reads
   * from the same object.
   */
  private final ApCmdParamLegicCfg cfg;

  /**
   * UID-only form: passes true to ApCmdParamLegicCommon and always false for the
   * include-search-string mode, so only the legacy prime UID flag can add an entry to the
   * special-mode set.
   */
  private LegicConfigurationModel(ApCmdU8 cardTypes, boolean isLegacyPrimeUidUsed) {
    cfg = new ApCmdParamLegicCfg(new ApCmdParamLegicCommon(true, cardTypes),
                                 ApCmdParamLegicSearch.UNDEFINED,
                                 ApCmdParamLegicData.UNDEFINED,
                                 createLegicSpecialModes(false, isLegacyPrimeUidUsed));
  }

  private LegicConfigurationModel(ApCmdU8 cardTypes,
                                  ApCmdU8[] searchString,
                                  ApCmdParamLegicSegmentType segmentTypeToSearch,
                                  ApCmdU8 startSegmentForSearch,
                                  ApCmdU8 dataStartAddress,
                                  ApCmdU8 dataNumberOfBytes,
                                  ApCmdParamLegicCrcType checksumType,
                                  ApCmdU8 checksumDataStartAddress,
                                  ApCmdU8 checksumDataLength,
                                  ApCmdU8 checksumAddress,
                                  boolean inclSearchStrInData,
                                  boolean isLegacyPrimeUidUsed) {
    // The data form passes false to the common part where the UID-only form passes true.
    ApCmdParamLegicCommon commonParam = new ApCmdParamLegicCommon(false, cardTypes);
    // The argument order differs from this constructor's parameter list: start segment first, then
    // segment type, then search string.
    ApCmdParamLegicSearch searchParam = new ApCmdParamLegicSearch(startSegmentForSearch, segmentTypeToSearch, searchString);
    // The checksum type and its three addresses travel inside the data parameter and are passed
    // even when the checksum type is none.
    ApCmdParamLegicData dataParam = new ApCmdParamLegicData(dataStartAddress,
      dataNumberOfBytes,
      checksumType,
      checksumDataStartAddress,
      checksumDataLength,
      checksumAddress);
    Set<ApCmdParamLegicSpecialModes> specialModes = createLegicSpecialModes(inclSearchStrInData, isLegacyPrimeUidUsed);
    cfg = new ApCmdParamLegicCfg(commonParam, searchParam, dataParam, specialModes);
  }

  /**
   * Builds a fresh HashSet on each call and reads no fields, so it is safe to call before cfg is
   * assigned. Example: include true and legacy false gives a set holding only
   * APCMD_LEGIC_ADVANT_INC_SEARCH_STR; both false gives an empty set, not null.
   */
  private Set<ApCmdParamLegicSpecialModes> createLegicSpecialModes(boolean includeSearchStringInData, boolean isLegacyPrimeUidUsed) {
    Set<ApCmdParamLegicSpecialModes> specialModes = new HashSet<>();
    addPrimeLegacyUid(specialModes, isLegacyPrimeUidUsed);
    addIncludeSearchStringInData(specialModes, includeSearchStringInData);
    return specialModes;
  }

  /**
   * Adds the mode only when the flag is true; false leaves the set unchanged.
   */
  private void addPrimeLegacyUid(Set<ApCmdParamLegicSpecialModes> specialModes, boolean isLegacyPrimeUidUsed) {
    if (isLegacyPrimeUidUsed) {
      specialModes.add(ApCmdParamLegicSpecialModes.APCMD_LEGIC_PRIME_LEGACY_UID);
    }
  }

  private void addIncludeSearchStringInData(Set<ApCmdParamLegicSpecialModes> specialModes, boolean includeSearchStringInData) {
    if (includeSearchStringInData) {
      specialModes.add(ApCmdParamLegicSpecialModes.APCMD_LEGIC_ADVANT_INC_SEARCH_STR);
    }
  }

  /**
   * The constructors are private, so this factory and createUidAndDataModel are the only ways to
   * create a model.
   */
  public static LegicConfigurationModel createUidOnlyModel(ApCmdU8 cardTypes, boolean isLegacyPrimeUidUsed) {
    return new LegicConfigurationModel(cardTypes, isLegacyPrimeUidUsed);
  }

  /**
   * Arguments are forwarded unchanged and in the same order to the private data constructor, which
   * regroups them into search, data and special-mode parameters.
   */
  public static LegicConfigurationModel createUidAndDataModel(ApCmdU8 cardTypes,
                                                              ApCmdU8[] searchString,
                                                              ApCmdParamLegicSegmentType segmentTypeToSearch,
                                                              ApCmdU8 startSegmentForSearch,
                                                              ApCmdU8 dataStartAddress,
                                                              ApCmdU8 dataNumberOfBytes,
                                                              ApCmdParamLegicCrcType checksumType,
                                                              ApCmdU8 checksumDataStartAddress,
                                                              ApCmdU8 checksumDataLength,
                                                              ApCmdU8 checksumAddress,
                                                              boolean inclSearchStrInData,
                                                              boolean isLegacyPrimeUidUsed) {
    return new LegicConfigurationModel(cardTypes,
      searchString,
      segmentTypeToSearch,
      startSegmentForSearch,
      dataStartAddress,
      dataNumberOfBytes,
      checksumType,
      checksumDataStartAddress,
      checksumDataLength,
      checksumAddress,
      inclSearchStrInData,
      isLegacyPrimeUidUsed);
  }

  public ApCmdU8 getAllowedCardTypes() {
    return cfg.getCommonParam().getAllowedCardTypes();
  }

  /**
   * Reads the flag from the common part; the constructors pass true there for createUidOnlyModel
   * and false for createUidAndDataModel.
   */
  public boolean isUidOnly() {
    return cfg.getCommonParam().isUidOnly();
  }


  public ApCmdU8[] getSearchString() {
    return cfg.getSearchParam().getSearchString();
  }

  public ApCmdParamLegicSegmentType getSegmentTypeToSearch() {
    return cfg.getSearchParam().getSegmentType();
  }

  public ApCmdU8 getStartSegmentForSearch() {
    return cfg.getSearchParam().getStartSegment();
  }

  public ApCmdU8 getDataStartAddress() {
    return cfg.getDataParam().getDataStartAddress();
  }

  public ApCmdU8 getDataNumberOfBytes() {
    return cfg.getDataParam().getDataNumberOfBytes();
  }

  public ApCmdParamLegicCrcType getChecksumType() {
    return cfg.getDataParam().getChecksumType();
  }

  public ApCmdU8 getChecksumDataStartAddress() {
    return cfg.getDataParam().getChecksumDataStart();
  }

  public ApCmdU8 getChecksumDataLength() {
    return cfg.getDataParam().getChecksumDataLength();
  }

  public ApCmdU8 getChecksumAddress() {
    return cfg.getDataParam().getChecksumAddress();
  }

  public boolean isInclSearchStrInData() {
    return cfg.isInclSearchStrInData();
  }

  public boolean isLegacyPrimeUidUsed() {
    return cfg.isLegacyPrimeUidUsed();
  }

  /**
   * Returns the held instance itself, the same object on every call.
   */
  @Override
  public ApCmdParamLegicCfg getConfiguration() {
    return cfg;
  }

  @Override
  public List<ValuePair> getValuePairs() {
    return cfg.getValuePairs();
  }
}
