/*
 * Builds a card type combo panel preselected with CardType.DEFAULT, offering either every CardType
 * or only the classic and plus types, then lays it out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

public final class CardTypeChooser extends CardTypePanel<CardType> {

  private CardTypeChooser(CardType... values) {
    super(CardType.DEFAULT, values);
    initComponents();
  }

  public static CardTypeChooser createAll() {
    return new CardTypeChooser(CardType.values());
  }

  public static CardTypeChooser createBasic() {
    return new CardTypeChooser(CardType.basicTypes());
  }
}
