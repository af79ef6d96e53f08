/*
 * Runs the main metronome screen, where the user sets tempo, time signature, beat pattern and
 * per-beat LED accents, and steps through songs in a setlist. The current settings are packed into
 * a Song by updateCurrentSong and handed to a bound PlaybackService, which sends MSG_UPDATE_LED
 * messages back through mMessenger so mLedsHandler can light the LED of each beat. A
 * time-signature change plays mAnim1, which swaps in the LED layout for the new meter, then
 * mAnim2, which rebinds mLEDs and restarts playback if it was running before the change. Settings
 * are saved to Prefs in onPause and read back in onCreate. Setlist data is parsed into the Utils
 * singleton on a worker thread, and fileLoadCompleteHandler re-enables the setlist controls when
 * that finishes. SD card broadcasts, incoming calls and a license check also act on the screen.
 */
package com.synotia.tempo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings.Secure;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.util.ArrayList;

/**
 * The activity is its own ServiceConnection, so the bindService(this) in onResume and the
 * unbindService(this) in onPause refer to the same connection, and onServiceConnected is where
 * mService becomes usable.
 */
public class TempoActivity extends Activity implements ServiceConnection {
	/**
	 * Message code sent to mLedsHandler; arg1 is the index of the LED to light, or -1 to turn all
	 * LEDs off.
	 */
	public static final int MSG_UPDATE_LED = 0;

	/**
	 * Capacity of the tap-tempo ring buffer mTimeIntervals; setTapTempo averages at most this many
	 * recent intervals.
	 */
	private static final int NUM_TEMPODIAL_TAP_TIME_INTERVALS = 10;

	/**
	 * Request code passed to startActivityForResult when the setlists screen is opened.
	 */
	private static final int SUBACTIVITY_RESULT_CODE_SETLIST = 0;
	
	/**
	 * Ids passed to showDialog and mapped to concrete dialogs in onCreateDialog.
	 */
	private static final int DIALOG_NO_SDCARD = 0;
	private static final int DIALOG_SDCARD_MOUNTED_NO_SETLIST_FOUND = 1;
	private static final int DIALOG_SDCARD_MOUNTED_SETLIST_FOUND = 2;
	private static final int DIALOG_SDCARD_UNMOUNTED = 3;
	private static final int DIALOG_LICENSING = 4;
	
	/**
	 * Beat-pattern images indexed as [mBeatValueIndex][mBeatCode]. Row 0 is for beat value 2, row
	 * 1 for 4 and row 2 for 8. The row lengths (6, 6 and 3) bound mBeatCode, and setBeatValue and
	 * the next/previous pattern listeners clamp or wrap against them.
	 */
	private static final int[][] mBeatPatternImages = new int[][] {
		{
			R.drawable.beatpattern_2_0, R.drawable.beatpattern_2_1, R.drawable.beatpattern_2_2,
			R.drawable.beatpattern_2_3, R.drawable.beatpattern_2_4, R.drawable.beatpattern_2_5
		},
		{
			R.drawable.beatpattern_4_0, R.drawable.beatpattern_4_1, R.drawable.beatpattern_4_2,
			R.drawable.beatpattern_4_3, R.drawable.beatpattern_4_4, R.drawable.beatpattern_4_5
		},
		{
			R.drawable.beatpattern_3_0, R.drawable.beatpattern_3_1, R.drawable.beatpattern_3_2
		}
	};
	
	/**
	 * LED layout ids indexed as [mBeatValueIndex][mNumBeats - 1]. For example, 7/4 selects
	 * mLEDLayouts[1][6]. Rows 0 and 1 are identical and cover 1 to 13 beats. In row 2 only indexes
	 * 2, 5, 8 and 11 (3, 6, 9 and 12 beats) hold a layout, and -1 marks beat counts that have
	 * none.
	 */
	private static final int[][] mLEDLayouts = { 
		{
			R.id.leds_layout_12_14, R.id.leds_layout_22_24, R.id.leds_layout_32_34,
			R.id.leds_layout_42_44, R.id.leds_layout_52_54, R.id.leds_layout_62_64,
			R.id.leds_layout_72_74, R.id.leds_layout_82_84, R.id.leds_layout_92_94,
			R.id.leds_layout_102_104, R.id.leds_layout_112_114, R.id.leds_layout_122_124,
			R.id.leds_layout_132_134
		},
		{
			R.id.leds_layout_12_14, R.id.leds_layout_22_24, R.id.leds_layout_32_34,
			R.id.leds_layout_42_44, R.id.leds_layout_52_54, R.id.leds_layout_62_64,
			R.id.leds_layout_72_74, R.id.leds_layout_82_84, R.id.leds_layout_92_94,
			R.id.leds_layout_102_104, R.id.leds_layout_112_114, R.id.leds_layout_122_124,
			R.id.leds_layout_132_134
		},
		{
			-1, -1, R.id.leds_layout_38,
			-1, -1, R.id.leds_layout_68,
			-1, -1, R.id.leds_layout_98,
			-1, -1, R.id.leds_layout_128
		} 
	};
	
	private TextView mNumBeatsLabelView;
	private TextView mBeatValueLabelView;
	private ImageView mTempoBeatValueView;
	
	/**
	 * Table cell currently highlighted. Its text has the form "N/D", and onTimeSignatureClick
	 * parses it to get the new meter.
	 */
	private TextView mTimeSignaturesItemSelected;
		
	/**
	 * mAnim1 collapses the old LED layout and mAnim2 expands the new one; the listeners set in
	 * onCreate chain the two.
	 */
	private Animation mAnim1;
	private Animation mAnim2;

	/**
	 * Row index into mBeatPatternImages and mLEDLayouts: 0 for beat value 2, 1 for 4 and 2 for 8.
	 */
	private int mBeatValueIndex;
	private int mBeatValue;
	private int mNumBeats;
	/**
	 * Column in the current row of mBeatPatternImages. It also selects the sub-beat arrays in
	 * getSubBeatStates and getNumSubBeats.
	 */
	private int mBeatCode;
	/**
	 * Current tempo. setTempo keeps it within 10 to 400, and tap tempo derives it as 60000 divided
	 * by the mean tap interval in milliseconds.
	 */
	private int mTemp;

	private CheckBox mPlayBtnView;
	private TextView mTempoView;
	private ImageButton mTempoIncreaseButton;
	private ImageButton mTempoDecreaseButton;

	private LinearLayout mTimeSignaturesView;
	private TableLayout mTimeSignaturesTableView;

	/**
	 * Thirteen slots filled by initLEDs from the visible layout. Slots whose button is missing
	 * from that layout stay null, and most loops stop at the first null, so the present buttons
	 * must come first.
	 */
	private LEDButton[] mLEDs;
	private LinearLayout mLEDLayout;
	private ImageView mBeatPatternView;
	private Button mNextBeatPatternButton;
	private Button mPrevBeatPatternButton;
	private CheckBox mVolumeButton;
	private Button mInfoButton;

	/**
	 * Song last sent to the service. null means the next startPlayback rebuilds it from the
	 * on-screen settings, and stopPlayback and restartPlayback set it to null for that reason.
	 */
	private Song mCurrentSong;

	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected, so every use outside
	 * startPlayback checks it for null first.
	 */
	private PlaybackService mService;
	/**
	 * Created on the UI thread in onCreate, so LED updates sent through mMessenger from the
	 * service run on the UI thread.
	 */
	private Handler mLedsHandler;

	private Messenger mMessenger;

	// TempoDial
	private ImageView mTempoDial;
	/**
	 * When true, the next tap on the dial only records its time and does not yet produce an
	 * interval. Turning the dial sets it back to true.
	 */
	private boolean mFirstTap;
	/**
	 * Image matrix the dial had before any rotation; rotateTempoDial always rotates a copy of it,
	 * never the accumulated result.
	 */
	private Matrix mTempoDialMatrix;
	/**
	 * Dial center and radius in screen coordinates, measured once in onWindowFocusChanged and
	 * compared against the raw touch coordinates.
	 */
	private int mTempoDialCX;
	private int mTempoDialCY;
	private float mTempoDialRadius;
	/**
	 * Time of the previous tap; the next tap subtracts it to get an interval.
	 */
	private long mLastPressedTime;
	/**
	 * Time of the last playback restart while dragging the dial, used to allow at most one restart
	 * per second.
	 */
	private long mLastRestartTime;
	/**
	 * Ring buffer of tap intervals in milliseconds. mTimeIntervalsIndex is the slot the next
	 * interval goes into, and zero entries mark slots that are empty or were cleared.
	 */
	private long[] mTimeIntervals;
	private int mTimeIntervalsIndex;
	/**
	 * Total rotation applied to the dial image, in degrees.
	 */
	private float mRotateDegrees;
	/**
	 * Angle of the finger at the last applied step. It starts at -90 and is reset on each
	 * ACTION_DOWN.
	 */
	private float mStartRotateDegrees = -90.0f;
	/**
	 * Set when a layout change stops running playback; the end listener of mAnim2 consumes it and
	 * starts playback again.
	 */
	private boolean mRestartPlayback;
	
