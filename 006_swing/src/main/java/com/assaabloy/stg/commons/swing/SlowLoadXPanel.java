package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * XPanel that is able to load data in the background. This panel should be
 * used if data can be loaded slow, for example data from a database that
 * can take a few seconds to retrieve.
 * <p>
 * While loading, a progress bar is shown on the glass pane. The data is
 * loaded in a separate thread.
 * <p>
 * To extend this class, create
 * PanelBuilder builder = new PanelBuilder(getContentPane());
 * <p>
 * The getContentPane will actually return the inner JPanel; adding
 * components directly to this panel is not allowed for progress loadable
 * subclasses.
 * <p>
 * Allowed order of initialising:
 * 1. constructor of base class
 * 2. constructor of subclass
 * 3. initProgressLoadPanel(), which calls createElements()
 * 4. create PanelBuilder using getContentPane() and add elements to it.
 */
public class SlowLoadXPanel extends XPanel {

   /**
    * Name of the property change fired when the data loading is done.
    */
   public static final String DATA_LOADED = "SlowLoadXPanel.lodingDone";
   /**
    * Reference to the real panel inside the holding panels.
    */
   private JPanel panel;
   /**
    * RootPane in the panel hierarchy, used for the glass pane. Only created if
    * this panel realises the ProgressLoadable interface.
    */
   private JRootPane rootPane;
   /**
    * Panel set as a glass pane while the data is loading.
    */
   private JPanel progressPanel;
   /**
    * Queue of runnables that will be executed on the event thread when the
    * data has been loaded.
    */
   private List<Runnable> afterInitRunnables = new ArrayList<Runnable>();
   /**
    * Flag set to true once initProgressLoadPanel has been called.
    */
   private boolean initialised = false;
   /**
    * Flag set to true once the data has been loaded and the fields populated.
    */
   private boolean dataLoaded = false;
   /**
    * The progress bar visible to the user when loading the data.
    */
   private JProgressBar progressBar;

   /**
    * Instanciate the panel. Layout should be set by overriden method,
    * or by the calling constructor.
    * <p>
    * The ProgressLoadPanel isn't ready to use until initProgressLoadPanel has
    * been called, and should be called as soon as possible after the
    * subclass constructor.
    */
   protected SlowLoadXPanel() {
      // Only ProgressLoadable subclasses get the inner JRootPane, whose glass pane can cover the
      // content with the progress bar. Other subclasses use this panel directly as the content
      // pane.
      if (this instanceof ProgressLoadable) {
         // super.setLayout and super.add are used here because the overrides in this class reject
         // these calls for ProgressLoadable subclasses.
         super.setLayout(new BorderLayout());
         panel = new JPanel();
         panel.setName("com.assaabloy.stg.commons.swing.SlowLoadXPanel.panel");
         rootPane = new JRootPane();
         rootPane.setName("com.assaabloy.stg.commons.swing.SlowLoadXPanel.rootPane");
         rootPane.setContentPane(panel);
         super.add(rootPane, BorderLayout.CENTER);
      } else {
         panel = this;
      }
   }

   /**
    * The subclass is assumed to implement the ProgressLoadable interface, the
    * only way to verify that is (for the moment) to cast.
    * <p>
    * Create default progress bar, set data to load panel as glass pane.
    */
   protected void initProgressLoadPanel() {
      // A second call would build the elements again and start a second loader thread.
      if (initialised) {
         throw new IllegalStateException("instance already initialised " +
            "(was it called from superclass constructor?)");
      }
      initialised = true;
      if (this instanceof ProgressLoadable) {
         ((ProgressLoadable) this).createElements();
         createProgressPanel();
         Thread thread = new Thread("Progress Loader") {

            public void run() {
               loadAndDisplay();
            }
         };
         thread.start();
      }
   }

