/*
 * Name and file pair emitted by MainView.observeShareRequests.
 */
package com.synotia.main_ui;

import java.io.File;

public class SaveFileInfo {
    public String name;
    public File file;
}
