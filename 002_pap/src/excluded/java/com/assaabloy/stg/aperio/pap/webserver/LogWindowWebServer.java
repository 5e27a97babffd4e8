/*
 * An HTTP Web-service server that uses an ExitOnCloseLogWindow instead of the superclass's
 * TrayLogWindow. The swap is made by overriding createLogWindow, which publish calls during
 * construction.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import com.assaabloy.stg.aperio.pap.h.logwindow.ExitOnCloseLogWindow;
import com.assaabloy.stg.aperio.pap.h.logwindow.LogWindow;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class LogWindowWebServer extends HttpWebServer {

  public LogWindowWebServer(
      Iterable<WebServiceUrisSupplier> webServiceUriSuppliers) throws IOException {
    super(webServiceUriSuppliers);
  }

  ExitOnCloseLogWindow createExitOnCloseLogWindow()
      throws InvocationTargetException, InterruptedException {
    return new ExitOnCloseLogWindow();
  }

  /**
   * Runs from inside the superclass constructor, so it must not rely on anything set up by this
   * class's own constructor.
   */
  @Override
  LogWindow createLogWindow() throws InvocationTargetException, InterruptedException {
    return createExitOnCloseLogWindow();
  }
}
