/*
 * Robolectric tests that open SettingsActivity from the main screen's info button, change
 * preferences in code and check the main screen once it is back in front. openSettings pauses the
 * main activity and sets up settings from the intent the click started; leaveSettings presses
 * back, tears settings down and resumes the main activity. The theme, screen flag, quick edit and
 * pedal checks all come after that resume. The Help and About tabs are checked in place through
 * tab.
 */
package com.synotia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.synotia.AppTest;
import com.synotia.MyApplication;
import com.synotia.ThemeColors;
import com.synotia.main_ui.MainView;
import com.synotia.playback.v2.data.TimeSignature;
import com.synotia.tempo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTest {
    private ActivityController<SettingsActivity> settings;

    private SettingsActivity openSettings() {
        view(R.id.info_button).performClick();
        // getNextStartedActivity takes the intent the click queued; the assertion fails the test
        // here if the button starts any other activity.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        controller.pause();
        settings = Robolectric.buildActivity(SettingsActivity.class, started).setup();
        idle();
        return settings.get();
    }

    private void leaveSettings() {
        // Back is pressed first so settings finishes as it would for a user; the pause, stop and
        // destroy then complete its lifecycle explicitly.
        settings.get().onBackPressed();
        settings.pause().stop().destroy();
        controller.resume();
        idle();
    }

    /** A preference of the settings page, to change as its dialog would. */
    private android.preference.Preference setting(String key) {
        // Page 0 is found by the tag FragmentPagerAdapter gives it, android:switcher:<pager
        // id>:<position>; a page not yet added gives null, and findPreference then throws.
        PreferenceFragment page = (PreferenceFragment) settings.get().getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        return page.findPreference(key);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("TempoPreferences", 0);
    }

    @Test
    public void settingsOpenWithThreeTabsAndTheDefaultsAreStored() {
        startMain();
        // The fallbacks passed, null and false, differ from the expected values, so these checks
        // pass only if the defaults were stored by the time startMain returned.
        assertEquals("0", prefs().getString("pref_key_sound_set", null));
        assertTrue(prefs().getBoolean("pref_quick_edit_on", false));
        SettingsActivity screen = openSettings();
        assertEquals(3, screen.getActionBar().getTabCount());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, screen.getActionBar().getNavigationMode());
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void themeChangesTheColoursOfTheMainScreen() {
        startMainUpgraded();
        openSettings();
        ((android.preference.ListPreference) setting("pref_key_theme")).setValue("1");
        idle();
        leaveSettings();
        // Theme value "1" comes back as index 1, and the LED panel then has the colour of
        // light_leds_back_color as its background.
        assertEquals(1, ThemeColors.themeIndex.get());
        int expected = activity.getResources().getColor(R.color.light_leds_back_color);
        assertEquals(expected, ((ColorDrawable) view(R.id.ledPanel).getBackground()).getColor());
    }

    @Test
    public void keepScreenOnFollowsTheSetting() {
        startMain();
        int flags = activity.getWindow().getAttributes().flags;
        // The flag is one bit of the window's flags mask: it is set with the defaults, and cleared
        // once the checkbox is off and the main activity has resumed.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        openSettings();
        ((android.preference.CheckBoxPreference) setting("pref_key_screen_on")).setChecked(false);
        idle();
        leaveSettings();
        flags = activity.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void quickEditOffLeavesTheSongToTheSetlist() {
        // An upgraded start is needed because the setlist layout is shown only when upgraded, as
        // UpgradeTest checks.
        startMainUpgraded();
        MainView presenter = MyApplication.getInstance().getMainUi();
        presenter.saveSong("Song", false);
        idle();
        openSettings();
        ((android.preference.CheckBoxPreference) setting("pref_quick_edit_on")).setChecked(false);
        idle();
        leaveSettings();
        ListView list = view(R.id.setlist);
        // Row 0 is clicked twice, with a null view and id 0; afterwards no
        // edit_song_fragment_dialog fragment may exist.
        list.performItemClick(null, 0, 0);
        idle();
        list.performItemClick(null, 0, 0);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_song_fragment_dialog"));
    }

    /** Sets the AirTurn page as a user would, then goes back to the main screen. */
    private void setAirTurn(boolean on, String port1) {
        SettingsActivity screen = openSettings();
        screen.showAirTurnSettings();
        idle();
        PreferenceFragment airTurn = (PreferenceFragment) screen.getFragmentManager().findFragmentByTag("airturn");
        assertNotNull(airTurn);
        ((android.preference.CheckBoxPreference) airTurn.findPreference("pref_key_airturn_enabled")).setChecked(on);
        ((android.preference.ListPreference) airTurn.findPreference("pref_key_port_1")).setValue(port1);
        idle();
        // This back press is for the AirTurn page; leaveSettings then presses back once more for
        // the settings screen.
        screen.onBackPressed();
        idle();
        leaveSettings();
    }

    private void pressUp() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        idle();
    }

    @Test
    public void pedalKeysDoWhatTheirPortsSayAndNothingWhenOff() {
        startMain();
        MainView presenter = MyApplication.getInstance().getMainUi();
        // Tempo starts at 100, so each handled up press shows as one more: 101, then 102, and
        // still 102 after the pedal is turned off.
        presenter.setTempo(100);
        idle();
        // Port 1 (up) steps the tempo up.
        setAirTurn(true, "5");
        pressUp();
        assertEquals(101, song().getTempo());
        // Settings left without touching the pedal keep it on.
        openSettings();
        leaveSettings();
        pressUp();
        assertEquals(102, song().getTempo());
        setAirTurn(false, "5");
        pressUp();
        assertEquals(102, song().getTempo());
    }

    /** The list of a settings tab, as the pager shows it. */
    private ListView tab(SettingsActivity screen, int page, Class<?> type) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        idle();
        // Neighbouring pages may be alive too, so the fragment is picked by type; no match fails
        // with the type's name.
        for (android.app.Fragment shown : screen.getFragmentManager().getFragments()) {
            if (type.isInstance(shown)) {
                return shown.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void helpOpensEachSectionWithItsText() {
        startMain();
        SettingsActivity screen = openSettings();
        ListView help = tab(screen, 1, HelpFragment.class);
        // Nine sections; position 3 must start a section screen with help_section set to "3", the
        // position as a string.
        assertEquals(9, help.getAdapter().getCount());
        help.performItemClick(null, 3, 3);
        Intent section = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("3", section.getStringExtra("help_section"));
        // The section screen is built from that intent, so section 3 must show the help_tempo
        // text, its title and an image.
        HelpSectionActivity shown = Robolectric.buildActivity(HelpSectionActivity.class, section).setup().get();
        assertEquals(shown.getString(R.string.help_tempo), ((TextView) shown.findViewById(R.id.helpText)).getText().toString());
        assertEquals(shown.getString(R.string.help_tempo_title), shown.getActionBar().getTitle().toString());
        assertNotNull(((android.widget.ImageView) shown.findViewById(R.id.helpImage)).getDrawable());
    }

    @Test
    public void aboutSendsFeedbackByMail() {
        startMain();
        SettingsActivity screen = openSettings();
        ListView about = tab(screen, 2, AboutFragment.class);
        // A device with a mail app.
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        // The package manager answers a SENDTO intent for a mailto: URI with this app, so a mail
        // app can be found.
        Shadows.shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp);
        about.performItemClick(null, 3, 3);
        Intent mail = Shadows.shadowOf(screen).getNextStartedActivity();
        // A chooser may wrap the mail intent; in that case the intent inside EXTRA_INTENT is the
        // one checked.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
