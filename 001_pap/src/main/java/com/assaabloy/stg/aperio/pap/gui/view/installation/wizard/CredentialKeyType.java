/*
 * Lists credential key types; only the mobile credential key exists.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

public enum CredentialKeyType {

  MOBILE_CREDENTIAL_KEY;

}
