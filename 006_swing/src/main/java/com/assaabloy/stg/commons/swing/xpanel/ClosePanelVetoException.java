/*
 * Unchecked exception thrown from close or cancel handlers to stop a panel closing.
 */
package com.assaabloy.stg.commons.swing.xpanel;

public class ClosePanelVetoException extends RuntimeException {

}
