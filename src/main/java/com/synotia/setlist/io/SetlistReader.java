/*
 * Reads setlists from XML with SetlistParser, either from a supplied stream or from the stored
 * setlist file. That file is looked up in external storage when it is mounted and in the app's
 * internal files otherwise.
 */
package com.synotia.setlist.io;

import android.content.Context;
import android.util.Xml;

import com.crashlytics.android.Crashlytics;
import com.synotia.MyApplication;
import com.synotia.dialog.Setlist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SetlistReader {

    private File findSetlistFile() {
        Context context = MyApplication.getAppContext();
        File file = null;
        if (SetlistStore.isExternalMounted()) {
            File storageDir = SetlistStore.getStorageDir(context);
            file = new File(storageDir, "Setlists_Tempo.fzt");
        } else {
            file = context.getFileStreamPath("Setlists_Tempo.fzt");
        }
        // A file that does not exist yields null, which loadSetlistsFromFile turns into
        // FileNotFoundException.
        return file.exists() ? file : null;
    }

    public List<Setlist> parseSetlists(InputStream settingsStream) {
        List<Setlist> result = new ArrayList<Setlist>();
        try {
            SetlistParser parser = new SetlistParser(true);
            Xml.parse(settingsStream, Xml.Encoding.UTF_8, parser.getContentHandler());
            result = parser.setlists;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Parse failures are reported to Crashlytics and swallowed, and both a failure and an
        // empty result return null rather than an empty list.
        return result.isEmpty() ? null : result;
    }

    List<Setlist> loadSetlistsFromFile() throws FileNotFoundException {
        File setlistFile = findSetlistFile();
        if (setlistFile != null) {
            try (FileInputStream in = new FileInputStream(setlistFile)) {
                // Unlike parseSetlists, this path builds the parser with false. Any read or parse
                // error, including a failure opening the file, is rethrown wrapped in
                // RuntimeException.
                SetlistParser parser = new SetlistParser(false);
                Xml.parse(in, Xml.Encoding.UTF_8, parser.getContentHandler());
                return parser.setlists;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new FileNotFoundException();
    }

}
