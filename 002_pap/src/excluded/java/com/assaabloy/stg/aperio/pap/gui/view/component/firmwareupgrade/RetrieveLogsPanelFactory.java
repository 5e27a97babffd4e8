/*
 * Panel factory for log retrieval that builds a RetrieveLogsPanel over the factory's file and
 * initializes it before returning; the key, temp-folder and path-property arguments are not used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;


import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;
import java.io.File;
import java.util.List;

public class RetrieveLogsPanelFactory extends PanelFactory {

    public RetrieveLogsPanelFactory(File fwFile) {
        super(fwFile);
    }

    @Override
    public ImageListView createRetrieveLogsPanel(List<FwImageInfo> images, ReleaseInfo info, String key, boolean isChangeTempFolderNeeded, String tempFolderPath, String pathPropertyName) {
        ImageListView panel = new RetrieveLogsPanel(file, images, info);
        panel.initialize();
        return panel;
    }
}
