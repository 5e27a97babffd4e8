/*
 * Declares the credential configuration operations offered to callers, all exchanging XML strings.
 * They cover reads that return one serialized entry per requested parameter, writes of serialized
 * entries through the remove methods, multi-RFID slot updates, and updates of a single named RFID
 * config. Most operations have variants that address the device by PAN id, UHF MAC, BLE MAC or BLE
 * comhub address, or reach the offline lock when no address is given.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

public interface CfgCommands {

    String[] getNamesById(long panId, String... names);

    String[] getCfgXmlById(long panId, String cfgName, String... xmls);

    String[] getNames(String... names);

    String[] getNamesByUhfMac(String lockId, String... names);

    String[] getAllNames();

    String[] getNamesByBleMac(String lockAddress, String... names);

    String[] getNamesByBleComhub(String comhubAddress, String... names);

    String[] getAllCfgNames();

    void removeById(long panId, String... names);

    void removeByIdAndName(long panId, String cfgName, String... cfgXmls);

    void remove(String... names);

    void removeByUhfMac(String lockId, String... names);

    void removeByBleMac(String lockAddress, String... names);

    void removeByBleComhub(String comhubAddress, String... names);

    void updateMultiRfidByUhfMac(String lockId, String multiRfidXml, String... availableCredentials);

    void updateMultiRfidByBleMac(String lockAddress, String multiRfidXml, String... availableCredentials);

    void updateMultiRfidById(long panId, String name, String multiRfidXml, String... availableCredentials);

    void updateRfidByUhfMac(String lockId, String name, String cfgXml);

    void updateRfidByBleMac(String lockAddress, String name, String cfgXml);

    void updateRfidById(long panId, String name, String cfgName, String cfgXml);
}
