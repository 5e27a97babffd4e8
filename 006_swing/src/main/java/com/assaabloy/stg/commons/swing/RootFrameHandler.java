package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.printable.Printer;
import com.assaabloy.stg.commons.swing.xpanel.XFrameAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XHolder;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Class to create the frames of an application as
 * separate JFrames.
 */
public class RootFrameHandler implements FrameManagerHandler {

   private Image img;
   /*
    * Keep a stack of current frames, sorted by last focused.
    * Used to determine the active frame.
    */
   private LinkedList frameStack = new LinkedList();
   /**
    * The owning frame manager.
    */
   private FrameManager frameManager;
   /**
    * The instance of the random creator to position new windows.
    */
   private static Random random = new Random();
   /*
    * The action used to forward printing events
    */
   private Action printAction = new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
         forwardAccelerator();
      }
   };

   public RootFrameHandler(FrameManager frameManager) {
      super();
      this.frameManager = frameManager;
   }

   /**
    * Create a frame based on the input panel.
    *
    * @param rootFrame        the window panel passed to the frame adapter
    * @param panel            the panel to create the frame for
    * @param rememberLocation whether a saved window location is used
    * @return the created XHolder.
    */
   public XHolder createFrame(XPanel rootFrame, final XPanel panel,
                              boolean rememberLocation) {
      // The decorated look-and-feel default is turned on only while this frame is built, and reset
      // to false before returning.
      JFrame.setDefaultLookAndFeelDecorated(true);
      JFrame frame = new JFrame();
      if ((panel.getIcon() == null) && (img != null)) {
         frame.setIconImage(img);
         panel.setIcon(new ImageIcon(img));
      }
      final XHolder holder = new XFrameAdapter(rootFrame, panel, frame);

      // This adapter sizes and positions the frame itself and registers as a listener. The
      // returned reference is not kept.
      new RootFrameAdapter(frame, panel.getClass(), rememberLocation);
      /*
      * Listen to window events to keep the frameslist updated.
      */
      frame.addWindowFocusListener(new WindowAdapter() {
         // Moves the panel to the head of frameStack, so that the first element is always the most
         // recently focused frame.
         public void windowGainedFocus(WindowEvent e) {
            if (frameStack.contains(panel)) {
               frameStack.remove(panel);
            }
            frameStack.addFirst(panel);
            frameManager.notifyListenersPanelSelected(panel);
         }
      });
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            frameStack.remove(panel);
         }
      });

      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_P,
         InputEvent.CTRL_DOWN_MASK);
      panel.getInputMap().put(stroke, "acceleratorAction");
      panel.getActionMap().put("acceleratorAction", printAction);

      JFrame.setDefaultLookAndFeelDecorated(false);
      return holder;
   }

   /**
    * Returns the active frame.
    */
   public Component getFocusOwner() {
      return getActiveFrame();
   }

   /**
    * Returns the current frames, sorted by last focused.
    */
   public Component[] getComponents() {
      // The returned array holds the panels, not the JFrames, with the most recently focused
      // first.
      return (Component[]) frameStack.toArray(new Component[frameStack.size()]);
   }

   /**
    * Get the Frame currently focused. Returns null if no frame is focused.
    */
   public XPanel getActiveFrame() {
      try {
         return (XPanel) frameStack.getFirst();
      } catch (NoSuchElementException e) {
         return null;
      }
   }

   /**
    * Set the default icon to use for new windows.
    *
    * @param img the icon to use
    */
   public void setIconImage(Image img) {
      this.img = img;
   }

   /**
    * Close the frame that currently has focus.
    */
   public void closeSelectedFrame() {
      // The closed panel is removed from the stack first, so the panel that is now first, the
      // previously focused one, is given focus.
      if (frameStack.size() > 0) {
         XPanel activePanel = (XPanel) frameStack.removeFirst();
         activePanel.firePanelClosingEvent(new XPanelEvent(activePanel));
         activePanel.dispose();
         if (frameStack.size() > 0) {
            XPanel toFocus = (XPanel) frameStack.getFirst();
            toFocus.requestFocus();
         }
      }
   }

   private void forwardAccelerator() {
      Window window = frameManager.getRootWindow();
      if (window instanceof Printer) {
         Printer printer = (Printer) window;
         printer.print();
      }
   }

   /**
    * Class whose responsibility is to save the size and location of the frame.
    * It stops listening when the frame is closed.
    */
   private class RootFrameAdapter implements WindowListener, ComponentListener {

      private JFrame frame;
      private Class clazz;

      public RootFrameAdapter(JFrame frame, Class clazz, boolean savePosition) {
         this.frame = frame;
         this.clazz = clazz;

         // If no size was saved, the preferred size is used. Either way, the size is raised to at
         // least the frame's minimum size.
         Dimension size = frameManager.getSavedWindowSize(clazz);
         if (size == null) {
            size = frame.getPreferredSize();
         }
         Dimension minSize = frame.getMinimumSize();
         if (size.width < minSize.width) {
            size.width = minSize.width;
         }
         if (size.height < minSize.height) {
            size.height = minSize.height;
         }
         Point location = null;
         if (savePosition) {
            location = frameManager.getSavedWindowLocation(clazz);
         }

         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

         // Without a saved location, the frame is placed at random so that the whole frame fits on
         // screen. An axis where the frame fills the screen or more stays at 0.
         if (location == null) {
            int x = 0;
            int y = 0;
            if ((screenSize.width - size.width) > 0) {
               x = random.nextInt(screenSize.width - size.width);

            }
            if ((screenSize.height - size.height) > 0) {
               y = random.nextInt(screenSize.height - size.height);
            }
            location = new Point(x, y);
         }

         frame.setSize(size);
         frame.setLocation(location);
         frame.addComponentListener(this);
         frame.addWindowListener(this);
      }

      /**
       * Refresh the size and location of the frame information.
       */
      public void save() {
         frameManager.putSavedWindowSize(clazz, frame.getSize());
         frameManager.putSavedWindowLocation(clazz, frame.getLocation());
      }

      public void windowActivated(WindowEvent e) {

      }

      public void windowClosed(WindowEvent e) {

      }

      /**
       * The listeners are removed on close, so later moves or resizes are not saved.
       */
      public void windowClosing(WindowEvent e) {
         frame.removeComponentListener(this);
         frame.removeWindowListener(this);
      }

      public void windowDeactivated(WindowEvent e) {

      }

      public void windowDeiconified(WindowEvent e) {
         save();
      }

      public void windowIconified(WindowEvent e) {
         save();
      }


      public void windowOpened(WindowEvent e) {

      }

      public void componentHidden(ComponentEvent e) {

      }

      public void componentMoved(ComponentEvent e) {
         save();
      }

      public void componentResized(ComponentEvent e) {
         save();
      }

      public void componentShown(ComponentEvent e) {

      }
   }
}
