/*
 * Hosts the main screen. onCreate sets the data-bound layout, takes the PlaybackController
 * singleton and builds each panel controller from this activity, so those controllers can find
 * their views. onResume subscribes every panel to a new CompositeDisposable and registers the
 * purchase receiver when an upgrade manager exists. onPause disposes the subscriptions,
 * unregisters the receiver, saves state and resets panels, so streams run only between resume and
 * pause. D-pad keys always go to onKeyDown and onKeyUp, which forward them to keyHandler while
 * keysEnabled is set.
 */
package com.synotia.main_ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.synotia.MyApplication;
import com.synotia.automator.AutomatorTrackerPanel;
import com.synotia.bpm.TempoController;
import com.synotia.dialog.SetlistView;
import com.synotia.ledpanel.LedPanelController;
import com.synotia.meter.MeterController;
import com.synotia.meter2.MeterView;
import com.synotia.mode.ModeLayoutController;
import com.synotia.playcontrol.PlayControls;
import com.synotia.setlists.SongslistActivity;
import com.synotia.settings.SettingsActivity;
import com.synotia.tempo.R;
import com.synotia.upgrade.BillingManager;
import com.synotia.upgrade.UpgradeActivity;
import com.synotia.views.InfoButton;

public class TempoActivity extends AppCompatActivity {
    /**
     * PlaybackController singleton set in onCreate; it supplies the keep-screen-on and air-turn
     * streams and handles keys when they are enabled.
     */
    PlaybackController keyHandler;

    private MeterController meterController;

    /**
     * Interface to control LED panel
     */
    private LedPanelController ledPanelController;

    /**
     * Interface to control TEMPO panel
     */
    private TempoController tempoController;

    /**
     * Interface to control METER panel
     */
    private MeterView meterView;

    private ModeLayoutController modeLayoutController;

    /**
     * Interface to control SETLIST panel
     */
    private SetlistView setlistView;

    /**
     * Interface to control AUTO panel
     */
    private AutomatorTrackerPanel automatorTrackerPanel;

    private PlayControls playControls;

    /**
     * Stream subscriptions from UI events
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions;

    /**
     * Set from observeAirTurnEnabled. When true, key events go to keyHandler instead of the
     * default handling.
     */
    private boolean keysEnabled;
    /**
     * Holds the last keep-screen-on value emitted.
     */
    private boolean screenOn;

    private InfoButton infoButton;

    private Button upgradeButton;
    /**
     * Request code used when opening SettingsActivity.
     */
    private final int settingsRequestCode = 100;

    private final String TAG = TempoActivity.class.getSimpleName();

    /**
     * Hides the button when purchased. Otherwise it shows the button and sets a click listener
     * that opens UpgradeActivity, replacing any earlier listener.
     */
    final void updateUpgradeButton(boolean purchased) {
        if (purchased) {
            upgradeButton.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(view -> {
                Intent upgrade = new Intent(TempoActivity.this, UpgradeActivity.class);
                startActivity(upgrade);
            });
        }
    }

