package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.gui.control.fwfile.FirmwareFileParserFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.main.MainFrame;

import org.apache.log4j.PropertyConfigurator;

/**
 * Start class of the program: sets up logging and opens the main window.
 */
public final class ClientApp {

    private ClientApp() {
    }

    public static void main(String[] args) {
        // The log windows look up the root appender "stdout" that this configuration defines.
        PropertyConfigurator.configure(ClientApp.class.getClassLoader().getResource("log4j.properties"));
        // Logging is configured before the window is built, so the classes it creates already log
        // through that configuration.
        new MainFrame(new FirmwareFileReader(new FirmwareFileParserFactory())).init();
    }
}
