/*
 * Lists the MIFARE card types a user can pick, each pairing the radio datagram CredentialType sent
 * for it with a label that is translated once, when the enum is initialised, and returned by
 * toString.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

enum CardType implements CardTypeValue
{
  MIFARE_CLASSIC_CARD_TYPE(CredentialType.MIFARE_CLASSIC_4K, "mifare.card.type.classic"),
  MIFARE_PLUS_CARD_TYPE(CredentialType.MIFARE_PLUS_SL3, "mifare.card.type.plus"),
  MIFARE_ULTRALIGHT_CARD_TYPE(CredentialType.MIFARE_ULTRALIGHT, "mifare.card.type.ultralight");

  public static final CardType DEFAULT = MIFARE_CLASSIC_CARD_TYPE;

  private final CredentialType datagramType;
  private final String label;

  private CardType(CredentialType datagramType, String labelKey)
  {
    this.datagramType = datagramType;
    label = ResourceBundlePAP.TRANSLATOR.translate(labelKey, new Object[0]);
  }

  @Override
  public CredentialType getDatagramType()
  {
    return datagramType;
  }

  @Override
  public String toString()
  {
    return label;
  }

  /**
   * Omits Ultralight but still contains DEFAULT, which the CardTypePanel constructor requires of
   * every type array it receives.
   */
  public static CardType[] basicTypes()
  {
    return new CardType[]{MIFARE_CLASSIC_CARD_TYPE, MIFARE_PLUS_CARD_TYPE};
  }
}
