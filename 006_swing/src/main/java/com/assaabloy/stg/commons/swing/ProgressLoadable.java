package com.assaabloy.stg.commons.swing;

/**
 * Defines methods for panels that should load their data in a background
 * thread. Should only be used by panels that derive from SlowLoadXPanel.
 * <p>
 * Sequence for initiating is:
 * <pre>
 * 1) populate panel constructor
 * 2) call initProgressLoadPanel(), which calls createElements() to create
 * all graphical elements; use getContentPane() to get the panel to add
 * the controls to
 * 3) in a separate thread, loadData() fetches the data
 * 4) in the AWT thread:
 * a) populateFields() fills the fields with the data fetched in 3)
 * b) then the progress panel is hidden
 * </pre>
 *
 * @see SlowLoadXPanel
 */
public interface ProgressLoadable {

   /**
    * Method is called when the panel should create its elements. The loadData()
    * method should not be called from here.
    */
   public void createElements();

   /**
    * Called in a separate thread. The loaded data should be stored in a well
    * defined place, so that no further synchronization is needed when the view
    * is populated.
    */
   public void loadData();

   /**
    * Called as soon as all data is loaded. Now you can set all the values
    * from the previously loaded data.
    */
   public void populateFields();
}
