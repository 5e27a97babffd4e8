/*
 * Lets a combo entry supply the CredentialType that CardTypePanel reports; implementations must be
 * Serializable.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

import java.io.Serializable;

@FunctionalInterface
interface CardTypeValue extends Serializable
{
  CredentialType getDatagramType();
}
