package com.synotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.synotia.main_ui.TempoActivity;
import com.synotia.tempo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsWithItsPanels() {
        ActivityController<TempoActivity> controller = Robolectric.buildActivity(TempoActivity.class).setup();
        TempoActivity activity = controller.get();
        for (int id : new int[]{R.id.toolbar, R.id.ledPanel, R.id.tempoButton, R.id.meterButton, R.id.beatButton,
                R.id.playButton, R.id.setlist, R.id.main_preset}) {
            View view = activity.findViewById(id);
            assertNotNull(activity.getResources().getResourceEntryName(id), view);
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, view.getVisibility());
        }
        controller.pause().stop().destroy();
    }
}
