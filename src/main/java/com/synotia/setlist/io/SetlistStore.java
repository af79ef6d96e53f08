/*
 * Saves setlists as plist-style XML to a fixed file, exports one setlist to the cache directory
 * for sharing, and reads setlists back from a content Uri. Saving and exporting both build the
 * whole document in a StringWriter first, with writeSetlist and writeSong emitting the key/value
 * layout that SetlistParser reads, then hand the text to writeAndClose. Errors along each path are
 * logged to Crashlytics and reported as false or null rather than thrown. Where the saved file
 * goes depends on whether external storage is mounted, with getStorageDir choosing the external
 * directory.
 */
package com.synotia.setlist.io;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Xml;

import com.crashlytics.android.Crashlytics;
import com.synotia.MyApplication;
import com.synotia.dialog.Setlist;
import com.synotia.playback.v2.data.Song;
import com.synotia.playback.v2.data.SongInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SetlistStore {

    private static final String FILE_NAME = "Setlists_Tempo.fzt";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SetlistStore instance;

    public static SetlistStore getInstance() {
        if (instance == null) instance = new SetlistStore();
        return instance;
    }

    /**
     * this method returns true if the primary external storage has been marked by Android
     * as allowed to be removed
     */
    public static boolean isStorageRemovable(){
        return Environment.isExternalStorageRemovable();
    }

    /**
     * this method returns true if the primary external storage is
     * actually mounted to the system
     */
    public static boolean isExternalMounted(){
        return(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Looks only in the directory from getStorageDir, which is where writeFile saves when external
     * storage is mounted.
     */
    public boolean hasSavedSetlists() {
        File appCacheDir = getStorageDir(MyApplication.getAppContext());
        File appFile = new File(appCacheDir, FILE_NAME);
        return appFile.exists();
    }

    /**
     * The layout is plist/array/dict, one dict per setlist, which SetlistParser(false) expects.
     * Returns true only if serialization and the file write both succeed.
     */
    public boolean saveSetlists(List<Setlist> setlists) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", null);
            // A false here means a serializer error that was already logged, and nothing is
            // written to disk.
            if (!writeSetlists(xmlSerializer, setlists)) return false;
            xmlSerializer.endDocument();
            String xmlString = writer.toString();
            return writeFile(xmlString);
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    private boolean writeFile(String xmlString) {
        FileOutputStream fos;
        Context context = MyApplication.getAppContext();

        // Mounted external storage uses getStorageDir; otherwise the file goes to app-private
        // internal storage through openFileOutput. In both cases the previous contents of the file
        // are replaced.
        if (isExternalMounted()) {
            File appCacheDir = getStorageDir(context);
            if (appCacheDir != null) {
                File appFile = new File(appCacheDir, FILE_NAME);
                try {
                    fos = new FileOutputStream(appFile);
                    return writeAndClose(fos, xmlString);
                } catch (FileNotFoundException e) {
                    Crashlytics.logException(e);
                    return false;
                }
            } else {
                // Storage is mounted but no external directory is available, so nothing is
                // written.
                return false;
            }
        } else {
            try {
                fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                return writeAndClose(fos, xmlString);
            } catch (FileNotFoundException e) {
                Crashlytics.logException(e);
                return false;
            }
        }
    }

    /**
     * Wraps the setlist dicts in plist version 1.0 and an array. Any exception from a setlist or
     * song is logged and turned into false, so saveSetlists skips the file write.
     */
    private boolean writeSetlists(XmlSerializer xmlSerializer, List<Setlist> setlists) {
        try {
            String ns = "";
            xmlSerializer.startTag(ns, "plist");
            xmlSerializer.attribute(ns, "version", "1.0");

            xmlSerializer.startTag(ns, "array");
            // An empty list still writes a plist with an empty array.
            for (Setlist setlist : setlists) {
                writeSetlist(setlist, xmlSerializer);
            }
            xmlSerializer.endTag(ns, "array");

            xmlSerializer.endTag(ns, "plist");
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Writes a setlist dict as alternating key and value elements: the title string, a fixed loop
     * false, then the songs array.
     */
    private void writeSetlist(Setlist setlist, XmlSerializer xmlSerializer) throws IOException {
        String ns = "";

        xmlSerializer.startTag(ns, "dict");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("title");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "string");
        // The setlist name is read back through the string child of the setlist dict.
        xmlSerializer.text(setlist.getName());
        xmlSerializer.endTag(ns, "string");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("loop");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "false");
        xmlSerializer.endTag(ns, "false");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("songs");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "array");
        List<SongInfo> songs = setlist.getSongs();
        // A null or empty song list yields an empty songs array, which the parser reads as a
        // setlist with no songs.
        if (songs != null && songs.size() > 0) {
            for (SongInfo song : songs) {
                writeSong(song, xmlSerializer);

            }
        }
        xmlSerializer.endTag(ns, "array");

        xmlSerializer.endTag(ns, "dict");
    }

    /**
     * Writes one song dict in which each key is followed by exactly one value element, because
     * SetlistParser routes each value by the key read just before it.
     */
    private void writeSong(SongInfo song, XmlSerializer xmlSerializer) throws IOException {
        String ns = "";

        xmlSerializer.startTag(ns, "dict");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("title");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "string");
        xmlSerializer.text(song.getTitle());
        xmlSerializer.endTag(ns, "string");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("tempo");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        // Numbers are written as decimal text by string concatenation, so tempo 120 becomes the
        // text 120 inside an integer element.
        xmlSerializer.text(song.getTempo() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("meterCode");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getBeatCount() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("beatCode");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getSubdivision() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("numBeats");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        // On reload, numBeats and meterCode together rebuild the TimeSignature in SongEndListener,
        // with meterCode passed through BeatUtils.getNoteValue first.
        xmlSerializer.text(song.getTimeSignature().getBeats() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("numSubBeats");
        xmlSerializer.endTag(ns, "key");

        // numSubBeats carries the length of the beat pattern, but SetlistParser has no case for
        // this key, so it is not read back.
        xmlSerializer.startTag(ns, "integer");
        int[] beatPattern = song.getBeatPattern();
        xmlSerializer.text(beatPattern.length + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("barTotal");
        xmlSerializer.endTag(ns, "key");

        // This first barTotal is always 0. The second barTotal entry further down holds
        // getBarLimit, and on reload the later integer overwrites this one.
        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text("0");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("barCountOn");
        xmlSerializer.endTag(ns, "key");

        // stopAtCountEnd appears again below, and the later isStopAtEnd value wins on reload.
        xmlSerializer.startTag(ns, "false");
        xmlSerializer.endTag(ns, "false");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("stopAtCountEnd");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "false");
        xmlSerializer.endTag(ns, "false");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("autoStepBPM");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        // Automation settings use the parser's key names: offset under autoStepBPM, bars under
        // autoStepBars and time count under autoStepTime.
        xmlSerializer.text(song.getOffset() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("autoStepBars");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getBars() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("autoStepTime");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getTimeCount() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("automatorState");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        // Modes are stored by ordinal and read back through Song.TriggerMode.values(), so
        // reordering those enum constants changes the meaning of saved files.
        xmlSerializer.text(song.getStartMode().ordinal() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("MutedBars");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getRepeatCount() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("UnmutedBars");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getRepeatBeats() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("barTotal");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getBarLimit() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("resetAtCountEnd");
        xmlSerializer.endTag(ns, "key");

        // Booleans become an empty element named true or false, matching the true and false
        // children that SetlistParser listens for.
        String resetAtEndValue = String.valueOf(song.isResetAtEnd());
        xmlSerializer.startTag(ns, resetAtEndValue);
        xmlSerializer.endTag(ns, resetAtEndValue);

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("stopAtCountEnd");
        xmlSerializer.endTag(ns, "key");

        String stopAtEndValue = String.valueOf(song.isStopAtEnd());
        xmlSerializer.startTag(ns, stopAtEndValue);
        xmlSerializer.endTag(ns, stopAtEndValue);

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("trackerHasMax");
        xmlSerializer.endTag(ns, "key");

        String limitOnValue = String.valueOf(song.isLimitOn());
        xmlSerializer.startTag(ns, limitOnValue);
        xmlSerializer.endTag(ns, limitOnValue);

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("timerMax");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        xmlSerializer.text(song.getTimeLimit() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("trackerState");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "integer");
        // The end mode goes into trackerState, which SongEndListener also decodes with
        // TriggerMode.values().
        xmlSerializer.text(song.getEndMode().ordinal() + "");
        xmlSerializer.endTag(ns, "integer");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("beatStates");
        xmlSerializer.endTag(ns, "key");

        xmlSerializer.startTag(ns, "array");
        // Each accent is saved as its BeatAccent ordinal, which BeatStatesListener maps back with
        // values()[n].
        Song.BeatAccent[] beatAccents = song.getAccents();
        for (int i = 0; i < beatAccents.length; i++) {
            xmlSerializer.startTag(ns, "integer");
            int value = beatAccents[i].ordinal();
            xmlSerializer.text("" + value);
            xmlSerializer.endTag(ns, "integer");
        }
        xmlSerializer.endTag(ns, "array");

        xmlSerializer.startTag(ns, "key");
        xmlSerializer.text("subBeatStates");
        xmlSerializer.endTag(ns, "key");

        // Sub-beat values are written out, but the parser skips the subBeatStates array.
        xmlSerializer.startTag(ns, "array");
        for (int i=0; i < beatPattern.length; i++) {
            xmlSerializer.startTag(ns, "integer");
            xmlSerializer.text(beatPattern[i] + "");
            xmlSerializer.endTag(ns, "integer");
        }
        xmlSerializer.endTag(ns, "array");

        xmlSerializer.endTag(ns, "dict");
    }

    /**
     * Write and close errors are logged, not rethrown; a write error returns false. getBytes()
     * uses the default charset, UTF-8 on Android, matching the declared document encoding.
     */
    private boolean writeAndClose(FileOutputStream fos, String xmlString) {
        try {
            fos.write(xmlString.getBytes());
            fos.flush();
            return true;
        } catch (IOException e) {
            Crashlytics.logException(e);
            return false;
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Opens the Uri through the ContentResolver and hands the stream to SetlistReader. Returns
     * null if the Uri cannot be opened, so callers must handle that case.
     */
    public List<Setlist> readSetlists(Context context, Uri uri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);
            SetlistReader setlistReader = new SetlistReader();
            return setlistReader.parseSetlists(inputStream);
        } catch (FileNotFoundException e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    /**
     * Exports a single setlist as its own document in the app cache directory and returns the
     * file, or null on any serialization or write error.
     */
    public File exportToCache(Setlist setlist) {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", null);
            // The document is fully built before any file is opened, so a serializer error leaves
            // no partial file in the cache.
            if (!writeSetlistDocument(xmlSerializer, setlist)) return null;
            xmlSerializer.endDocument();
            String xmlString = writer.toString();

            String name = setlist.getName();
            name = name + ".slist";
            // Every character except letters, digits, dot and hyphen becomes an underscore, so
            // Live Set #1 becomes Live_Set__1.slist. Setlists whose names clean to the same text
            // share one file, and the later export overwrites it.
            name = name.replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
            File file = new File(MyApplication.getAppContext().getCacheDir(), name);
            FileOutputStream fos = new FileOutputStream(file);
            return writeAndClose(fos, xmlString) ? file : null;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Single-setlist layout: the setlist dict sits directly under plist with no array, matching
     * SetlistParser(true). Errors are logged and reported as false, so exportToCache writes no
     * file.
     */
    private boolean writeSetlistDocument(XmlSerializer xmlSerializer, Setlist setlist) {
        try {
            String ns = "";
            xmlSerializer.startTag(ns, "plist");
            xmlSerializer.attribute(ns, "version", "1.0");

            writeSetlist(setlist, xmlSerializer);

            xmlSerializer.endTag(ns, "plist");
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
        return true;
    }

    /*
     Returns the app's external files directory. If that is unavailable, returns the first
     available one among all external volumes, or null if there is none.
     */
    public static File getStorageDir(Context context) {
        File appCacheDir;
        appCacheDir = context.getExternalFilesDir(null);
        if (appCacheDir == null) {
            // getExternalFilesDirs can hold null entries for volumes that are unavailable, so
            // those entries are skipped.
            File[] extFiles = context.getExternalFilesDirs(null);
            for (File file : extFiles) {
                if (file != null) return file;
            }
        }
        return appCacheDir;
    }

}
