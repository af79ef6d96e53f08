/*
 * Robolectric tests of what the free and the upgraded app show and allow: the offer button,
 * banner, setlist, locked time signatures, the purchase in UpgradeActivity, pro sound sets in
 * settings and analytics at start. Purchases go through the BillingClient stub. It reports nothing
 * bought until a test calls answerPurchasedForTest(true), and from then on it reports one purchase
 * at once. Analytics are checked through the strings the Answers stub collects.
 */
package com.synotia.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdView;
import com.synotia.AppTest;
import com.synotia.settings.SettingsActivity;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class UpgradeTest extends AppTest {

    /**
     * Opens the time signature dialog afresh on each call and returns the first cell, row by row,
     * whose text equals the given one exactly; no match fails with that text.
     */
    private TextView cell(String text) {
        view(R.id.meterButton).performClick();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("ts_fragment_dialog");
        TableLayout table = dialog.getView().findViewById(R.id.timeSignaturesTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j)).getText().toString().equals(text)) {
                    return (TextView) row.getChildAt(j);
                }
            }
        }
        throw new AssertionError(text);
    }

    private ActivityController<UpgradeActivity> openUpgrade() {
        view(R.id.upgrade_button).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<UpgradeActivity> upgrade = Robolectric.buildActivity(UpgradeActivity.class, started).setup();
        idle();
        return upgrade;
    }

    @Test
    public void notUpgradedShowsTheOfferKeepsProLockedAndShowsOneAd() {
        startMain();
        assertEquals(View.VISIBLE, view(R.id.upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ads_layout).getVisibility());
        assertFalse(view(R.id.setlistLayout).isShown());
        // The banner is counted after one more pause and resume, so a banner added on every resume
        // would show up as a second child.
        controller.pause().resume();
        idle();
        ViewGroup ads = view(R.id.ads_container);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // A locked time signature shows the offer instead of playing.
        TextView locked = cell("5/4");
        locked.performClick();
        idle();
        // Three parents up from the cell: TableRow, then TableLayout, then the view holding the
        // table, where the message view is found.
        assertEquals(View.VISIBLE, ((View) locked.getParent().getParent().getParent()).findViewById(R.id.message_textview).getVisibility());
        // The locked 5/4 leaves the song at 4/4, while the free 3/4 is applied.
        assertEquals(new TimeSignature(4, 4), song().getTimeSignature());
        cell("3/4").performClick();
        idle();
        assertEquals(new TimeSignature(3, 4), song().getTimeSignature());

        // Buying ends as the store answers: nothing is bought and the offer stays.
        ActivityController<UpgradeActivity> upgrade = openUpgrade();
        // Without answerPurchasedForTest(true) the stub's launchBillingFlow answers
        // BILLING_UNAVAILABLE with no purchases, so the offer must stay open.
        upgrade.get().findViewById(R.id.upgradeButton).performClick();
        idle();
        assertFalse(upgrade.get().isFinishing());
    }

    @Test
    public void upgradedHidesTheOfferOpensSetlistsAndUnlocksMeters() {
        startMainUpgraded();
        assertEquals(View.GONE, view(R.id.upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.setlistLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.ads_layout).getVisibility());
        cell("5/4").performClick();
        idle();
        assertEquals(new TimeSignature(5, 4), song().getTimeSignature());
    }

    @Test
    public void buyingFinishesTheOfferAndLogsThePurchase() {
        startMain();
        ActivityController<UpgradeActivity> upgrade = openUpgrade();
        // Set before the click, so launchBillingFlow hands the listener OK with one purchase and
        // queryPurchases reports it too.
        BillingClient.answerPurchasedForTest(true);
        upgrade.get().findViewById(R.id.upgradeButton).performClick();
        idle();
        assertTrue(upgrade.get().isFinishing());
        // The Answers stub logs any PurchaseEvent as the plain string Purchase.
        assertTrue(Answers.getInstance().events.contains("Purchase"));
        upgrade.pause().stop().destroy();
        // The offer is destroyed and the main activity paused and resumed before its views are
        // read; only then must the offer button be hidden.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, view(R.id.upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.setlistLayout).getVisibility());
    }

    @Test
    public void proSettingsStayLockedWhenNotUpgraded() {
        startMain();
        view(R.id.info_button).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Unlike SettingsTest.openSettings, the main activity is not paused before settings is set
        // up.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        advance(200);
        PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        ListPreference sounds = (ListPreference) page.findPreference("pref_key_sound_set");
        // The enabledItems array is read by reflection: index 2 must be enabled and index 3
        // locked, with entry 3 ending in the pro string.
        boolean[] enabled = ReflectionHelpers.getField(sounds, "enabledItems");
        assertTrue(enabled[2]);
        assertFalse(enabled[3]);
        assertTrue(sounds.getEntries()[3].toString().endsWith(settings.getString(R.string.pro)));
    }

    @Test
    public void startReportsTheSettingsToAnalytics() {
        startMain();
        // CustomEvent's string is its name followed by its attributes, so contains on the joined
        // list matches events by name; the list is also the failure message.
        String events = Answers.getInstance().events.toString();
        assertTrue(events, events.contains("Theme Selection"));
        assertTrue(events, events.contains("Quick Edit"));
    }
}
