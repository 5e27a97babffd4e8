package com.assaabloy.stg.commons.swing.common;

import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Starts a drag through the component's TransferHandler when the mouse is pressed where a drag is
 * possible and then moved further than the drag threshold. Control held down copies, otherwise the
 * data is moved, as far as the handler allows.
 */
public class BasicDragGestureRecognizer implements MouseListener, MouseMotionListener {

	/**
	 * The press that armed a drag, or null when no drag may start. This press, not the current
	 * drag event, is handed to exportAsDrag.
	 */
	private MouseEvent dndArmedEvent;

	protected JComponent getComponent(MouseEvent e) {
		return (JComponent) e.getSource();
	}

	/**
	 * A left press on an enabled component that has a transfer handler.
	 */
	protected boolean isDragPossible(MouseEvent e) {
		JComponent c = getComponent(e);
		return SwingUtilities.isLeftMouseButton(e) && c.isEnabled() && c.getTransferHandler() != null;
	}

	public void mousePressed(MouseEvent e) {
		// A press where no drag is possible disarms any earlier armed press.
		dndArmedEvent = isDragPossible(e) ? e : null;
	}

	public void mouseReleased(MouseEvent e) {
		dndArmedEvent = null;
	}

	public void mouseDragged(MouseEvent e) {
		if (dndArmedEvent != null) {
			int dx = Math.abs(e.getX() - dndArmedEvent.getX());
			int dy = Math.abs(e.getY() - dndArmedEvent.getY());
			// The move must be strictly more than the threshold on either axis, e.g. a threshold
			// of 5 needs 6 pixels along x or y.
			if (dx > DragSource.getDragThreshold() || dy > DragSource.getDragThreshold()) {
				JComponent c = getComponent(e);
				TransferHandler th = c.getTransferHandler();
				int action = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 ? TransferHandler.COPY : TransferHandler.MOVE;
				// Keeps only what the handler supports: Control on a move-only handler gives NONE,
				// and no drag starts.
				action &= th.getSourceActions(c);
				if (action != TransferHandler.NONE) {
					th.exportAsDrag(c, dndArmedEvent, action);
				}
				// Disarmed even when no drag started, so one press starts at most one drag.
				dndArmedEvent = null;
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