	/**
	 * Guards the one-time setup in onWindowFocusChanged, which needs views that have already been
	 * laid out.
	 */
	private boolean mInitDone;
	
	/**
	 * Static, so it keeps its value when the activity is recreated and the missing-SD dialog is
	 * shown at most once per process.
	 */
	private static boolean mIsFirstStartup = true;
	/**
	 * 0 when the last known SD state is mounted, 1 when unmounted. The broadcast receiver only
	 * reacts to an actual change, so repeated broadcasts of the same state are ignored.
	 */
	private int mFlagLastSDMountUnmountEvent;
	/**
	 * Set on a mount event and consumed when the media scanner finishes, so the setlist dialog
	 * appears only after scanning.
	 */
	private boolean mFlagSDMountedEventReceived;
	private BroadcastReceiver mSDStateListener;

	private LinearLayout mSetListLayout;
	private Gallery mSonglistGallery;
	private SonglistAdapter mSonglistAdapter;

	private CheckBox mToggleSetlistButton;
	private Button mPrevSongButton;
	private Button mNextSongButton;
	private Button mAddToSetlistButton;
	private Button mSetlistButton;

	private Prefs mPreferences;
	
	// Licensing Stuff
	// Generate your own 20 random bytes, and put them here.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Created on the UI thread; displayResult posts through it so the progress indicator is
	 * changed on that thread.
	 */
	private Handler mHandler;

	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;

	/**
	 * Set to false only by dontAllow; onResume finishes the activity while it is false.
	 */
	private boolean isLicensed;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView. The indeterminate progress
		// indicator is shown during the license check.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		isLicensed = true;

