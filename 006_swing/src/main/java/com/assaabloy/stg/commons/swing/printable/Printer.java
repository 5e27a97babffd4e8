package com.assaabloy.stg.commons.swing.printable;

/**
 * Utility interface that encapsulates a printer.
 * 
 **/
public interface Printer
{
  /**
   * Prints what ever presently is in the view.
   */
	public void print();
}
