package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a panel that can wrap another panel. In addition to showing
 * the wrapped panel, it can display a modal dialog panel on top of it, which
 * scrolls into view while the user can still see the original panel with a
 * faded effect overlay.
 */
public class ModalDialogWrapperPanel extends XPanel {

   private static final Log LOGGER = LogFactory.getLog(ModalDialogWrapperPanel.class.getName());

   private static final int DEFAULT_UPDATE_RATE = 10;
   /**
    * Indicator if the faded effect gradually fades in. The other alternative is
    * that the fade in reaches its faded state immediately.
    */
   private static final boolean DYNAMIC_FADE = true;
   /**
    * The alpha of the fully faded overlay. Higher values give a higher opacity.
    */
   private static final int FADED_ALPHA = 128;
   /**
    * Indicator if a shadow is drawn on the dialog box.
    */
   private static final boolean DRAW_SHADOW = true;
   /**
    * The shadow offset (in pixels) from the dialog box that is used to position
    * the shadow image.
    */
   private static final int SHADOW_OFFSET = 5;
   private static final int SHADOW_EXTRA_WIDTH = 10;
   /**
    * The width of the corner the shadow border. The higher the number, the more
    * rounded the corners.
    */
   private static final int SHADOW_EDGE_WIDTH = 10;
   private JLayeredPane layeredPane;
   /**
    * The panel that is wrapped.
    */
   private Container contentPane;
   /**
    * The panel that is shown when a dialog is shown.
    */
   private CoverPanel coverPanel;
   /**
    * The panel that is containing the dialog box.
    */
   private InsidePanel insidePanel;
   private PanelScrollThread panelScrollThread;
   /**
    * The current alpha value of the faded overlay.
    */
   private int alpha = 0;

   public ModalDialogWrapperPanel(JPanel panel) {
      this.contentPane = panel;
      this.setLayout(new BorderLayout());
      this.layeredPane = new JLayeredPane();
      this.add(layeredPane, BorderLayout.CENTER);
      layeredPane.add(contentPane, (Integer) 1);
   }

   public Container getPanel() {
      return this.contentPane;
   }

