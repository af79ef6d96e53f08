package com.synotia.dialog;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StorageTest extends AppTest {

    private String messageAfter(String action) {
        ShadowAlertDialog.reset();
        activity.sendBroadcast(new Intent(action, Uri.parse("file:///storage/sdcard")));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void removableStorageChangesAreReportedAlsoAfterAPause() {
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        startMainUpgraded();
        assertEquals(activity.getString(R.string.msg_sd_card_unmounted), messageAfter(Intent.ACTION_MEDIA_UNMOUNTED));
        controller.pause().resume();
        idle();
        // No setlist was saved yet, so a card that comes back holds none.
        assertEquals(activity.getString(R.string.msg_sd_card_mounted_no_setlist_found), messageAfter(Intent.ACTION_MEDIA_MOUNTED));
    }
}