    /**
     * A new composite is needed on each resume because onPause disposed the previous one, and
     * RxJava disposes anything added to a disposed composite at once. The panels built in onCreate
     * must exist before this runs.
     */
    private void subscribeStreams() {
        subscriptions = new io.reactivex.disposables.CompositeDisposable();

        ledPanelController.bindEvents(subscriptions);
        meterController.observeMeter(subscriptions);
        tempoController.subscribe(subscriptions);

        meterView.bind(subscriptions);
        setlistView.bindStreams(subscriptions);
        modeLayoutController.bind(subscriptions);
        playControls.bind(subscriptions);
        automatorTrackerPanel.bind(subscriptions);

        // FLAG_KEEP_SCREEN_ON follows the setting: it is added on true and cleared on false.
        subscriptions.add(keyHandler.observeKeepScreenOn().subscribe(on -> {
            screenOn = on;
            if (screenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }));

        // keysEnabled takes the emitted value as it is.
        subscriptions.add(keyHandler.observeAirTurnEnabled().subscribe(enabled -> {
            keysEnabled = enabled;
        }));
    }

    /**
     * Requires a prior subscribeStreams call, which onResume makes before any onPause.
     */
    private void unsubscribeStreams() {
        subscriptions.dispose();
    }

    /**
     * D-pad down and up events skip normal dispatch and are reported as handled whatever onKeyDown
     * or onKeyUp return, so focus navigation never sees them. Other D-pad actions and Back's
     * ACTION_DOWN go to super. Back on release calls onBackPressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if(action == KeyEvent.ACTION_DOWN) {
                onKeyDown(keyCode, event);
                return true;
            } else if(action == KeyEvent.ACTION_UP) {
                onKeyUp(keyCode, event);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_tempo);

        keyHandler = PlaybackController.getInstance();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Each controller looks up its views in this activity, so the layout must already be set.
        meterController = new MeterController(this);
        ledPanelController = new LedPanelController(this);
        tempoController = new TempoController(this);
        meterView = new MeterView(this);
        setlistView = new SetlistView(this);
        modeLayoutController = new ModeLayoutController(this);
        automatorTrackerPanel = new AutomatorTrackerPanel(this);
        playControls = new PlayControls(this);

        // Flushes pending binding changes at once instead of waiting for the next frame.
        binding.executePendingBindings();

        infoButton = findViewById(R.id.info_button);
        infoButton.setOnClickListener(view -> {
            Intent intent = new Intent(TempoActivity.this, SettingsActivity.class);
            startActivityForResult(intent, settingsRequestCode);
        });

        upgradeButton = findViewById(R.id.upgrade_button);
        upgradeButton.setVisibility(View.GONE);

        // Registered here and removed in onDestroy with LISTEN_NONE.
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Opens SongslistActivity with request code 102. Below API 21 it uses custom enter and exit
     * animations; from 21 the setlist ListView is a shared element moved over 200 ms.
     */
    @SuppressLint("RestrictedApi")
    public void onExpandSetlist(View view) {
        Intent intent = new Intent(this, SongslistActivity.class);

        if (Build.VERSION.SDK_INT < 21) {
            startActivityForResult(intent, 102);
            // Android only applies overridePendingTransition when it is called right after
            // starting the activity.
            overridePendingTransition(R.anim.uncompress_xy, R.anim.compress_xy);
        } else {
            Transition transition = TransitionInflater.from(this)
                                                      .inflateTransition(
                                                              android.R.transition.move
                                                      );
            transition.setDuration(200L);

            getWindow().setSharedElementExitTransition(transition);
            getWindow().setSharedElementEnterTransition(transition);

            ListView setlist = findViewById(R.id.setlist);

            // The shared element is matched by the list's transition name, so the started
            // activity's view needs the same name for the move to run.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, setlist, setlist.getTransitionName()
            );

            startActivityForResult(intent, 102, options.toBundle());
        }
    }

    /**
     * While air-turn keys are enabled the result comes from keyHandler; otherwise the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keysEnabled){
            return keyHandler.handleKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keysEnabled) {
            return keyHandler.handleKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Streams are disposed first, so panels get no more emissions while the rest of the pause
        // work runs.
        unsubscribeStreams();

        BillingManager upgradeManager = ((MyApplication) getApplication()).getUpgradeManager();
        // Uses the same null check as registration in onResume, so the receiver is only
        // unregistered where it was registered.
        if (upgradeManager != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    purchaseReceiver
            );
        }
        keyHandler.saveState();
        setlistView.release();
        ledPanelController.reset();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscriptions start before tempoController.resume refreshes the markings and beat color.
        subscribeStreams();

        BillingManager upgradeManager = ((MyApplication) getApplication()).getUpgradeManager();
        if (upgradeManager != null) {
            IntentFilter filter = new IntentFilter("com.synotia.purchase");
            LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver,
                    filter
            );
            upgradeManager.connect();
        } else {
            // Without an upgrade manager, playback is muted through keyHandler.
            keyHandler.setMuted(true);
        }

        tempoController.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Listener for call-state changes, holding this activity.
     */
    PhoneStateListener phoneStateListener = new CallStateListener(this);

    /**
     * Handles the purchase broadcasts that onResume registers for.
     */
    private BroadcastReceiver purchaseReceiver = new UpgradeReceiver(this);

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState,
                                       PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }
}
