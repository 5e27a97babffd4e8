package com.assaabloy.stg.commons.swing.animate;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The component animator class connects a specific state and associated icons
 * to an underlying <code>ComponentAnimatorAdapter</code>. This adapter is responsible for
 * the actual setting of icon. The animator also manages listeners on the <code>ComponentAnimatorAdapter</code>.
 *
 */
public class ComponentAnimator {
	private static final Log LOGGER = LogFactory.getLog(ComponentAnimator.class.getName());

	/**
	 * One daemon timer serves every animator and doubles as the lock between the timer thread and
	 * task cancellation; being a daemon it never keeps the JVM alive.
	 */
	static private final Timer timer = new Timer("Animator timer", true);
	private AnimatorTask animatorTask;
	private HashMap<State, List<ImageIcon>> iconSets = new HashMap<State, List<ImageIcon>>();
	private State currentState;
	private ComponentAnimatorAdapter componentAdapter;

	/**
	 * Inner class, TimerTask that hold list of icons to loop
	 */
	class AnimatorTask extends TimerTask {
		private List<ImageIcon> icons;
		private int currentIconIndex;

		public AnimatorTask(List<ImageIcon> icons) {
			this.icons = icons;
		}

		/**
		 * Shows the current frame, then wraps the index to zero after the last icon, so a
		 * three-icon list cycles 0, 1, 2, 0.
		 */
		public void run() {
			synchronized (timer) {
				ImageIcon icon = icons.get(currentIconIndex++);
				setIconForComponent(componentAdapter, icon);
				if (currentIconIndex >= icons.size()) {
					currentIconIndex = 0;
				}
			}
		}
	}

    /**
     * An interface that any client that want to update a component with new icons
     * for different states must adhere to.
     *
     * @see ComponentAnimatorAdapter
     */
	public static interface State {}

	public ComponentAnimator(ComponentAnimatorAdapter componentAdapter) {
		this.componentAdapter = componentAdapter;
		componentAdapter.addResizeListener(new ResizeListener() {
			public void resized(int size) {
				// Re-applies the icon for the current state so the adapter can refresh after a
				// resize.
				updateIcon(currentState);
			}
		});
	}

	/**
     * Adds an icon for a specific state to the animator.
     *
     * @param state the state object.
     * @param imageIcon an image icon.
     */
	public void addIcon(State state, ImageIcon imageIcon) {
		List<ImageIcon> iconList = iconSets.get(state);
		if (iconList == null) {
			iconList = new LinkedList<ImageIcon>();
			iconSets.put(state, iconList);
		}
		iconList.add(imageIcon);
	}

    /**
     * Changes the current state to the supplied state.
     *
     * @param state the new state.
     */
    public void setState(State state) {
        LOGGER.debug("setState( " + state + " ) currentState = " + currentState);
        // Only a real state change restarts the animation; setting the same state again keeps the
        // running frame sequence.
        if (state != currentState) {
            currentState = state;
            updateIcon(currentState);
		}
	}

    /**
     * Updates the icon for the specified state.
     *
     * @param state the state of which to update the icon.
     */
    private void updateIcon(State state) {
		// Cancelling under the timer lock keeps a frame that is already being drawn from finishing
		// after the new state's icon is set.
		if (animatorTask != null) {
            synchronized(timer) {
                animatorTask.cancel();
            }
            animatorTask = null;
		}

		List<ImageIcon> icons = iconSets.get(state);
		// A state with no icons leaves the last icon shown and no animation running.
		if (icons == null) {
			return;
		}
		// One icon is set directly; two or more cycle every 350 ms starting immediately.
		if (icons.size() == 1) {
			setIconForComponent(componentAdapter, icons.get(0));
		} else {
			animatorTask = new AnimatorTask(icons);
            timer.schedule(animatorTask, 0, 350);
        }
	}

    /**
     * Sets the icon for the component adapter.
     *
     * @param adapter the ComponentAdapter for which to set the icon.
     * @param icon    the icon.
     */
    private void setIconForComponent(ComponentAnimatorAdapter adapter, ImageIcon icon) {
        LOGGER.debug("setIconForComponent( " + adapter + ", " + icon + " )");
        adapter.setIcon(icon);
	}

}
