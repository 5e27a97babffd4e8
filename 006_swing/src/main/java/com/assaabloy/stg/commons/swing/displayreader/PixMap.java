package com.assaabloy.stg.commons.swing.displayreader;

import java.util.List;

/**
 * An interface needs to be implemented for fonts used in the display.
 * Defines how characters are painted on the screen.
 * 
 **/
public interface PixMap<V>
{
  /**
   * Gets the pixel map (a string with toggle '.' and 'x') as lines used in a {@link Character}.
   * Each element of the list represents a row corresponding to the character.
   * @param ch
   * @return a list of rows
   */
	public List<V> getPixMap(String ch);
}
