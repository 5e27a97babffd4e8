/*
 * String constants for RFID configuration titles; fields declared in an interface are implicitly
 * public, static and final.
 */
package com.assaabloy.stg.aperio.pap.titles;

public interface RfidConfigTitles {

    String iso14443bTitle     = "rfid-configuration.iso14443b.title";
    String appleWalletEcpTitle = "rfid-configuration.apple.wallet.ecp.title";

}