   /**
    * loadData runs on the loader thread. populateFields, hiding the progress panel and the queued
    * runnables all run later on the event thread.
    */
   private void loadAndDisplay() {
      ((ProgressLoadable) this).loadData();
      SwingUtilities.invokeLater(new Runnable() {

         public void run() {
            ((ProgressLoadable) SlowLoadXPanel.this).populateFields();
            progressBar.setIndeterminate(false);
            progressPanel.setVisible(false);
            for (int i = 0; i < afterInitRunnables.size(); i++) {
               afterInitRunnables.get(i).run();
            }
            // dataLoaded is set only after the queued runnables have run. A runnable passed to
            // executeAfterInit during that loop is therefore added to the list and run by the
            // same loop.
            dataLoaded = true;
            firePropertyChange(DATA_LOADED, null, null);
         }
      });
   }

   private void createProgressPanel() {
      progressPanel = new JPanel();
      progressPanel.setName("com.assaabloy.stg.commons.swing.SlowLoadXPanel.progressPanel");
      progressPanel.setLayout(new GridBagLayout());

      progressBar = new JProgressBar();
      progressBar.setName("com.assaabloy.stg.commons.swing.SlowLoadXPanel.progressBar");
      progressBar.setIndeterminate(true);

      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.NONE;
      progressPanel.add(progressBar, c);
      rootPane.setGlassPane(progressPanel);
      progressPanel.setVisible(true);
   }

   public JComponent getContentPane() {
      return panel;
   }

   /**
    * Execute code that runs after the content of the panel has been loaded
    * or immediately if the panel was loaded before this call.
    *
    * @param runnable code to execute
    */
   public void executeAfterInit(Runnable runnable) {
      // This method is meant to be called on the event thread, because dataLoaded and the list are
      // read and changed there without locking.
      if (dataLoaded) {
         runnable.run();
      } else {
         afterInitRunnables.add(runnable);
      }
   }

   /**
    * All add variants are blocked for ProgressLoadable subclasses, so that their components go
    * into getContentPane() and stay under the glass pane.
    */
   public Component add(Component comp) {
      if (this instanceof ProgressLoadable) {
         throw new UnsupportedOperationException(errorString());
      } else {
         return super.add(comp);
      }
   }

   public Component add(String name, Component comp) {
      if (this instanceof ProgressLoadable) {
         throw new UnsupportedOperationException(errorString());
      } else {
         return super.add(name, comp);
      }
   }

   public Component add(Component comp, int index) {
      if (this instanceof ProgressLoadable) {
         throw new UnsupportedOperationException(errorString());
      } else {
         return super.add(comp, index);
      }
   }

   public void add(Component comp, Object constraints) {
      if (this instanceof ProgressLoadable) {
         throw new UnsupportedOperationException(errorString());
      } else {
         super.add(comp, constraints);
      }
   }

   public void add(Component comp, Object constraints, int index) {
      if (this instanceof ProgressLoadable) {
         throw new UnsupportedOperationException(errorString());
      } else {
         super.add(comp, constraints, index);
      }
   }

   private String errorString() {
      return "not allowed to modify widget hierarchy of progress loadable panels " +
         "(Check that you create builder as: " +
         "PanelBuilder builder = new PanelBuilder(getContentPane());)";
   }

   public void setLayout(LayoutManager mgr) {
      // Checked only with assertions enabled. For ProgressLoadable subclasses, only calls from
      // java. or javax. code may change the layout.
      assert (!(this instanceof ProgressLoadable)) || calledFromSystem();
      super.setLayout(mgr);
   }

   private boolean calledFromSystem() {
      Exception e = new Exception();
      StackTraceElement[] trace = e.getStackTrace();
      // Index 0 is calledFromSystem and index 1 is setLayout, so trace[2] is the caller of
      // setLayout.
      if (trace.length < 3) {
         return true;
      }
      String called = trace[2].getClassName();
      return called.startsWith("java.") || called.startsWith("javax.");
   }
}