		// For MSG_UPDATE_LED with arg1 = k, lights LED k and darkens every other present LED. With
		// arg1 = -1 it darkens them all.
		mLedsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int i;
				switch (msg.what) {
					case MSG_UPDATE_LED:
						if ( msg.arg1 != -1) {
							for (i = 0; i < mLEDs.length && mLEDs[i] != null; i++) {
								if (i == msg.arg1) {
									mLEDs[i].setState(1);
								} else {
									mLEDs[i].setState(0);
								}
							}
	
							// After the loop, i is the number of present LEDs. With a single LED
							// the lit state would never change from beat to beat, so an off
							// message is queued 100 ms later to make it blink.
							if (i == 1) { // single beat pattern
								Message newMsg = obtainMessage(MSG_UPDATE_LED, -1, 0);
								sendMessageDelayed(newMsg, 100);
							}
						} else {
							for (i = 0; i < mLEDs.length && mLEDs[i] != null; i++) {
								mLEDs[i].setState(0);
							}
						}
						
						break;
				}
			}
		};

		// Passed to the service in onServiceConnected so the service can reach mLedsHandler.
		mMessenger = new Messenger(mLedsHandler);

		mPlayBtnView = (CheckBox) findViewById(R.id.playButton);
		// Disabled until onServiceConnected enables it; a disabled view does not call its touch
		// listener, so mService is set whenever this listener runs.
		mPlayBtnView.setEnabled(false);
		// Starts or stops playback on finger down. Returning false lets the box handle its own
		// click on release, and that click toggles it, so the box ends unchecked after a stop and
		// checked after a start.
		mPlayBtnView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					if (mService != null) {
						if (mService.isPlaying()) {
							stopPlayback();
							v.onTouchEvent(ev);
							mPlayBtnView.setChecked(true);
						} else {
							startPlayback();
							v.onTouchEvent(ev);
							mPlayBtnView.setChecked(false);
						}
					}
				}
				return false;
			}
		});

		mPreferences = Prefs.getInstance(this);

		mTemp = mPreferences.getTemp();
		mTempoView = (TextView) findViewById(R.id.tempoLabel);
		mTempoView.setText("" + mTemp);

		mTempoIncreaseButton = (ImageButton) findViewById(R.id.tempoIncreaseButton);
		mTempoIncreaseButton.setOnTouchListener(mTempoIncreaseTouchListener);

		mTempoDecreaseButton = (ImageButton) findViewById(R.id.tempoDecreaseButton);
		mTempoDecreaseButton.setOnTouchListener(mTempoDecreaseTouchListener);

		mTimeSignaturesView = (LinearLayout) findViewById(R.id.timeSignaturesDisplay);
		// The listener consumes every touch, so touches on the panel's background do not reach the
		// controls beneath it.
		mTimeSignaturesView.setOnTouchListener(mTimeSignaturesTouchListener);

		mTimeSignaturesTableView = (TableLayout) findViewById(R.id.timeSignaturesTable);
		// Every cell of the time-signature table gets the same click listener. Each cell must be a
		// TextView whose text is "N/D".
		for (int i = 0; i < mTimeSignaturesTableView.getChildCount(); i++) {
			TableRow tr = (TableRow) mTimeSignaturesTableView.getChildAt(i);
			for (int j = 0; j < tr.getChildCount(); j++) {
				TextView tv = (TextView)tr.getChildAt(j);
				tv.setOnClickListener(mOnTimeSignaturesItemClickListener);
			}
		}

		ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(mCloseButtonListener);

		mNumBeats = mPreferences.getNumBeats();
		mNumBeatsLabelView = (TextView) findViewById(R.id.numBeatsLabel);
		mNumBeatsLabelView.setText("" + mNumBeats);
		mNumBeatsLabelView.setOnClickListener(mBeatConfigListener);

		mBeatValue = mPreferences.getBeatValue();
		mBeatValueLabelView = (TextView) findViewById(R.id.beatValueLabel);
		mBeatValueLabelView.setText("" + mBeatValue);
		mBeatValueLabelView.setOnClickListener(mBeatConfigListener);

		mTempoBeatValueView = (ImageView) findViewById(R.id.beatValue);
		// Maps the stored beat value to a table row. A value other than 2, 4 or 8 leaves
		// mBeatValueIndex at 0.
		switch (mPreferences.getBeatValue()) {
			case 2:
				mBeatValueIndex = 0;
				break;
			case 4:
				mBeatValueIndex = 1;
				break;
			case 8:
				mBeatValueIndex = 2;
				break;
		}

		// The stored code is used directly as a column of mBeatPatternImages, so it must lie
		// within the row selected above.
		mBeatCode = mPreferences.getBeatCode();

		mBeatPatternView = (ImageView) findViewById(R.id.beatPattern);
		mBeatPatternView.setImageResource(mBeatPatternImages[mBeatValueIndex][mBeatCode]);

		mNextBeatPatternButton = (Button) findViewById(R.id.nextBeatPatternButton);
		mNextBeatPatternButton.setOnClickListener(mOnNextBeatPatternListener);

		mPrevBeatPatternButton = (Button) findViewById(R.id.previousBeatPatternButton);
		mPrevBeatPatternButton.setOnClickListener(mOnPrevBeatPatternListener);

		mVolumeButton = (CheckBox) findViewById(R.id.muteButton);
		mVolumeButton.setOnCheckedChangeListener(mOnVolumeChangedListener);
		mVolumeButton.setEnabled(false);

		mInfoButton = (Button) findViewById(R.id.infoButton);
		mInfoButton.setOnClickListener(mOnInfoListener);

		// Shows the layout for the stored meter, for example 3/8 gives mLEDLayouts[2][2].
		// mLEDLayout must be set before initLEDs reads buttons from it.
		mLEDLayout = (LinearLayout) findViewById(mLEDLayouts[mBeatValueIndex][mNumBeats-1]);
		mLEDLayout.setVisibility(View.VISIBLE);

		// One slot per beat, up to 13 beats
		mLEDs = new LEDButton[13];
		// Fills mLEDs from mLEDLayout, so it must run after the layout has been chosen.
		initLEDs();

		// The string holds one digit per slot, as written by onPause. Digit i becomes the type of
		// LED i, and an empty string on the first run skips the restore.
		String ledsStates = mPreferences.getLedsStates();
		if (ledsStates.length() > 0) {
			for (int i = 0; i < mLEDs.length; i++) {
				if (mLEDs[i] != null) {
					mLEDs[i].setType(Integer.parseInt(ledsStates.substring(i, i+1)));
				}
			}			
		}

		if ( mPreferences.getScreenOn() ) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		}
		
		// When the collapse ends, the old layout is hidden and the layout for the current
		// mBeatValueIndex and mNumBeats is expanded. Callers must therefore update those fields
		// before starting mAnim1.
		mAnim1 = AnimationUtils.loadAnimation(this, R.anim.compress);
		mAnim1.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mLEDLayout.setVisibility(View.GONE);
				mLEDLayout = (LinearLayout)findViewById(mLEDLayouts[mBeatValueIndex][mNumBeats - 1]);
				mLEDLayout.startAnimation(mAnim2);
			}

		});
		mAnim2 = AnimationUtils.loadAnimation(this, R.anim.uncompress);
		mAnim2.setAnimationListener(new AnimationListener() {
			// Rebinds mLEDs to the new layout, then makes sure a Song exists. For a song loaded by
			// loadSong, its LED types are copied onto the new LEDs.
			public void onAnimationStart(Animation animation) {
				mLEDLayout.setVisibility(View.VISIBLE);
				initLEDs();
				
				updateCurrentSong();
				
				if (mCurrentSong != null) {
					for (int i = 0; i < mNumBeats; i++) {
						mLEDs[i].setType(mCurrentSong.mLedsTypes[i]);
					}
				}				
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Playback resumes only if it was running when the change began, as recorded in
			// mRestartPlayback.
			public void onAnimationEnd(Animation animation) {
				if (mRestartPlayback) {
					mRestartPlayback = false;
					startPlayback();
				}
			}

		});

		mTempoDial = (ImageView) findViewById(R.id.tempoDial);
		mTempoDial.setOnTouchListener(mOnTempoDialTouchListener);
		mFirstTap = true;
		mTimeIntervals = new long[NUM_TEMPODIAL_TAP_TIME_INTERVALS];
		mTimeIntervalsIndex = 0;

		mRestartPlayback = false;
		mInitDone = false;

		mSetListLayout = (LinearLayout) findViewById(R.id.setliststrip);
		mSetListLayout.setVisibility(mPreferences.getSetlistVisibility() ? View.VISIBLE : View.INVISIBLE);
		mSonglistGallery = (Gallery) findViewById(R.id.songList);

		mToggleSetlistButton = (CheckBox)findViewById(R.id.toggleSetlistButton);
		mToggleSetlistButton.setOnClickListener(mOnToggleSetlistListener);
		mToggleSetlistButton.setChecked(mPreferences.getSetlistVisibility());
		
		mPrevSongButton = (Button) findViewById(R.id.prevSongButton);
		mPrevSongButton.setOnClickListener(mOnPrevSongListener);

		mNextSongButton = (Button) findViewById(R.id.nextSongButton);
		mNextSongButton.setOnClickListener(mOnNextSongListener);

		mAddToSetlistButton = (Button) findViewById(R.id.addToSetlistButton);
		mAddToSetlistButton.setOnClickListener(mOnAddToSetlistListener);

		mSetlistButton = (Button)findViewById(R.id.setlistButton);
		mSetlistButton.setOnClickListener(mOnSetlistListener);

		// Starting the service, and not only binding to it, lets it outlive the binding. onPause
		// stops it only when the activity finishes while nothing is playing.
		startService(new Intent(this, PlaybackService.class));

		// On the first startup, warn if no SD card is mounted.
		if ( mIsFirstStartup ) {
			if ( !Utils.getInstance().isSDMounted() ) {
				showDialog( DIALOG_NO_SDCARD );
			}
			// Cleared whether or not a card is mounted, so the check runs only on the first
			// creation.
			mIsFirstStartup = false;
		} 
		
		mFlagSDMountedEventReceived = false;
		// Seeds the state that the receiver compares against, so the first broadcast counts only
		// if it reports a change.
		mFlagLastSDMountUnmountEvent = Utils.getInstance().isSDMounted() ? 0 : 1;
		
		// A mount after an unmount arms mFlagSDMountedEventReceived. The scanner-finished event
		// then shows the found or not-found setlist dialog and disarms it. An unmount after a
		// mount shows the unmounted dialog.
		mSDStateListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
					if ( mFlagLastSDMountUnmountEvent == 1) {
						mFlagLastSDMountUnmountEvent = 0;
						mFlagSDMountedEventReceived = true;
					}
				} else if ( Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
					if ( mFlagSDMountedEventReceived) {
						if ( Utils.getInstance().isSaveFileEmpty()) {
							showDialog( DIALOG_SDCARD_MOUNTED_NO_SETLIST_FOUND );
						} else {
							showDialog( DIALOG_SDCARD_MOUNTED_SETLIST_FOUND );
						}
						mFlagSDMountedEventReceived = false;
					}
				} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
					if (mFlagLastSDMountUnmountEvent == 0) {
						mFlagLastSDMountUnmountEvent = 1;
						showDialog( DIALOG_SDCARD_UNMOUNTED );
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media broadcasts carry file: data URIs, and a filter without a matching data scheme
		// would not receive them.
		filter.addDataScheme("file");
		registerReceiver(mSDStateListener, filter);

		// hasInit lives in the Utils singleton, so the data file is parsed once per process. Later
		// creations only reflect whether that load is still running.
		if ( !Utils.getInstance().hasInit ) {
			Utils.getInstance().hasInit = true;

			disableSetlistControls();

			// Parsing runs off the UI thread. fileLoadCompleteHandler was created on the UI
			// thread, so its handling of arg1 = 1, which restores the saved setlist, runs there.
			new Thread(new Runnable() {
				public void run() {
					Utils.getInstance().parseDataFile();
					Utils.getInstance().setLedTypes();
					
					Message msg = new Message(); 
					msg.arg1 = 1; 	// <-- first load
					fileLoadCompleteHandler.sendMessage(msg);
				}
			}).start();
		} else {
			// A load started by an earlier instance may still be running, so the controls stay
			// disabled until fileLoadCompleteHandler runs.
			if ( Utils.getInstance().isLoadingFile ) {
				disableSetlistControls();
			} else {

				TextView tv = (TextView)findViewById(R.id.loadingMessage);
				tv.setVisibility( View.INVISIBLE );
			}
		}
		
		// Installed for every thread in the process, including the parsing threads started here.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
		
		TelephonyManager phoneManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Lets an incoming call stop playback. onDestroy removes the listener again.
		phoneManager.listen(myCallListener,PhoneStateListener.LISTEN_CALL_STATE);

		// Construct the LicenseCheckerCallback. The library calls this when done.
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();

		//Construct the LicenseChecker with a Policy.
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), Secure.getString(getContentResolver(), Secure.ANDROID_ID))),
				BASE64_PUBLIC_KEY); // Your public licensing key.

		// Must be created here on the UI thread before doCheck, because the license callbacks post
		// through it.
		mHandler = new Handler();
		
		doCheck();

	}

	/**
	 * The activity builds each managed dialog once per id and then reuses it. Ids that are not
	 * listed return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
			case DIALOG_NO_SDCARD:
				dialog = createInfoDialog(R.string.msg_no_sd_card);
				break;
			case DIALOG_SDCARD_MOUNTED_NO_SETLIST_FOUND:
				dialog = createInfoDialog(R.string.msg_sd_card_mounted_no_setlist_found);
				break;
			case DIALOG_SDCARD_MOUNTED_SETLIST_FOUND:
				dialog = createSDMountedDialog(R.string.msg_sd_card_mounted_setlist_found);
				break;			
			case DIALOG_SDCARD_UNMOUNTED:
				dialog = createSDUnMountedDialog(R.string.msg_sd_card_unmounted);
				break;			
			// Buy opens the store page for this package; quit and cancel both finish the activity.
			case DIALOG_LICENSING:
				//Dialog to show to non-licensed users. Prompts for buying the app.
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body)
				.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://market.android.com/details?id=" + getPackageName()));
						startActivity(marketIntent);
					}
				})
				.setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
									finish();
							}
						})
						.create();
		}
		
		return dialog;
	}


	/**
	 * OK clears the Utils data and reparses it on a worker thread. Message arg1 = 2 makes
	 * fileLoadCompleteHandler select setlist 0 instead of the saved one.
	 */
	private Dialog createSDUnMountedDialog(int messageStrId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(messageStrId);
		builder.setPositiveButton(getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Sets Utils.isLoadingFile before the thread starts, so a recreated activity
					// keeps the controls disabled until the load ends.
					disableSetlistControls();
					
					// Reset the Utils singleton
					Utils.getInstance().reinit();
					
					new Thread(new Runnable() {
						public void run() {
							Utils.getInstance().parseDataFile();
							Utils.getInstance().setLedTypes();
							
							Message msg = new Message(); 
							msg.arg1 = 2;	// <-- not the first load, but reloading
							fileLoadCompleteHandler.sendMessage(msg);
						}
					}).start();
				}
			});
		AlertDialog dialog = builder.create();

		return dialog;
	}
	
	/**
	 * Yes reloads the data from the newly mounted card, the same way the unmounted dialog's OK
	 * does; no keeps the data already loaded.
	 */
	private Dialog createSDMountedDialog(int messageStrId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(messageStrId);
		builder.setPositiveButton(getString(R.string.yes),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					disableSetlistControls();
					
					// Reset the Utils singleton
					Utils.getInstance().reinit();
					
					new Thread(new Runnable() {
						public void run() {
							Utils.getInstance().parseDataFile();
							Utils.getInstance().setLedTypes();
							
							Message msg = new Message(); 
							msg.arg1 = 2;	// <-- not the first load, but reloading
							fileLoadCompleteHandler.sendMessage(msg);
						}
					}).start();
				}
			});
		
		builder.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		AlertDialog dialog = builder.create();

		return dialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private Dialog createInfoDialog(int messageStrId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(messageStrId);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();

		return dialog;
	}

	/**
	 * Returns the sub-beat values for the current pattern. For example, code 3 gives {1, 2, 1}.
	 * For beat values 2 and 4 the array length equals getNumSubBeats for the same code, and beat
	 * value 8 always gives {1}. A code outside 0 to 5 returns null.
	 */
	private int[] getSubBeatStates() {
		int[] subBeatStates = null;

		switch (mBeatValueIndex) {
			case 0:
			case 1:
				switch (mBeatCode) {
					case 0:
						subBeatStates = new int[] { 1 };
						break;
					case 1:
						subBeatStates = new int[] { 1, 1 };
						break;
					case 2:
						subBeatStates = new int[] { 1, 1, 1 };
						break;
					case 3:
						subBeatStates = new int[] { 1, 2, 1 };
						break;
					case 4:
						subBeatStates = new int[] { 1, 1, 1, 1 };
						break;
					case 5:
						subBeatStates = new int[] { 1, 2, 2, 1 };
						break;
				}

				break;
			case 2:
				subBeatStates = new int[] { 1 };
				break;
		}
		return subBeatStates;
	}

	/**
	 * Copies the types of the first mNumBeats LEDs; those slots must not be null.
	 */
	private int[] getLedsTypes() {
		int[] ledsTypes = new int[mNumBeats];

		for (int i = 0; i < mNumBeats; i++) {
			ledsTypes[i] = mLEDs[i].getType();
		}

		return ledsTypes;
	}

	/**
	 * For beat values 2 and 4, each beat takes its LED's type. For 8, beats come in groups of
	 * three led by LED i. Code 0 sets both followers to 2. Code 1 sets both followers to 2 when
	 * the lead is 2 and to 1 otherwise. Code 2 sets the second beat to 2 and the third to 2 or 1
	 * like code 1. For example, 6/8 with code 2 and lead types 1 and 2 gives {1, 2, 1, 2, 2, 2}.
	 */
	private int[] getBeatStates() {
		int[] beatStates = new int[mNumBeats];

		switch (mBeatValue) {
			case 4:
			case 2:
				for (int i = 0; i < mNumBeats; i++) {
					beatStates[i] = mLEDs[i].getType();
				}
				break;
			// The loop writes indexes i + 1 and i + 2, so mNumBeats must be a multiple of three.
			case 8:
				switch (mBeatCode) {
					case 0:
						for (int i = 0; i < mNumBeats; i = i + 3) {
							beatStates[i] = mLEDs[i].getType();
							beatStates[i + 1] = 2;
							beatStates[i + 2] = 2;
						}
						break;
					case 1:
						for (int i = 0; i < mNumBeats; i = i + 3) {
							int type = mLEDs[i].getType();
							beatStates[i] = type;
	
							if (type == 2) {
								beatStates[i + 1] = 2;
								beatStates[i + 2] = 2;
							} else {
								beatStates[i + 1] = 1;
								beatStates[i + 2] = 1;
							}
						}
						break;
					case 2:
						for (int i = 0; i < mNumBeats; i = i + 3) {
							int type = mLEDs[i].getType();
							beatStates[i] = type;
	
							beatStates[i + 1] = 2;
	
							if (type == 2) {
								beatStates[i + 2] = 2;
							} else {
								beatStates[i + 2] = 1;
							}
						}
						break;
				}
				break;
		}

		return beatStates;
	}

	/**
	 * Returns the number of sub-beats per beat: codes 0 to 5 give 1, 2, 3, 3, 4 and 4, beat value
	 * 8 gives 1, and an unknown code gives 0.
	 */
	private int getNumSubBeats() {
		int numSubBeats = 0;

		switch (mBeatValueIndex) {
			case 0:
			case 1:
				switch (mBeatCode) {
					case 0:
						numSubBeats = 1;
						break;
					case 1:
						numSubBeats = 2;
						break;
					case 2:
						numSubBeats = 3;
						break;
					case 3:
						numSubBeats = 3;
						break;
					case 4:
						numSubBeats = 4;
						break;
					case 5:
						numSubBeats = 4;
						break;
				}
				break;
			case 2:
				numSubBeats = 1;
				break;
		}
		return numSubBeats;
	}

	/**
	 * Views have a size only after layout, so the dial geometry is measured here on the first
	 * focus change, not in onCreate. mInitDone limits this to once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (!mInitDone) {
			mInitDone = true;

			int[] location = new int[2];
			mTempoDial.getLocationOnScreen(location);

			mTempoDialCX = location[0] + mTempoDial.getWidth() / 2;
			mTempoDialCY = location[1] + mTempoDial.getHeight() / 2;
			mTempoDialRadius = mTempoDial.getWidth() / 2;

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Copies the dial's current placement before switching to MATRIX scaling, so rotations
			// start from the same position and setImageMatrix takes effect.
			mTempoDialMatrix = new Matrix(mTempoDial.getImageMatrix());
			mTempoDial.setScaleType(ScaleType.MATRIX);

			// The adapter is created here, so code that may run earlier (onResume,
			// fileLoadCompleteHandler) checks it for null.
			mSonglistAdapter = new SonglistAdapter();
			mSonglistGallery.setAdapter( mSonglistAdapter );
			int currentIndex = Utils.getInstance().getCurrentSongIndex();
			if ( currentIndex != -1 ) {
				mSonglistGallery.setSelection( currentIndex );
			}
			
			// A click loads a song only when the clicked item is the one already selected. No
			// selection (-1) is treated as position 0.
			mSonglistGallery.setOnItemClickListener( new Gallery.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					int selectedPos = parent.getSelectedItemPosition();
					if ( selectedPos == -1) {
						selectedPos = 0;
					}
					
					if ( position == selectedPos ) {
						loadSong( mSonglistAdapter.getItem(selectedPos) );
						Utils.getInstance().setCurrentSongIndex( position );
						mSonglistAdapter.notifyDataSetChanged();
					}					
				}
			});
		}
	}

	/**
	 * Records whether playback was running and stops it; stopping clears mCurrentSong, so the song
	 * is assigned only afterwards. The new meter is applied before mAnim1 so the animation picks
	 * the right layout, and mAnim2 then applies the song's LED types and restarts playback.
	 */
	private void loadSong(Song song) {
		mRestartPlayback = (mService != null && mService.isPlaying());
		stopPlayback();

		mCurrentSong = song;

		setTempo(mCurrentSong.mTemp);
		setNumBeats(Utils.getNumBeatsFromCode(mCurrentSong.mMeterCode));
		setBeatValue( Utils.getBeatValueFromCode(mCurrentSong.mMeterCode), mCurrentSong.mBeatCode);
		mLEDLayout.startAnimation(mAnim1);

		setTimeSignaturesSelection(getTableItem(mNumBeats, mBeatValue));
	}

	/**
	 * Clamps the value to the range 10 to 400, so 405 becomes 400 and 3 becomes 10, before showing
	 * it.
	 */
	private void setTempo(int newTemp) {
		mTemp = newTemp;
		if (mTemp > 400) {
			mTemp = 400;
		} else if (mTemp < 10) {
			mTemp = 10;
		}
		mTempoView.setText("" + mTemp);
	}

	/**
	 * Walks backward from the newest interval, which the dial listener stored at
	 * mTimeIntervalsIndex just before this call, and stops at an empty slot or at a gap over 6000
	 * ms. For intervals 500, 520 and 480 the mean is 500 ms, giving a tempo of 60000 / 500 = 120.
	 */
	private void setTapTempo() {
		int validIntervalsTotal = 0;
		double validIntervalsSum = 0.0;
		int i = mTimeIntervalsIndex;

		for (int counter=0; counter < NUM_TEMPODIAL_TAP_TIME_INTERVALS; counter++) {
			if (mTimeIntervals[i] > 6000 || mTimeIntervals[i] == 0) {
				// Only taps less than 6 seconds apart are considered. If longer, then taps are ignored.
				break;
			}

			validIntervalsSum += mTimeIntervals[i];
			validIntervalsTotal++;

			i--;

			// Walks backwards from the newest interval, wrapping around the ring buffer.
			if (i < 0) {
				i = NUM_TEMPODIAL_TAP_TIME_INTERVALS - 1;
			}
		}
		// If the newest interval is already invalid the tempo stays unchanged, which also avoids
		// dividing by zero.
		if ( validIntervalsTotal > 0) {
			double average = (double)(validIntervalsSum/(double)validIntervalsTotal);
			setTempo( (int)(60000/(double)average));
		}
	}
	
	/**
	 * Highlights the cell, then parses its text, so "6/8" gives 6 beats and beat value 8. The
	 * previous meter is read from the labels. Only a change, or forceRestart, stops playback,
	 * notes whether to resume it, and starts the layout animation.
	 */
	private void onTimeSignatureClick(TextView tv, boolean forceRestart) {
		setTimeSignaturesSelection(tv);

		String timeSigString = mTimeSignaturesItemSelected.getText().toString();
		int separaterIdx = timeSigString.indexOf("/");
		int numBeats = Integer.parseInt(timeSigString.substring(0, separaterIdx));
		int beatValue = Integer.parseInt(timeSigString.substring(separaterIdx + 1, timeSigString.length()));

		int numBeatsPrev = Integer.parseInt(mNumBeatsLabelView.getText().toString());
		int beatValuePrev = Integer.parseInt(mBeatValueLabelView.getText().toString());

		// A new beat value resets the pattern to 0, because the old code may not exist in the new
		// row. A change in the beat count alone keeps the pattern.
		if ((beatValuePrev != beatValue || numBeatsPrev != numBeats) || forceRestart ) {
			// Reset beat pattern to 0 index if beat value is changed.
			if (beatValuePrev != beatValue) {
				setBeatValue(beatValue, 0);
			}

			setNumBeats(numBeats);

			mRestartPlayback = (mService != null && mService.isPlaying());
			stopPlayback();

			mLEDLayout.startAnimation(mAnim1);
		}
	}
	
	/**
	 * Resets every cell to the unselected color before highlighting the given one, so exactly that
	 * cell stands out.
	 */
	private void setTimeSignaturesSelection(TextView tv) {
		Resources resources = getResources();
		int colorTextNormal = resources.getColor(R.color.text_unselected);

		for (int i = 0; i < mTimeSignaturesTableView.getChildCount(); i++) {
			TableRow tr = (TableRow) mTimeSignaturesTableView.getChildAt(i);
			for (int j = 0; j < tr.getChildCount(); j++) {
				TextView tvi = (TextView)tr.getChildAt(j);
				tvi.setTextColor(colorTextNormal);
			}
		}

		mTimeSignaturesItemSelected = tv;
		mTimeSignaturesItemSelected.setTextColor(resources.getColor( R.color.text_normal ) );
	}
	
	/**
	 * Updates the row index and the beat-value image together. A beat value other than 2, 4 or 8
	 * keeps the previous row.
	 */
	private void setBeatValue(int beatValue, int beatCode) {
		mBeatValue = beatValue;
		mBeatValueLabelView.setText("" + mBeatValue);
		
		switch (mBeatValue) {
			case 2:
				mBeatValueIndex = 0;
				mTempoBeatValueView.setImageResource(R.drawable.beatvalue_2);
				break;
			case 4:
				mBeatValueIndex = 1;
				mTempoBeatValueView.setImageResource(R.drawable.beatvalue_4);
				break;
			case 8:
				mBeatValueIndex = 2;
				mTempoBeatValueView.setImageResource(R.drawable.beatvalue_3);
				break;
		}

		// A code that does not exist in the new row falls back to 0. For example, beat value 8
		// with code 4 becomes 0, because row 2 has only three images.
		if ( beatCode < 0 || beatCode > (mBeatPatternImages[mBeatValueIndex].length - 1)) {
			mBeatCode = 0;
		} else {
			mBeatCode = beatCode;
		}

		mBeatPatternView.setImageResource(mBeatPatternImages[mBeatValueIndex][mBeatCode]);
	}

	private void setNumBeats(int numBeats) {
		mNumBeats = numBeats;
		mNumBeatsLabelView.setText("" + mNumBeats);
	}
		
	/**
	 * Works only while playing. Clearing mCurrentSong makes startPlayback build a fresh Song from
	 * the current controls and send it to the service.
	 */
	private void restartPlayback() {
		if (mService != null && mService.isPlaying()) { 
			mCurrentSong = null;
			startPlayback();
		}
	}

	/**
	 * Rows 0 to 3 of the table hold /2, rows 4 to 7 hold /4, each with five cells per row, and row
	 * 8 holds /8 in steps of three beats. For example, 7/4 gives x = 6 % 5 = 1 and y = 6 / 5 + 4 =
	 * 5, and 9/8 gives row 8, cell 2. Any other beat value gives cell (0, 0).
	 */
	private TextView getTableItem(int numBeats, int beatValue) {
		int tableItemX = 0, tableItemY = 0;

		switch (beatValue) {
			case 2:
				tableItemX = (numBeats - 1) % 5;
				tableItemY = (numBeats - 1) / 5;
				break;
			case 4:
				tableItemX = (numBeats - 1) % 5;
				tableItemY = ((numBeats - 1) / 5) + 4;
				break;
			// Assumes the beat count of an /8 meter is a multiple of three.
			case 8:
				tableItemY = 8;
				tableItemX = numBeats / 3 - 1;
				break;
		}

		TableRow tr = (TableRow) mTimeSignaturesTableView.getChildAt(tableItemY);
		TextView tv = (TextView) tr.getChildAt(tableItemX);

		return tv;
	}

	/**
	 * Looks up the thirteen LED ids inside the current layout only; ids that layout does not
	 * contain leave null slots.
	 */
	private void initLEDs() {
		mLEDs[0] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton1);
		mLEDs[1] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton2);
		mLEDs[2] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton3);
		mLEDs[3] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton4);
		mLEDs[4] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton5);
		mLEDs[5] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton6);
		mLEDs[6] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton7);
		mLEDs[7] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton8);
		mLEDs[8] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton9);
		mLEDs[9] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton10);
		mLEDs[10] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton11);
		mLEDs[11] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton12);
		mLEDs[12] = (LEDButton) mLEDLayout.findViewById(R.id.ledButton13);

		for (int i = 0; i < mLEDs.length; i++) {
			if (mLEDs[i] != null) {
				// In /8 only the first LED of each group of three gets a click listener; the other
				// two are set by mOnLEDListener.
				if (mBeatValue != 8 || i % 3 == 0) {
					mLEDs[i].setOnClickListener(mOnLEDListener);
				}

				mLEDs[i].init();
			}
		}
	}

	/**
	 * Saves the settings so onCreate can restore them.
	 */
	@Override
	protected void onPause() {
		mPreferences.setTemp(mTemp);
		mPreferences.setNumBeats(mNumBeats);
		mPreferences.setBeatValue(mBeatValue);
		mPreferences.setBeatCode(mBeatCode);

		// Writes one digit per slot, and a "0" for missing slots, so each digit keeps its slot
		// position when onCreate reads it back.
		String ledsStates = "";
		for (int i = 0; i < mLEDs.length; i++) {
			if (mLEDs[i] != null) {
				ledsStates += mLEDs[i].getType();
			} else {
				ledsStates += "0";
			}
		}
		mPreferences.setLedsStates(ledsStates);
		
		// Drops any queued blink-off so it cannot fire while the activity is paused, then darkens
		// the LEDs.
		mLedsHandler.removeCallbacksAndMessages(null);
		clearLeds();

		unbindService(this);

		// The service is stopped only when the activity is finishing and not playing, so running
		// playback continues in the background.
		if (isFinishing() && mService != null && !mService.isPlaying() ) {
			stopService(new Intent(this, PlaybackService.class));
		}
		
		super.onPause();
	}

	/**
	 * An unlicensed result finishes the activity.
	 */
	@Override
	protected void onResume() {
		if ( !isLicensed ) {
			finish();
		}
		
		super.onResume();
		
		// Binds on every resume, matching the unbind in onPause.
		Intent serviceIntent = new Intent(this, PlaybackService.class);
		bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

		if (mSonglistAdapter != null) {
			mSonglistAdapter.notifyDataSetChanged();
		}
		
		int position = Utils.getInstance().getCurrentSongIndex();
		if (mSonglistGallery != null && position != -1) {
			mSonglistGallery.setSelection( position );
		}
				
		// If Utils holds a current song, its meter is applied directly, without animation.
		// setBeatValue runs first so mBeatValueIndex is correct when the layout is chosen.
		mCurrentSong = Utils.getInstance().getCurrentSong();
		if ( mCurrentSong != null ) {
			setTempo(mCurrentSong.mTemp);
			setBeatValue(Utils.getBeatValueFromCode(mCurrentSong.mMeterCode), mCurrentSong.mBeatCode);
			setNumBeats(Utils.getNumBeatsFromCode(mCurrentSong.mMeterCode));

			mLEDLayout.setVisibility(View.GONE);
			mLEDLayout = (LinearLayout)findViewById(mLEDLayouts[mBeatValueIndex][mNumBeats - 1]);
			mLEDLayout.setVisibility(View.VISIBLE);
			initLEDs();
			for (int i = 0; i < mNumBeats; i++) {
				mLEDs[i].setType(mCurrentSong.mLedsTypes[i]);
			}
		}
	}

	/**
	 * Any failure while unregistering the receiver is ignored so the rest of the teardown still
	 * runs.
	 */
	@Override
	protected void onDestroy() {
		if (mMessenger != null) {
			mMessenger = null;
		}

		try {
			unregisterReceiver(mSDStateListener);
		} catch (Exception e) {
			//Do nothing...
		}

		mChecker.onDestroy();

		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(myCallListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private OnClickListener mOnSetlistListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent setlistsIntent = new Intent( TempoActivity.this, SetlistsActivity.class);
			startActivityForResult( setlistsIntent, SUBACTIVITY_RESULT_CODE_SETLIST );
		}
	};

	/**
	 * Passes the current settings to the save screen, with the meter packed into one code by
	 * Utils.getMeterCode and the beat, sub-beat and LED arrays from the helpers above.
	 */
	private OnClickListener mOnAddToSetlistListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent saveIntent = new Intent(TempoActivity.this, SaveSongActivity.class);

			saveIntent.putExtra("tempo", mTemp);
			saveIntent.putExtra("meter_code", Utils.getMeterCode(mBeatValue, mNumBeats));
			saveIntent.putExtra("beat_code", mBeatCode);
			saveIntent.putExtra("num_beats", mNumBeats);
			saveIntent.putExtra("num_subbeats", getNumSubBeats());
			saveIntent.putExtra("beat_states", getBeatStates());
			saveIntent.putExtra("subbeat_states", getSubBeatStates());
			saveIntent.putExtra("leds_types", getLedsTypes());

			startActivity(saveIntent);
		}
	};
	
	/**
	 * Needs a selection that is not the first item. The index in Utils is updated before
	 * notifyDataSetChanged so the highlight moves to the new song.
	 */
	private OnClickListener mOnPrevSongListener = 
		new View.OnClickListener() {
			public void onClick(View v) {
				int pos = mSonglistGallery.getSelectedItemPosition();
	
				if ( pos != -1 && pos > 0) {
					Utils.getInstance().setCurrentSongIndex( pos - 1);
					mSonglistAdapter.notifyDataSetChanged();
					mSonglistGallery.setSelection(pos-1, true);
					loadSong( mSonglistAdapter.getItem(pos-1) );
				}
			}
		};
	
	/**
	 * Same as the previous-song listener, bounded by the last position of the adapter.
	 */
	private OnClickListener mOnNextSongListener = 
		new View.OnClickListener() {
			public void onClick(View v) {
				int pos = mSonglistGallery.getSelectedItemPosition();
	
				if ( pos != -1 && pos < mSonglistGallery.getAdapter().getCount() - 1) {
					Utils.getInstance().setCurrentSongIndex( pos + 1);
					mSonglistAdapter.notifyDataSetChanged();
					mSonglistGallery.setSelection(pos+1, true);
					loadSong( mSonglistAdapter.getItem(pos+1) );
				}
			}
		};

	/**
	 * The choice is saved in Prefs so onCreate restores it.
	 */
	private OnClickListener mOnToggleSetlistListener = 
		new View.OnClickListener() {
			public void onClick(View v) {
				if (mSetListLayout.isShown()) {
					mToggleSetlistButton.setChecked(false);
					mSetListLayout.setVisibility(View.INVISIBLE);
					mPreferences.setSetlistVisibility(false);
				} else {
					mToggleSetlistButton.setChecked(true);
					mSetListLayout.setVisibility(View.VISIBLE);
					mPreferences.setSetlistVisibility(true);
				}
			}
		};

	/**
	 * A first tap only records its time. Each later tap adds an interval, recomputes the tempo by
	 * tapping, and restarts playback. Dragging steps the tempo by one per move of more than one
	 * degree. Returning true keeps the move and release events of the gesture coming to this
	 * listener.
	 */
	private OnTouchListener mOnTempoDialTouchListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean retVal = false;

				int x = (int)event.getRawX();
				int y = (int)event.getRawY();

				// validX is true inside the dial's radius. invalidX is true beyond half the
				// radius, since r²/4 equals (r/2)², so drags count only in the ring between. For r
				// = 200 that is a distance of 100 to 200 pixels from the center.
				boolean validX = ((x - mTempoDialCX) * (x - mTempoDialCX) + (y - mTempoDialCY) * (y - mTempoDialCY)) < mTempoDialRadius * mTempoDialRadius; 
				boolean invalidX = ((x - mTempoDialCX) * (x - mTempoDialCX) + (y - mTempoDialCY) * (y - mTempoDialCY)) > mTempoDialRadius * mTempoDialRadius / 4.0f;

				float tempDegrees;

				switch ( event.getAction()) {
					// Stores the interval in the slot that setTapTempo reads as the newest, and
					// only then advances the ring index, wrapping from 9 to 0.
					case MotionEvent.ACTION_DOWN:
						if ( mFirstTap ) {
							mLastPressedTime = System.currentTimeMillis();
							mFirstTap = false;
						} else {
							mTimeIntervals[mTimeIntervalsIndex] = System.currentTimeMillis() - mLastPressedTime;
							setTapTempo();

							mTimeIntervalsIndex++;
							if ( mTimeIntervalsIndex == NUM_TEMPODIAL_TAP_TIME_INTERVALS) {
								mTimeIntervalsIndex = 0;
							}

							mLastPressedTime = System.currentTimeMillis();
							restartPlayback();
						}
						// Converts the finger angle into the dial's rotation frame. For example, a
						// point straight above the center gives 90 - 90 + 360 = 360, then 0.
						tempDegrees = getTempoDialAngleDegrees(mTempoDialCX, x, mTempoDialCY, y) - 90.0f + 360.0f;
						mStartRotateDegrees = -(tempDegrees % 360.0f);
						retVal = true;
						break;
					case MotionEvent.ACTION_MOVE:
						if ( validX && invalidX ) {
							tempDegrees = getTempoDialAngleDegrees(mTempoDialCX, x, mTempoDialCY, y) - 90.0f + 360.0f;
							float rotateDegrees = -(tempDegrees % 360.0f);
							float diffDegrees = rotateDegrees - mStartRotateDegrees;

							// Each step changes the tempo by exactly 1 whatever the size of the
							// angle, with the direction taken from the sign of the difference.
							if ( diffDegrees > 1 || diffDegrees < -1 ) {
								mStartRotateDegrees = rotateDegrees;

								mRotateDegrees += diffDegrees;
								rotateTempoDial( mRotateDegrees);

								if ( diffDegrees > 0) {
									setTempo(mTemp + 1);
								} else {
									setTempo(mTemp - 1);
								}
								// Turning the dial breaks any tap sequence, so the next tap starts
								// a new one without the old intervals.
								mFirstTap = true;
								java.util.Arrays.fill(mTimeIntervals, 0);

								if (System.currentTimeMillis() - mLastRestartTime > 1000) {	// restart at most once per second while turning
									restartPlayback();
									mLastRestartTime = System.currentTimeMillis();								
								} 
							}
						}
						retVal = true;
						break;
					// Release applies the final tempo to running playback.
					case MotionEvent.ACTION_UP:
						restartPlayback();
						retVal = true;
						break;
				}
				return retVal;
			}
		};

	private OnClickListener mOnInfoListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent settingsIntent = new Intent( TempoActivity.this, SettingsActivity.class);
			startActivity(settingsIntent);
		}
	};

	private OnCheckedChangeListener mOnVolumeChangedListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	if ( mService != null) {
    			mService.setMute(isChecked);
        	}
		}
	};
	
	/**
	 * Wraps past the last pattern of the row, so with beat value 4 code 5 becomes 0 and with beat
	 * value 8 code 2 becomes 0.
	 */
	private OnClickListener mOnNextBeatPatternListener = new View.OnClickListener() {
		public void onClick(View v) {
			mBeatCode++;
			if (mBeatCode > mBeatPatternImages[mBeatValueIndex].length - 1) {
				mBeatCode = 0;
			}

			mBeatPatternView.setImageResource(mBeatPatternImages[mBeatValueIndex][mBeatCode]);

			restartPlayback();
		}
	};
	
	/**
	 * Wraps below zero to the last pattern of the current row.
	 */
	private OnClickListener mOnPrevBeatPatternListener = new View.OnClickListener() {
		public void onClick(View v) {
			mBeatCode--;
			if (mBeatCode < 0) {
				mBeatCode = mBeatPatternImages[mBeatValueIndex].length - 1;
			}
			mBeatPatternView.setImageResource(mBeatPatternImages[mBeatValueIndex][mBeatCode]);
			restartPlayback();
		}
	};

	private OnClickListener mOnTimeSignaturesItemClickListener = new View.OnClickListener() {
		public void onClick( View v) {
			onTimeSignatureClick( (TextView)v, false);
		}
	};

	private View.OnTouchListener mTimeSignaturesTouchListener = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
	/**
	 * Highlights the cell for the current meter. Because the meter does not change,
	 * onTimeSignatureClick does not restart anything.
	 */
	private OnClickListener mBeatConfigListener = new View.OnClickListener() {
		public void onClick(View v) {
			onTimeSignatureClick( getTableItem( mNumBeats, mBeatValue), false);
			mTimeSignaturesView.setVisibility(View.VISIBLE);
		}
	};

	private OnClickListener mCloseButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			mTimeSignaturesView.setVisibility(View.GONE);
		}
	};

	/**
	 * Message 1 is the immediate single step of +1. Message 0 arrives after 500 ms of holding,
	 * cancels any pending step, jumps to the next multiple of ten and reschedules itself every 500
	 * ms. Message 2 applies the new tempo to running playback.
	 */
	private Handler mTempoIncreaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					removeMessages(1);

					// Rounds up to the next multiple of ten, so 123 gives 130 and 130 gives 140.
					int temp = (mTemp + 10) / 10 * 10;
					setTempo(temp);
					sendEmptyMessageDelayed(0, 500);
					mLongPressFlag = true;
					sendEmptyMessage(2);
					
					break;
				case 1:
					setTempo(mTemp+1);
					mLongPressFlag = false;
					sendEmptyMessage(2);
					break;
				case 2:
					restartPlayback();
					break;
			}
		}
	};

	private boolean mLongPressFlag = false;

	/**
	 * Press queues the immediate step and the delayed repeat. Release or cancel empties both tempo
	 * handlers, which ends any repeat.
	 */
	private OnTouchListener mTempoIncreaseTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTempoIncreaseHandler.sendEmptyMessageDelayed(0, 500);
					mTempoIncreaseHandler.sendEmptyMessage(1);
					v.setPressed(true);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mTempoDecreaseHandler.removeCallbacksAndMessages(null);
					mTempoIncreaseHandler.removeCallbacksAndMessages(null);
					v.setPressed(false);
					break;
			}
			return true;
		}
	};

	/**
	 * Same scheme as the increase handler, but the long press steps down to the previous multiple
	 * of ten.
	 */
	private Handler mTempoDecreaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					removeMessages(1);

					int temp;
					// 123 gives 120, while 120 gives 110; setTempo stops the descent at 10.
					if ((mTemp % 10) > 0) {
						temp = (mTemp / 10) * 10;
					} else {
						temp = ((mTemp - 10) / 10) * 10;
					}

					setTempo(temp);
					sendEmptyMessageDelayed(0, 500);
					mLongPressFlag = true;
					sendEmptyMessage(2);
					
					break;
				case 1:
					setTempo(mTemp-1);
					mLongPressFlag = false;
					sendEmptyMessage(2);
					break;
				case 2:
					restartPlayback();
					break;
			}
		}
	};

	private OnTouchListener mTempoDecreaseTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTempoDecreaseHandler.sendEmptyMessageDelayed(0, 500);
					mTempoDecreaseHandler.sendEmptyMessage(1);
					v.setPressed(true);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mTempoIncreaseHandler.removeCallbacksAndMessages(null);
					mTempoDecreaseHandler.removeCallbacksAndMessages(null);
					v.setPressed(false);
					break;
			}
			return true;
		}
	};

	/**
	 * Cycles the clicked LED's type through 0, 1 and 2.
	 */
	private OnClickListener mOnLEDListener = new View.OnClickListener() {
		public void onClick(View v) {
			LEDButton ledButton = (LEDButton) v;

			// Cycle the LED type: 0 -> 1 -> 2 -> 0
			switch (ledButton.getType()) {
				case 0:
					ledButton.setType(1);
					break;
				case 1:
					ledButton.setType(2);
					break;
				case 2:
					ledButton.setType(0);
					break;
			}

			// In /8 the followers of every group are recomputed from their lead: 2 if the lead is
			// 2, otherwise 1. The walk stops at the first null slot, so the layout must hold whole
			// groups of three.
			if (mBeatValue == 8) {
				int i = 0;

				while (mLEDs[i] != null) {
					if (mLEDs[i].getType() == 2) {
						mLEDs[i + 1].setType(2);
						mLEDs[i + 2].setType(2);
					} else {
						mLEDs[i + 1].setType(1);
						mLEDs[i + 2].setType(1);
					}

					i += 3;
				}
			}

			restartPlayback();
		}
	};

	/**
	 * Shows the songs of the current setlist from Utils. A null list shows as empty.
	 */
	private class SonglistAdapter extends BaseAdapter {
		private ArrayList<Song> mSongs;

		SonglistAdapter() {
			mSongs = Utils.getInstance().getCurrentSongsList();
		}

		@Override
		public int getCount() {
			return mSongs == null ? 0 : mSongs.size();
		}

		@Override
		public Song getItem(int position) {
			return mSongs == null ? null : mSongs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Fetches the list from Utils again before refreshing, so a reloaded or switched setlist
		 * appears.
		 */
		@Override
		public void notifyDataSetChanged() {
			mSongs = Utils.getInstance().getCurrentSongsList();

			super.notifyDataSetChanged();
		}

		/**
		 * Reuses convertView when it is given. Items are numbered from 1, for example "3. Title",
		 * and the current song uses the normal text color.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate( R.layout.horizontal_songlist_item, null);
			}

			Song song = mSongs.get(position);
			TextView tv = (TextView)convertView.findViewById( R.id.songTitle );
			tv.setEnabled( true );
			tv.setText(""+(position+1)+". " + song.mTitle);
			
			if (position == Utils.getInstance().getCurrentSongIndex()) {
				tv.setTextColor(getResources().getColor(R.color.text_normal));				
			} else {
				tv.setTextColor(getResources().getColor(R.color.text_unselected));				
			}
			
			// Each item takes half the gallery's width and its full height.
			convertView.setLayoutParams(new Gallery.LayoutParams( parent.getWidth() /2 , parent.getHeight()));
			
			return convertView;
		}
	}

	/**
	 * Runs on the UI thread when a parse finishes and re-enables everything that
	 * disableSetlistControls turned off.
	 */
	private Handler fileLoadCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 = 1 marks the first load, which restores the setlist saved in Prefs. A reload
			// after an SD change selects setlist 0.
			if ( msg.arg1 == 1) {
				Utils.getInstance().setCurrentSetlistIndex(mPreferences.getSetlist());
			} else {
				Utils.getInstance().setCurrentSetlistIndex(0);
			}

			// Full alpha (255) undoes the half-transparent 127 set while loading.
			mSetlistButton.setEnabled( true );
			mSetlistButton.getBackground().setAlpha(255);
			mPrevSongButton.setEnabled( true );
			mPrevSongButton.getBackground().setAlpha(255);
			mNextSongButton.setEnabled( true );
			mNextSongButton.getBackground().setAlpha(255);
			mAddToSetlistButton.setEnabled( true );
			mAddToSetlistButton.getBackground().setAlpha(255);
			mSonglistGallery.setVisibility(View.VISIBLE);
			
			if (mSonglistAdapter != null) {
				mSonglistAdapter.notifyDataSetChanged();
			}
			
			TextView tv = (TextView)findViewById(R.id.loadingMessage);
			tv.setVisibility( View.GONE );
			
			Utils.getInstance().isLoadingFile = false;
		}
	};

	/**
	 * Only a ringing call acts: it stops playback and unchecks the play button.
	 */
	PhoneStateListener myCallListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:

					break;

				case TelephonyManager.CALL_STATE_RINGING:
					// stop playback if currently in progress
					if ( mService != null && mService.isPlaying()) {
						stopPlayback();
						mPlayBtnView.setChecked(false);
					}
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:

					break;
			}

			super.onCallStateChanged(state, incomingNumber);
		}
	};	

	/**
	 * Setting isLoadingFile in the singleton lets a recreated activity see in onCreate that a load
	 * is still running.
	 */
	private void disableSetlistControls() {
		Utils.getInstance().isLoadingFile = true;
		
		mSetlistButton.setEnabled( false );
		mSetlistButton.getBackground().setAlpha(127);
		
		mPrevSongButton.setEnabled( false );
		mPrevSongButton.getBackground().setAlpha(127);
		
		mNextSongButton.setEnabled( false );
		mNextSongButton.getBackground().setAlpha(127);
		
		mAddToSetlistButton.setEnabled( false );
		mAddToSetlistButton.getBackground().setAlpha(127);

		mSonglistGallery.setVisibility(View.INVISIBLE);
		
		TextView tv = (TextView)findViewById(R.id.loadingMessage);
		tv.setVisibility( View.VISIBLE );		
	}

	/**
	 * The binder is cast to PlaybackService.PlaybackBinder, which requires the service to run in
	 * the same process. The play and mute buttons are synced to the service's state before being
	 * enabled.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = ((PlaybackService.PlaybackBinder) service).getService();
		mService.setMessenger( mMessenger );

		if (mService.isPlaying()) {
			mPlayBtnView.setChecked(true);
		} else {
			mPlayBtnView.setChecked(false);
		}
		mPlayBtnView.setEnabled(true);
		
		if (mService.isMuted()) {
			mVolumeButton.setChecked(true);
		} else {
			mVolumeButton.setChecked(false);			
		}
		mVolumeButton.setEnabled(true);
	}

	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	/**
	 * Builds a Song from the current controls only when none is set, so a song loaded from the
	 * setlist is sent unchanged.
	 */
	private void updateCurrentSong() {
		if (mCurrentSong == null) {
			mCurrentSong = new Song();
			mCurrentSong.mTemp = mTemp;
			mCurrentSong.mBeatCode = mBeatCode;
			mCurrentSong.mBeatStates = getBeatStates();
			mCurrentSong.mLedsTypes = getLedsTypes();
			mCurrentSong.mMeterCode = Utils.getMeterCode(mBeatValue, mNumBeats);
			mCurrentSong.mNumBeats = mNumBeats;
			mCurrentSong.mNumSubBeats = getNumSubBeats();
			mCurrentSong.mSubBeatStates = getSubBeatStates();
		}		
	}
	
	/**
	 * mService must be connected. The play button is disabled until then, restartPlayback checks
	 * for it, and mRestartPlayback is set only while it is connected.
	 */
	private void startPlayback() {
		updateCurrentSong();
		mService.play(mCurrentSong);
	}

	/**
	 * Clearing mCurrentSong makes the next start rebuild the song from the controls.
	 */
	private void stopPlayback() {
		if (mService != null) {
			mService.stop();
		}

		clearLeds();
		mCurrentSong = null;
	}
	
	private void clearLeds() {
		for (int i = 0; i < mLEDs.length; i++) {
			if (mLEDs[i] != null) {
				mLEDs[i].setState(0);
			}
		}
	}

	/**
	 * Rotates a copy of the base matrix by the total angle around (radius, radius) in view
	 * coordinates, which is the view's center when it is as tall as it is wide.
	 */
	private void rotateTempoDial(float degrees) {
		Matrix matrix = new Matrix(mTempoDialMatrix);
		matrix.postRotate(degrees, mTempoDialRadius, mTempoDialRadius);

		mTempoDial.setImageMatrix(matrix);
	}

	/**
	 * Returns the angle of (x, y) around (x0, y0) in degrees, counterclockwise from the right,
	 * with the screen y axis flipped. A point to the right gives 0, above gives 90, to the left
	 * gives 180, and the range is -90 to 270. When x equals x0, the division yields an infinity
	 * and atan returns ±90 degrees.
	 */
	private float getTempoDialAngleDegrees(float x0, float x, float y0, float y) {
		float degrees;

		if (x >= x0) {
			degrees = (float) Math.atan( (y - y0) / (x - x0) );
			degrees = -degrees;
		} else {
			degrees = (float) (Math.PI - (float) Math.atan( (y - y0) / (x - x0) ) );
		}

		degrees = (float) Math.toDegrees(degrees);

		return degrees;
	}
	
	/**
	 * The progress indicator stays visible until a callback calls displayResult.
	 */
	private void doCheck() {
			setProgressBarIndeterminateVisibility(true);
			mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	/**
	 * Hides the progress indicator through mHandler.
	 */
	private void displayResult(final String result) {
		mHandler.post(new Runnable() {
				public void run() {
						setProgressBarIndeterminateVisibility(false);
				}
		});
	}

	/**
	 * Each callback returns early once the activity is finishing. allow and applicationError leave
	 * isLicensed true, while dontAllow clears it and shows the licensing dialog.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow() {
				if (isFinishing()) {
						// Don't update UI if Activity is finishing.
						return;
				}
				isLicensed = true;
				// Should allow user access.
				displayResult(getString(R.string.allow));
		}

		public void dontAllow() {
				if (isFinishing()) {
						// Don't update UI if Activity is finishing.
						return;
				}
				isLicensed = false;
				
				displayResult(getString(R.string.dont_allow));
				// Should not allow access: show a dialog that takes the user to Market.
				showDialog(DIALOG_LICENSING);
		}

		public void applicationError(ApplicationErrorCode errorCode) {
				if (isFinishing()) {
						// Don't update UI if Activity is finishing.
						return;
				}
				isLicensed = true;
				// The license checker library was set up or called incorrectly.
				String result = String.format(getString(R.string.application_error),
						errorCode);
				displayResult(result);
		}
	}
}