   /**
    * The wrapped panel and any open cover panel get the same bounds as this panel, because a
    * JLayeredPane has no layout manager to size its children.
    */
   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      this.contentPane.setBounds(0, 0, width, height);
      if (coverPanel != null) {
         coverPanel.setBounds(0, 0, width, height);
      }
   }

   public Dimension getPreferredSize() {
      return this.contentPane.getPreferredSize();
   }

   public Dimension getMinimumSize() {
      return this.contentPane.getMinimumSize();
   }

   public Dimension getMaximumSize() {
      return this.contentPane.getMaximumSize();
   }

   /**
    * This method is called when a dialog is opened.
    *
    * @param panel the panel that is added on to the cover panel.
    */
   public void openDialog(XPanel panel) {
      // Only one dialog can be open at a time; while a cover panel exists, further calls are
      // ignored.
      if (coverPanel == null) {
         coverPanel = new CoverPanel(panel);
         // When the dialog panel fires a "dispose" property change, the dialog scrolls out and the
         // cover is removed.
         panel.addPropertyChangeListener("dispose", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
               ModalDialogWrapperPanel.this.closeDialog();
            }
         });

         layeredPane.add(coverPanel, (Integer) 2);
         this.revalidate();
         this.repaint();
      }
   }

   private void closeDialog() {
      if (coverPanel != null) {
         PanelScrollThread runningThread;
         synchronized (this) {
            runningThread = panelScrollThread;
         }
         // joined outside the lock, the scroll thread takes it when it ends
         if (runningThread != null) {
            runningThread.interrupt();
            try {
               runningThread.join();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
         // The cover panel is removed only after the scroll-out finishes, and that removal is
         // posted to the event thread because scrollFinished runs on the scroll thread.
         panelScrollThread = new PanelScrollThread(false, new ScrollNotifier() {

            @Override
            public void scrollFinished() {
               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {
                     layeredPane.remove(coverPanel);
                     coverPanel = null;
                     repaint();
                  }
               });
            }
         });
         panelScrollThread.start();
      }
   }

   /**
    * This class creates a panel with a reduced opacity overlay.
    */
   private class CoverPanel extends JPanel {

      private BufferedImage shadowImage;

      public CoverPanel(JPanel panel) {
         this.setOpaque(false);

         // This listener does nothing, but having a mouse listener at all makes the cover panel
         // receive the clicks, so they never reach the wrapped panel underneath.
         this.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
         });
         insidePanel = new InsidePanel();
         insidePanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.WHITE, SHADOW_EDGE_WIDTH),
            BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));

         insidePanel.setOpaque(true);
         add(insidePanel);
         insidePanel.add(panel);
         insidePanel.validate();

         // The scroll-in thread starts as soon as the cover is built. The insidePanel preferred
         // size it reads must already include the added dialog panel.
         synchronized (ModalDialogWrapperPanel.this) {
            panelScrollThread = new PanelScrollThread(true, null);
            panelScrollThread.start();
         }
      }

      public void paint(Graphics g) {
         Graphics2D g2 = (Graphics2D) g;
         Rectangle b = insidePanel.getBounds();
         int usedAlpha;
         if (DYNAMIC_FADE) {
            usedAlpha = alpha;
         } else {
            usedAlpha = FADED_ALPHA;
         }
         g2.setColor(new Color(100, 100, 100, usedAlpha));
         g2.fillRect(0, 0, this.getWidth(), this.getHeight());

         // No shadow is drawn before the first scroll step, because until then the inside panel
         // has not been moved to its start position.
         if (insidePanel.getWillPaint()) {
            if (DRAW_SHADOW) {
               // The shadow is built once, from the inside panel size at the first paint, and then
               // reused for the life of this cover panel.
               if (shadowImage == null) {
                  createShadowImage(b.width + SHADOW_EXTRA_WIDTH,
                     b.height + SHADOW_EXTRA_WIDTH);
               }
               g2.setColor(Color.BLACK);
               g2.drawImage(shadowImage, b.x + SHADOW_OFFSET, b.y
                  + SHADOW_OFFSET, shadowImage.getWidth(), shadowImage
                  .getHeight(), null);
            }
         }

         super.paint(g2);
      }

      private void createShadowImage(int width, int height) {
         long startTime = System.currentTimeMillis();
         shadowImage = new BufferedImage(width, height,
            BufferedImage.TYPE_4BYTE_ABGR);

         // Every pixel is black, and only its alpha varies. Alpha rises linearly from 0 at the
         // outer edge to 255 once the pixel is SHADOW_EDGE_WIDTH in from it. For example, x = 5
         // gives 5 * 255 / 10 = 127.
         int[] imageData = new int[width * height];
         for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
               boolean onHorizEdge = (x <= SHADOW_EDGE_WIDTH)
                  || (x >= width - SHADOW_EDGE_WIDTH);
               boolean onVertEdge = (y <= SHADOW_EDGE_WIDTH)
                  || (y >= height - SHADOW_EDGE_WIDTH);
               int colour;
               // In the corners, alpha is based on the larger of the two offsets from the edges,
               // which gives the corner its fade.
               if (onHorizEdge && onVertEdge) {
                  int xOffset, yOffset;
                  xOffset = SHADOW_EDGE_WIDTH
                     - (x <= SHADOW_EDGE_WIDTH ? x : width - x);
                  yOffset = SHADOW_EDGE_WIDTH
                     - (y <= SHADOW_EDGE_WIDTH ? y : height - y);
                  colour = 255 - (Math.max(xOffset, yOffset) * 255 / SHADOW_EDGE_WIDTH);
               } else if (onHorizEdge) {
                  colour = (x <= SHADOW_EDGE_WIDTH ? x : width - x) * 255
                     / SHADOW_EDGE_WIDTH;
               } else if (onVertEdge) {
                  colour = (y <= SHADOW_EDGE_WIDTH ? y : height - y) * 255
                     / SHADOW_EDGE_WIDTH;
               } else {
                  colour = 255;
               }
               imageData[y * width + x] = colour << 24;
            }
         }
         shadowImage.setRGB(0, 0, width, height, imageData, 0, width);
         long endTime = System.currentTimeMillis();
         LOGGER.trace("time = " + (endTime - startTime));
      }
   }

   private class InsidePanel extends JPanel {

      private boolean willPaint = false;

      public void setWillPaint(boolean willPaint) {
         this.willPaint = willPaint;
      }

      public boolean getWillPaint() {
         return this.willPaint;
      }

      public void paint(Graphics g) {
         Graphics2D g2 = (Graphics2D) g;
         if (willPaint) {
            super.paint(g2);
         }
      }
   }

   /**
    * Moves the inside panel by delta pixels every DEFAULT_UPDATE_RATE ms and changes the overlay
    * alpha by alphaDelta on each step. The bounds and alpha updates are posted to the event
    * thread.
    */
   private class PanelScrollThread extends Thread {

      private int currY;
      private int endY;
      private int delta;
      private ScrollNotifier notifier;
      private int alphaDelta;

      public PanelScrollThread(boolean down, ScrollNotifier notifier) {
         super("PanelScrollThread");
         this.notifier = notifier;
         Dimension d = insidePanel.getPreferredSize();
         // With h below DEFAULT_UPDATE_RATE, h / updateRate is 0 and the alphaDelta division
         // throws ArithmeticException.
         int h = (int) d.getHeight() + SHADOW_OFFSET;
         int updateRate = DEFAULT_UPDATE_RATE;
         if (down) {
            delta = updateRate;
            // For example, h = 205 and delta = 10 gives a start of -(21 * 10) = -210. That start
            // is a multiple of delta, so the panel stops exactly at endY = 0. Here alphaDelta =
            // 128 / 20 = 6.
            if ((h % delta) == 0) {
               currY = -(h);
            } else {
               currY = -((h / delta + 1) * delta);
               LOGGER.trace("this.currY = " + currY);
            }
            endY = 0;
            alpha = 0;
            alphaDelta = FADED_ALPHA / (h / updateRate);
         } else {
            delta = -updateRate;
            currY = 0;
            endY = -h;
            alpha = FADED_ALPHA;
            alphaDelta = -FADED_ALPHA / ((h) / updateRate);
         }
      }

      public void run() {
         try {
            boolean first = true;
            while (!interrupted() && stillScrolling()) {
               if (first) {
                  first = false;
               } else {
                  Thread.sleep(DEFAULT_UPDATE_RATE);
               }
               currY += delta;
               final int yPosition = currY;
               SwingUtilities.invokeLater(new Runnable() {

                  public void run() {
                     updateBounds(yPosition);
                  }
               });
            }

            if (notifier != null) {
               notifier.scrollFinished();
            }
         } catch (InterruptedException e) {
            LOGGER.info("Ignoring Interrupt exception");
         }
         // This runs on every exit, including an interrupt, so closeDialog's join can finish.
         // closeDialog reads this field under the same lock.
         synchronized (ModalDialogWrapperPanel.this) {
            panelScrollThread = null;
         }
      }

      private boolean stillScrolling() {
         return delta < 0 ? (currY >= endY) : (currY <= endY);
      }

      private void updateBounds(int yPosition) {
         insidePanel.setWillPaint(true);
         Rectangle bounds = insidePanel.getBounds();
         bounds.y = yPosition;
         insidePanel.setBounds(bounds);
         alpha += alphaDelta;
         ModalDialogWrapperPanel.this.repaint();
      }
   }
}
