/*
 * Drives the main metronome screen, keeping the tempo, meter, beat value and subdivision as fields
 * and showing them through the tempo and meter buttons and a row of LED buttons chosen for the
 * current meter. Those settings are read from AppSettings in onCreate and written back in onPause.
 * onCreate starts PlaybackService and asks SongManager to load songs; onResume binds to the
 * service, and only once onServiceConnected runs are the play and mute buttons enabled. To play,
 * the current settings are packed into a SongData (prepareSong) and handed to the service, while
 * setlist navigation, tap tempo and AirTurn keys all feed into the same tempo and meter fields.
 */
package com.synotia.tempo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synotia.tempo.MyApplication;
import com.synotia.tempo.R;
import com.synotia.tempo.SongManager;
import com.synotia.tempo.SongManagerListener;
import com.synotia.tempo.StorageUtils;
import com.synotia.tempo.TempoColors;
import com.synotia.tempo.AppSettings;
import com.synotia.tempo.adapter.SetlistAdapter;
import com.synotia.tempo.model.SetlistEntry;
import com.synotia.tempo.model.SongData;
import com.synotia.tempo.views.AddSongButton;
import com.synotia.tempo.views.BeatButton;
import com.synotia.tempo.views.InfoButton;
import com.synotia.tempo.views.LEDButton;
import com.synotia.tempo.views.LedPanel;
import com.synotia.tempo.views.MuteButton;
import com.synotia.tempo.views.PlayButton;
import com.synotia.tempo.views.SetlistButton;
import com.synotia.tempo.views.SetlistNameView;
import com.synotia.tempo.views.SetlistNavButton;
import com.synotia.tempo.views.TempoAdjustButton;
import com.synotia.tempo.views.TempoButton;
import com.synotia.tempo.views.TempoView;

import java.util.ArrayList;
import java.util.UUID;

public class TempoActivity extends Activity implements ServiceConnection,
		SongManagerListener {
	/**
	 * LED row layouts indexed as [beatValueIndex][beatsPerMeasure - 1], so 4/4 picks row 1, column
	 * 3 (leds_layout_42_44) and 6/8 picks row 2, column 5 (leds_layout_68). Rows 0 and 1 cover
	 * numerators 1 to 13; the eighths row has layouts only at numerators 3, 6, 9 and 12, and every
	 * other slot holds -1.
	 */
	static final int[][] ledLayoutIds = {
			{ R.id.leds_layout_12_14, R.id.leds_layout_22_24,
					R.id.leds_layout_32_34, R.id.leds_layout_42_44,
					R.id.leds_layout_52_54, R.id.leds_layout_62_64,
					R.id.leds_layout_72_74, R.id.leds_layout_82_84,
					R.id.leds_layout_92_94, R.id.leds_layout_102_104,
					R.id.leds_layout_112_114, R.id.leds_layout_122_124,
					R.id.leds_layout_132_134 },
			{ R.id.leds_layout_12_14, R.id.leds_layout_22_24,
					R.id.leds_layout_32_34, R.id.leds_layout_42_44,
					R.id.leds_layout_52_54, R.id.leds_layout_62_64,
					R.id.leds_layout_72_74, R.id.leds_layout_82_84,
					R.id.leds_layout_92_94, R.id.leds_layout_102_104,
					R.id.leds_layout_112_114, R.id.leds_layout_122_124,
					R.id.leds_layout_132_134 },
			{ -1, -1, R.id.leds_layout_38, -1, -1, R.id.leds_layout_68, -1, -1,
					R.id.leds_layout_98, -1, -1, R.id.leds_layout_128 } };
	
	/**
	 * Static, so it outlives recreation of the activity; the missing-SD-card dialog in onCreate is
	 * shown at most once per process.
	 */
	private static boolean firstLaunch = true;
	/** Current tempo in bpm. */
	int tempo;
	/** Current number of beats of the meter. */
	int beatsPerMeasure;
	/** Current denominator of the meter. */
	int meterDenominator;
	/** Index of the current beat value: 0 for 2, 1 for 4, 2 for 8. */
	int beatValueIndex;
	/** Current beat subdivision. */
	int beatSubdivision;
	/** Current song. */
	SongData currentSong;
	/** Currently selected setlist. */
	SetlistEntry selectedSetlist;
	/** Playback service. */
	PlaybackService playbackService;
	/** Handles messages from the playback service. */
	private Messenger messenger;
	private Handler handler;
	private AppSettings settings;
	/** Adapter for the setlist. */
	SetlistAdapter setlistAdapter;
	/** Animation for removing the beat display row. */
	private Animation compressAnimation;
	/** Animation for adding a beat display row. */
	Animation uncompressAnimation;
	/** Timestamp of the last tap. */
	private long lastTapTime;
	/** Holds up to the last 10 tap intervals. */
	private long[] tapIntervals;
	/** Index into the tap interval array where last tap is stored. */
	private int tapIndex;
	float dimFactor;
	/** true if no taps have been received since the activity started. */
	boolean firstTap;
	/** true if playback needs to be resumed, false otherwise. */
	boolean resumePlayback;
	boolean mediaMounted;
	int storageState;

	private boolean airTurnEnabled;
	private AirTurnController airTurnController;
	
	PlayButton playButton;
	/** Tempo control button showing current tempo. */
	private TempoButton tempoButton;
	LinearLayout timeSignaturesDisplay;
	LinearLayout beatValuesDisplay;
	private TableLayout timeSignaturesTable;
	private TextView selectedMeterText;
	private ImageView beatValueImage;
	private TempoButton meterButton;
	BeatButton beatButton;
	private MuteButton muteButton;
	private TempoAdjustButton tempoIncreaseButton;
	private TempoAdjustButton tempoDecreaseButton;
	private AddSongButton addSongButton;
	private SetlistButton setlistButton;
	private InfoButton infoButton;
	ListView setlistView;
	private SetlistNameView setlistNameView;
	private SetlistNavButton prevSongButton;
	private SetlistNavButton nextSongButton;
	private LedPanel ledPanel;
	private View background;
	/** Layout holding the currently visible LED display. */
	LinearLayout currentBeatRow;
	/** Array for holding the current LED display. */
	LEDButton[] ledButtons;
	LEDButton ledButton0;
	private final int initialTempo = 100;
	float tapScale = 0.0f;
	/** Tag for Logging. */
	private final String logTag = TempoActivity.class.getSimpleName();
	boolean active = false;
	int pendingTapCount = 0;
	int tapCountLow = 0;
	int tapCountMid = 0;
	int tapCountHigh = 0;
	Rect hitRect = new Rect();
	boolean tapPending = false;

	PhoneStateListener phoneStateListener = new CallStateListener(this);
	/**
	 * Receiver for handling media related events. Needed to get notifications
	 * about SD card being added/removed.
	 */
	private BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);

	private View.OnClickListener setlistClickListener = new SetlistClickListener(this);
	private View.OnClickListener addSongClickListener = new AddSongClickListener(this);
	private View.OnTouchListener tempoTouchListener = new TempoTouchListener(this);
	private View.OnClickListener infoClickListener = new InfoClickListener(this);
	private CompoundButton.OnCheckedChangeListener muteCheckedListener = new MuteCheckedListener(this);
	private View.OnClickListener timeSignatureClickListener = new TimeSignatureClickListener(this);
	private View.OnTouchListener displayTouchListener = new DisplayTouchListener(this);
	private View.OnClickListener beatButtonClickListener = new BeatButtonClickListener(this);
	private View.OnClickListener beatValueClickListener = new BeatValueClickListener(this);
	private View.OnClickListener meterClickListener = new MeterClickListener(this);
	private View.OnClickListener closeTableListener = new CloseTableClickListener(this);
	private View.OnClickListener closeBeatValuesListener = new CloseBeatValuesClickListener(this);
	private Handler tempoIncreaseHandler = new TempoIncreaseHandler(this);
	private View.OnTouchListener tempoIncreaseTouchListener = new TempoIncreaseTouchListener(this);
	private Handler tempoDecreaseHandler = new TempoDecreaseHandler(this);
	private View.OnTouchListener tempoDecreaseTouchListener = new TempoDecreaseTouchListener(this);
	private View.OnClickListener ledClickListener = new LedClickListener(this);
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, which is why it comes
		// before the layout is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Registers this activity before beginLoad runs at the end of onCreate, so the
		// onLoadFinished callback has somewhere to go.
		SongManager.getInstance().setListener(this);
		
		// Runs before the view setup below, so the theme from TempoColors and the AirTurn port
		// mapping are in place before any view here reads TempoColors.
		applyPreferences();
		
		setContentView(R.layout.main);

		ledPanel = (LedPanel) findViewById(R.id.ledPanelView);
		ledButton0 = (LEDButton) findViewById(R.id.ledButton0);
		ledButton0.setVisibility(View.INVISIBLE);

		// UiHandler receives the playback service's messages through the Messenger built on it,
		// which is handed to the service in onServiceConnected.
		handler = new UiHandler(this);
		// initialize the messenger
		messenger = new Messenger(handler);

		playButton = (PlayButton) findViewById(R.id.playButton);
		// Kept disabled until onServiceConnected, because toggling playback needs playbackService.
		playButton.setEnabled(false);

		playButton.setOnTouchListener(new PlayTouchListener(this));

		settings = AppSettings.getInstance(this);

		tempo = settings.getTempo();
		tempoButton = (TempoButton) findViewById(R.id.tempoButton);
		tempoButton.setText(tempo + "");
		tempoButton.setOnTouchListener(tempoTouchListener);
		tempoIncreaseButton = (TempoAdjustButton) findViewById(R.id.tempoIncreaseButton);
		tempoIncreaseButton.setOnTouchListener(tempoIncreaseTouchListener);
		tempoDecreaseButton = (TempoAdjustButton) findViewById(R.id.tempoDecreaseButton);
		tempoDecreaseButton.setOnTouchListener(tempoDecreaseTouchListener);

		// meter/beat controls
		timeSignaturesDisplay = (LinearLayout) findViewById(R.id.timeSignaturesDisplay);
		timeSignaturesDisplay.setOnTouchListener(displayTouchListener);

		timeSignaturesTable = (TableLayout) findViewById(R.id.timeSignaturesTable);
		// Every cell of the time-signature table is a TextView carrying a "n/d" label; the same
		// listener serves all of them, and selectMeter later parses that label.
		for (int i = 0; i < timeSignaturesTable.getChildCount(); i++) {
			TableRow row = (TableRow) timeSignaturesTable.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				((TextView) row.getChildAt(j))
						.setOnClickListener(timeSignatureClickListener);
			}
		}

		((ImageButton) findViewById(R.id.closeButton))
				.setOnClickListener(closeTableListener);

		beatsPerMeasure = settings.getBeatsPerMeasure();
		meterDenominator = settings.getMeterDenominator();
		meterButton = (TempoButton) findViewById(R.id.meterButton);
		meterButton.setOnClickListener(meterClickListener);
		meterButton.setText(beatsPerMeasure + "/" + meterDenominator);
		beatValueImage = ((ImageView) findViewById(R.id.beatValue));
		beatValueImage.setColorFilter(TempoColors.textColor,
				android.graphics.PorterDuff.Mode.MULTIPLY);
		// Maps the stored denominator to beatValueIndex (2 to 0, 4 to 1, 8 to 2). Any other
		// denominator leaves the index at its default of 0.
		switch (settings.getMeterDenominator()) {
		case 2:
			beatValueIndex = 0;
			beatValueImage.setImageResource(R.drawable.beatvalue_2);
			break;
		case 4:
			beatValueIndex = 1;
			beatValueImage.setImageResource(R.drawable.beatvalue_4);
			break;
		case 8:
			beatValueIndex = 2;
			beatValueImage.setImageResource(R.drawable.beatvalue_3);
			break;
		}

		beatSubdivision = settings.getBeatSubdivision();
		beatButton = (BeatButton) findViewById(R.id.beatButton);
		beatButton.setPatternImage(beatValueIndex, beatSubdivision);
		beatButton.setOnClickListener(beatButtonClickListener);
		beatValuesDisplay = (LinearLayout) findViewById(R.id.beatValuesDisplay);
		((ImageButton) beatValuesDisplay.findViewById(R.id.closeButton))
				.setOnClickListener(closeBeatValuesListener);
		beatValuesDisplay.setOnTouchListener(displayTouchListener);

		muteButton = (MuteButton) findViewById(R.id.muteButton);
		muteButton.setOnCheckedChangeListener(muteCheckedListener);
		// Like the play button, it stays disabled until the service connects.
		muteButton.setEnabled(false);

		infoButton = (InfoButton) findViewById(R.id.infoButton);
		infoButton.setOnClickListener(infoClickListener);

		// Picks the LED row for the stored meter, for example 3/4 gives ledLayoutIds[1][2]. It
		// must be assigned before bindLedButtons, which looks up its buttons inside this row.
		currentBeatRow = (LinearLayout) findViewById(ledLayoutIds[beatValueIndex][beatsPerMeasure - 1]);
		currentBeatRow.setVisibility(View.VISIBLE);
		ledButtons = new LEDButton[13];
		bindLedButtons();

		// onPause stores one digit per LED slot (13 characters, "0" for an empty slot), so
		// character i holds the type of ledButtons[i]. An empty string means nothing was saved yet
		// and leaves each button at its defaults.
		String ledTypes = settings.getLedTypes();
		if (ledTypes.length() > 0) {
			for (int i = 0; i < ledButtons.length; i++) {
				if (ledButtons[i] != null) {
					ledButtons[i].setType(Integer.parseInt(ledTypes.substring(
							i, i + 1)));
				}
			}
		}

		if (settings.isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		compressAnimation = AnimationUtils
				.loadAnimation(this, R.anim.compress);
		compressAnimation
				.setAnimationListener(new CompressAnimationListener(this));
		uncompressAnimation = AnimationUtils.loadAnimation(this,
				R.anim.uncompress);
		uncompressAnimation
				.setAnimationListener(new UncompressAnimationListener(this));

		firstTap = true;
		// Ring buffer of the last ten tap intervals in milliseconds; a 0 entry marks an unused
		// slot, and updateTempoFromTaps stops reading when it meets one.
		tapIntervals = new long[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		tapIndex = 0;
		resumePlayback = false;

		// setup the set list
		setlistView = (ListView) findViewById(R.id.setlist);
		setlistView.setOnItemClickListener(new SetlistItemClickListener(this));

		addSongButton = (AddSongButton) findViewById(R.id.addToSetlistButton);
		addSongButton.setOnClickListener(addSongClickListener);
		setlistButton = (SetlistButton) findViewById(R.id.setlistButton);
		setlistButton.setOnClickListener(setlistClickListener);

		prevSongButton = ((SetlistNavButton) findViewById(R.id.prevSongButton));
		prevSongButton.setOnClickListener(new PrevSongClickListener(this));

		nextSongButton = ((SetlistNavButton) findViewById(R.id.nextSongButton));
		nextSongButton.setOnClickListener(new NextSongClickListener(this));

		Intent intent = new Intent(this, PlaybackService.class);
		// Started as well as bound later, so the service can keep running after the activity
		// unbinds in onPause.
		startService(intent);

		mediaMounted = false;
		// 0 when the SD card is available at start-up, 1 otherwise.
		storageState = StorageUtils.isSdCardAvailable() ? 0 : 1;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addDataScheme("file");
		// Registered on the application context, so onDestroy must unregister from that same
		// context.
		MyApplication.getAppContext().registerReceiver(mediaReceiver, filter);

		if (firstLaunch) {
			if (!StorageUtils.isSdCardAvailable()) {
				showDialog(0);
			}
			
			firstLaunch = false;
		}

		// Disables the setlist controls and shows the loading message until SongManager reports
		// onLoadFinished.
		beginLoad();
		
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		background = findViewById(R.id.background);
		background.setBackgroundColor(TempoColors.backgroundColor);

		setlistNameView = (SetlistNameView) findViewById(R.id.setlistName);
		setlistNameView.setTextColor(TempoColors.textColor);
	}

	/**
	 * Starts the asynchronous song load. The setlist and add buttons stay dimmed and disabled
	 * until populateSetlist enables them again.
	 */
	final void beginLoad() {
		disableSetlistControls();
		((TextView) findViewById(R.id.loadingMessage)).setVisibility(View.VISIBLE);
		SongManager.getInstance().loadSongs();
	}

	/**
	 * SongManager callback after loading. refreshSetlist has no adapter yet on the first load, so
	 * populateSetlist creates it and enables the controls.
	 */
	@Override
	public void onLoadFinished() {
		refreshSetlist();
		populateSetlist();
		((TextView) findViewById(R.id.loadingMessage)).setVisibility(View.GONE);
	}

	/**
	 * Dialog 2 asks a yes/no question when a setlist was found on the newly mounted card; dialog 1
	 * only reports that none was found.
	 */
	public void showSetlistDialog(boolean exists) {
		if (exists) {
			showDialog(2);
		} else {
			showDialog(1);
		}
	}

	public void showUnmountedDialog() {
		showDialog(3);
	}

	@Override
	public void onSetlistChanged() {

	}

	/**
	 * Undoes disableSetlistControls: it re-enables the buttons at full alpha (255 against the
	 * disabled 127) and builds a new adapter over SongManager's songs. It checks the selected row
	 * only when SongManager reports a selection (not -1).
	 */
	private void populateSetlist() {
		setlistButton.setEnabled(true);
		setlistButton.getBackground().setAlpha(255);
		addSongButton.setEnabled(true);
		addSongButton.getBackground().setAlpha(255);

		ArrayList<SongData> songs = SongManager.getInstance().getSongs();
		setlistAdapter = new SetlistAdapter(this, R.layout.songlist_item_short,
				songs);
		setlistView.setAdapter(setlistAdapter);
		setlistView.setVisibility(View.VISIBLE);
		int selected = SongManager.getInstance().getSelectedIndex();
		if (selected != -1)
			setlistView.setItemChecked(selected, true);

		selectedSetlist = SongManager.getInstance().getCurrentSetlist();
		if (selectedSetlist != null) {
			setlistNameView.setText(selectedSetlist.name);
		}
	}

	/**
	 * Sets preference defaults without overwriting existing values, applies the colour theme, and
	 * configures the AirTurn controller's four ports from settings.
	 */
	private void applyPreferences() {
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);

		AppSettings settings = AppSettings.getInstance(this);

		TempoColors.applyTheme(this, settings.getTheme());

		airTurnEnabled = settings.isAirTurnEnabled();
		airTurnController = new AirTurnController(this);
		airTurnController.setPort1(settings.getAirTurnPort1());
		airTurnController.setPort2(settings.getAirTurnPort2());
		airTurnController.setPort3(settings.getAirTurnPort3());
		airTurnController.setPort4(settings.getAirTurnPort4());
	}

	/**
	 * Sends the song's fields as string and int extras and expects a result under request code 0.
	 */
	private void startEditSong(SongData song, int index, UUID currentSetlistId) {
		Intent intent = new Intent(this, EditSongActivity.class);
		intent.putExtra("song_title", song.title);
		intent.putExtra("song_temp", song.tempo + "");
		intent.putExtra("song_meter", StorageUtils.getMeterText(song.meter));
		intent.putExtra("song_beat_image_id", StorageUtils.getBeatImageId(song.beatSubdivision, song.meter));
		intent.putExtra("position", index);
		intent.putExtra("setlist_id", currentSetlistId);
		this.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 only refreshes the setlist rows. Request 100 carries AirTurn settings, and
		// any extra that is absent leaves the current value untouched.
		switch (requestCode) {
		case 101:
			if (setlistAdapter != null)
				setlistAdapter.notifyDataSetChanged();
			break;
		case 100:
			if (data != null) {
				if (data.hasExtra("airturn_enabled")) {
					airTurnEnabled = data.getBooleanExtra("airturn_enabled", false);
				}
				
				if (data.hasExtra("airturn_port1")) {
					airTurnController.setPort1(data.getIntExtra("airturn_port1", -1));
				}

				if (data.hasExtra("airturn_port2")) {
					airTurnController.setPort2(data.getIntExtra("airturn_port2", -1));
				}

				if (data.hasExtra("airturn_port3")) {
					airTurnController.setPort3(data.getIntExtra("airturn_port3", -1));
				}
				
				if (data.hasExtra("airturn_port4")) {
					airTurnController.setPort4(data.getIntExtra("airturn_port4", -1));
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog ids: 0 no SD card, 1 card mounted without a setlist, 2 card mounted with a
		// setlist (yes/no), 3 card unmounted. Any other id gives null.
		switch (id) {
		case 2:
			dialog = createConfirmDialog(R.string.msg_sd_card_mounted_setlist_found);
			break;
		case 1:
			dialog = createOkDialog(R.string.msg_sd_card_mounted_no_setlist_found);
			break;
		case 0:
			dialog = createOkDialog(R.string.msg_no_sd_card);
			break;
		case 3:
			dialog = createAlertDialog(R.string.msg_sd_card_unmounted);
			break;
		default:
			dialog = null;
			break;
		}

		return dialog;
	}
	
	private Dialog createAlertDialog(int resourceId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resourceId);
		builder.setPositiveButton(getString(R.string.ok), new OkDialogListener(this));
		return builder.create();
	}
	
	private Dialog createConfirmDialog(int resourceId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resourceId);
		builder.setPositiveButton(getString(R.string.yes), new YesDialogListener(this));
		builder.setNegativeButton(getString(R.string.no), new NoDialogListener(this));
		return builder.create();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private Dialog createOkDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(messageId);
		builder.setPositiveButton(getString(R.string.ok), new OkMessageListener(this));
		return builder.create();
	}

	/**
	 * Does nothing when no row is checked or the first row is checked; otherwise it selects the
	 * previous song in SongManager, checks and scrolls to it, and applies it.
	 */
	void selectPreviousSong() {
		int index = setlistView.getCheckedItemPosition();
		if (index != AdapterView.INVALID_POSITION && index > 0) {
			SongManager.getInstance().selectSong(index-1);
			setlistView.setItemChecked(index - 1, true);
			setlistView.smoothScrollToPosition(index - 1);
			applySong(setlistAdapter.getSong(index - 1));
		}
	}

	/**
	 * With nothing checked, it jumps to the first song if the list has any. With an empty list the
	 * index is -1 and the bound is 0 - 1 = -1, so neither branch runs. On the last row, index
	 * equals count - 1 and nothing happens.
	 */
	void selectNextSong() {
		int index = setlistView.getCheckedItemPosition();
		if (index == AdapterView.INVALID_POSITION && setlistAdapter.getCount() > 0) {
			SongManager.getInstance().selectSong(0);
			setlistView.setItemChecked(0, true);
			setlistView.smoothScrollToPosition(0);
			applySong(setlistAdapter.getSong(0));
		} else if (index < setlistView.getAdapter().getCount() - 1) {
			SongManager.getInstance().selectSong(index + 1);
			setlistView.setItemChecked(index + 1, true);
			setlistView.smoothScrollToPosition(index + 1);
			applySong(setlistAdapter.getSong(index + 1));
		}
	}

	/**
	 * Start or stop playback.
	 */
	void togglePlayback() {
		// Ignored until the service is bound. Unlike toggleFromButton, it leaves the play button's
		// checked state untouched.
		if (playbackService != null) {
			if (playbackService.isPlaying())
				stopPlayback();
			else
				startPlayback();
		}
	}

	/**
	 * Start or stop playback and update the play button.
	 */
	void toggleFromButton() {
		if (playbackService != null) {
			if (playbackService.isPlaying()) {
				stopPlayback();
				playButton.setChecked(false);
			} else {
				startPlayback();
				playButton.setChecked(true);
			}
		}
	}

	/**
	 * Accent grouping per subdivision code for beat values 2 and 4, for example code 3 gives {1,
	 * 2, 1}. Eighths always give {1}, and an unknown code returns null.
	 */
	final int[] getBeatGroups() {
		int[] beatGroups = null;
		switch (beatValueIndex) {
		case 0:
		case 1: // 2 and 4
			switch (beatSubdivision) {
			case 0:
				beatGroups = new int[] { 1 };
				break;
			case 1:
				beatGroups = new int[] { 1, 1 };
				break;
			case 2:
				beatGroups = new int[] { 1, 1, 1 };
				break;
			case 3:
				beatGroups = new int[] { 1, 2, 1 };
				break;
			case 4:
				beatGroups = new int[] { 1, 1, 1, 1 };
				break;
			case 5:
				beatGroups = new int[] { 1, 2, 2, 1 };
				break;
			}
			break;
		case 2: // 8's
			beatGroups = new int[] { 1 };
			break;
		}
		return beatGroups;
	}

	/**
	 * Reads only the first beatsPerMeasure LEDs, so it relies on bindLedButtons having filled at
	 * least that many slots.
	 */
	final int[] getLedTypes() {
		int[] ledTypes = new int[beatsPerMeasure];
		for (int i = 0; i < beatsPerMeasure; i++)
			ledTypes[i] = ledButtons[i].getType();
		return ledTypes;
	}

	/**
	 * For 2 and 4 each beat takes its LED's type. For eighths the beats come in groups of three,
	 * led by the first LED of each group. For example, 6/8 with subdivision 1, LED 0 of type 2 and
	 * LED 3 of type 0 gives {2, 2, 2, 0, 1, 1}. Because the loops write i + 1 and i + 2,
	 * beatsPerMeasure is expected to be a multiple of 3 here, as the eighths layouts are.
	 */
	final int[] getBeatTypes() {
		int[] beatTypes = new int[beatsPerMeasure];
		switch (meterDenominator) {
		case 2:
		case 4:
			for (int i = 0; i < beatsPerMeasure; i++)
				beatTypes[i] = ledButtons[i].getType();
			break;
		case 8:
			switch (beatSubdivision) {
			case 0:
				for (int i = 0; i < beatsPerMeasure; i += 3) {
					beatTypes[i] = ledButtons[i].getType();
					beatTypes[i + 1] = 2;
					beatTypes[i + 2] = 2;
				}
				break;
			case 1:
				for (int i = 0; i < beatsPerMeasure; i += 3) {
					beatTypes[i] = ledButtons[i].getType();
					if (beatTypes[i] == 2) {
						beatTypes[i + 1] = 2;
						beatTypes[i + 2] = 2;
					} else {
						beatTypes[i + 1] = 1;
						beatTypes[i + 2] = 1;
					}
				}
				break;
			case 2:
				for (int i = 0; i < beatsPerMeasure; i += 3) {
					beatTypes[i] = ledButtons[i].getType();
					beatTypes[i + 1] = 2;
					if (beatTypes[i] == 2)
						beatTypes[i + 2] = 2;
					else
						beatTypes[i + 2] = 1;
				}
				break;
			}
			break;
		}
		return beatTypes;
	}

	/**
	 * Equals the length of the array getBeatGroups returns for the same state (for example code 5,
	 * {1, 2, 2, 1}, gives 4). Unknown subdivisions give 0.
	 */
	final int getBeatGroupSize() {
		switch (beatValueIndex) {
		case 0: // 2's
		case 1: // 4's
			switch (beatSubdivision) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 4;
			}
			break;
		case 2: // 8's
			return 1;
		}
		return 0;
	}

	/**
	 * Applies the specified song.
	 */
	private void applySong(SongData song) {
		// The OR keeps a resume request that is already pending, so stepping through several songs
		// while stopped after playing still resumes later.
		boolean playing = playbackService != null
				&& playbackService.isPlaying();
		resumePlayback = resumePlayback || playing;
		if (playing)
			stopPlayback();
		// Assigned before stopPlayback could clear it again? No, stopPlayback ran above, so
		// currentSong now holds the chosen song and prepareSong will use it instead of building
		// one from the UI state.
		currentSong = song;
		setTempo(currentSong.tempo);
		setMeter(StorageUtils.getMeterNumerator(currentSong.meter),
				StorageUtils.getMeterDenominator(currentSong.meter), currentSong.beatSubdivision);
		// The row is not swapped here. The compress animation starts on the old row, and its
		// listener carries on from there.
		currentBeatRow.startAnimation(compressAnimation);
		highlightMeter(getMeterView(beatsPerMeasure, meterDenominator));
	}

	/**
	 * Sets the metronome tempo, limited to 10..400 bpm.
	 */
	final void setTempo(int newTempo) {
		// For example 450 becomes 400 and 5 becomes 10; the button always shows the clamped value.
		tempo = newTempo;
		if (tempo > 400)
			tempo = 400;
		else if (tempo < 10)
			tempo = 10;
		tempoButton.setText(tempo + "");
	}

	/**
	 * Sets the tempo value based on the contents of tapIntervals
	 */
	private void updateTempoFromTaps() {
		double average = 0.0;
		int taps = 0;

		// Walks backwards from the newest interval through the ring, wrapping from 0 to 9. It
		// stops at the first gap over 6 s or at an unused 0 slot, so a pause in tapping starts a
		// fresh average.
		int index = tapIndex;
		for (int i = 0; i < 10; i++) {
			// ignore time periods greater than 6 seconds
			if (tapIntervals[index] > 6000)
				break;

			// 0 is not a valid time period
			if (tapIntervals[index] == 0)
				break;

			average += tapIntervals[index];
			taps++;
			index--;
			if (index < 0)
				index = 9;
		}

		// update the tempo
		if (taps > 0) {
			// Milliseconds per beat converted to bpm: intervals 500, 500 and 600 average 533.3 ms,
			// and 60000 / 533.3 = 112.5, which truncates to 112.
			setTempo((int) ((60.0 * 1000.0) / (average / taps)));
		}
	}

	/**
	 * Records a tap and updates the tempo from the tap intervals.
	 */
	void onTapTempo() {
		// The first tap only sets the reference time; an interval exists only from the second tap
		// on.
		if (firstTap) {
			lastTapTime = System.currentTimeMillis();
			firstTap = false;
		} else {
			// The interval is stored at tapIndex before updateTempoFromTaps runs, so the average
			// starts with the newest tap. The index advances only afterwards, wrapping after slot
			// 9.
			tapIntervals[tapIndex] = System.currentTimeMillis() - lastTapTime;
			updateTempoFromTaps();
			tapIndex++;
			if (tapIndex == 10)
				tapIndex = 0;
			lastTapTime = System.currentTimeMillis();
			stopIfPlaying();
		}
	}

	void onTapEnded() {
		stopIfPlaying();
	}

	/**
	 * Sets the meter shown by the given time signature view.
	 */
	private void selectMeter(TextView newTextView, boolean portraitMode) {
		// selectedMeterText now refers to the tapped cell, so its "n/d" label is what gets parsed
		// below.
		highlightMeter(newTextView);

		String time = selectedMeterText.getText().toString();
		int sep = time.indexOf("/");
		int newNumerator = Integer.parseInt(time.substring(0, sep));
		int newDenominator = Integer.parseInt(time.substring(sep + 1, time
				.length()));

		int oldNumerator = beatsPerMeasure;
		int oldDenominator = meterDenominator;
		// Nothing changes when the same meter is chosen again, unless portraitMode forces the
		// update anyway.
		if ((oldDenominator != newDenominator) || (oldNumerator != newNumerator)
				|| portraitMode) {
			// A new denominator resets the subdivision to 0, because subdivision codes are read
			// differently for eighths than for 2 and 4. A new numerator alone keeps it.
			if (oldDenominator != newDenominator) {
				setMeter(newNumerator, newDenominator, 0);
			} else {
				setMeter(newNumerator, meterDenominator, beatSubdivision);
			}
			// Records whether playback should resume once the LED row has been rebuilt after the
			// animation.
			resumePlayback = (playbackService != null && playbackService
					.isPlaying());
			stopPlayback();
			currentBeatRow.startAnimation(compressAnimation);
		}
	}

	/**
	 * Resets every cell to the normal colour first, so only one meter is highlighted at a time.
	 */
	private void highlightMeter(TextView textView) {
		int normalTextColor = getResources().getColor(R.color.text_normal);
		for (int i = 0; i < timeSignaturesTable.getChildCount(); i++) {
			TableRow row = (TableRow) timeSignaturesTable.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				((TextView) row.getChildAt(j)).setTextColor(normalTextColor);
			}
		}

		selectedMeterText = textView;
		selectedMeterText.setTextColor(TempoColors.highlightColor);
	}

	/**
	 * Keeps beatValueIndex in step with the denominator, as onCreate does. It updates the beat
	 * image, the pattern button and the meter label, but not the LED row.
	 */
	private void setMeter(int numerator, int denominator, int subdivision) {
		beatsPerMeasure = numerator;
		beatSubdivision = subdivision;
		meterDenominator = denominator;
		switch (meterDenominator) {
		case 2:
			beatValueIndex = 0;
			beatValueImage.setImageResource(R.drawable.beatvalue_2);
			break;
		case 4:
			beatValueIndex = 1;
			beatValueImage.setImageResource(R.drawable.beatvalue_4);
			break;
		case 8:
			beatValueIndex = 2;
			beatValueImage.setImageResource(R.drawable.beatvalue_3);
			break;
		}

		beatButton.setPatternImage(beatValueIndex, beatSubdivision);
		String meterButtonText = beatsPerMeasure + "/" + meterDenominator;
		meterButton.setText(meterButtonText);
	}

	final void stopIfPlaying() {
		if (playbackService != null && playbackService.isPlaying()) {
			currentSong = null;
			startPlayback();
		}
	}

	/**
	 * Builds one tappable beat-value image, tagged with its subdivision code. It is limited to a
	 * third of the screen width and padded by 15 dp, and it is highlighted when its code is the
	 * current subdivision.
	 */
	private ImageView createBeatValueView(Context context, int beatValueCode,
			int imageId) {
		ImageView view = new ImageView(context);
		view.setImageResource(imageId);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setAdjustViewBounds(true);
		view.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 3);
		view.setMaxHeight((int) ((getResources().getDisplayMetrics().heightPixels) / (float) (2 * getResources().getDisplayMetrics().density)));
		int pixels = (int) (getResources().getDisplayMetrics().density * 15.0f);
		view.setPadding(pixels, pixels, pixels, pixels);
		view.setOnClickListener(beatValueClickListener);
		view.setTag(R.string.beat_code_tag, Integer.valueOf(beatValueCode));
		if (beatValueCode == beatSubdivision)
			view.setColorFilter(TempoColors.highlightColor,
					android.graphics.PorterDuff.Mode.MULTIPLY);
		return view;
	}

	/**
	 * Both rows are updated, since the previously highlighted code may sit in either row.
	 */
	private void highlightBeatValue(ImageView view) {
		TableRow row1 = (TableRow) findViewById(R.id.beatValuesRow1);
		TableRow row2 = (TableRow) findViewById(R.id.beatValuesRow2);

		int beatValueCode = ((Integer) view.getTag(R.string.beat_code_tag))
				.intValue();
		updateBeatRow(beatValueCode, row1);
		updateBeatRow(beatValueCode, row2);
	}

	/**
	 * Clears the highlight from the image of the current subdivision and highlights the newly
	 * chosen one. beatSubdivision itself is not changed here.
	 */
	private void updateBeatRow(int beatValueCode, TableRow row) {
		for (int j = 0; j < row.getChildCount(); j++) {
			ImageView child = (ImageView) row.getChildAt(j);
			int code = ((Integer) child.getTag(R.string.beat_code_tag))
					.intValue();
			if (code == beatSubdivision) {
				child.setColorFilter(null);
			}

			if (code == beatValueCode) {
				child.setColorFilter(TempoColors.highlightColor,
						android.graphics.PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	/**
	 * Maps a meter to its table cell, five cells per row. Halves fill rows 0 to 3 and quarters
	 * rows 4 onward, so 7/4 is row 5, column 1. Eighths sit in row 8 at column numerator / 3 - 1,
	 * so 6/8 is column 1.
	 */
	private TextView getMeterView(int numerator, int denominator) {
		TextView textView;
		int tableRow;
		int tableColumn;
		switch (denominator) {
		case 2:
			tableColumn = (numerator - 1) % 5;
			tableRow = (numerator - 1) / 5;
			break;
		case 4:
			tableColumn = (numerator - 1) % 5;
			tableRow = 4 + (numerator - 1) / 5;
			break;
		case 8:
			tableColumn = (numerator / 3) - 1;
			tableRow = 8;
			break;
		default:
			tableRow = 0;
			tableColumn = 0;
		}

		TableRow row = (TableRow) this.timeSignaturesTable
				.getChildAt(tableRow);
		textView = (TextView) row.getChildAt(tableColumn);

		return textView;
	}

	/**
	 * Posts one message to be handled at once and another after 500 ms to the increase handler,
	 * and shows the button as pressed while it is held.
	 */
	void startTempoIncrease() {
		tempoIncreaseHandler.sendEmptyMessageDelayed(0, 500);
		tempoIncreaseHandler.sendEmptyMessage(1);
		tempoIncreaseButton.setPressed(true);
	}

	/**
	 * Clears both handlers' queues, so no pending delayed message from either direction survives
	 * the release.
	 */
	void stopTempoIncrease() {
		tempoDecreaseHandler.removeCallbacksAndMessages(null);
		tempoIncreaseHandler.removeCallbacksAndMessages(null);
		tempoIncreaseButton.setPressed(false);
	}

	void startTempoDecrease() {
		tempoDecreaseHandler.sendEmptyMessageDelayed(0, 500);
		tempoDecreaseHandler.sendEmptyMessage(1);
		tempoDecreaseButton.setPressed(true);
	}

	void stopTempoDecrease() {
		tempoIncreaseHandler.removeCallbacksAndMessages(null);
		tempoDecreaseHandler.removeCallbacksAndMessages(null);
		tempoDecreaseButton.setPressed(false);
	}

	/**
	 * Binds the LED buttons of the current beat row, hides ledButton0 and
	 * resets every bound button.
	 */
	final void bindLedButtons() {
		// Each lookup is limited to currentBeatRow, so ids that row lacks give null. That is why
		// every loop over ledButtons checks for null.
		ledButtons[0] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton1);
		ledButtons[1] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton2);
		ledButtons[2] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton3);
		ledButtons[3] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton4);
		ledButtons[4] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton5);
		ledButtons[5] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton6);
		ledButtons[6] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton7);
		ledButtons[7] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton8);
		ledButtons[8] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton9);
		ledButtons[9] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton10);
		ledButtons[10] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton11);
		ledButtons[11] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton12);
		ledButtons[12] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton13);

		ledButton0.setVisibility(View.INVISIBLE);

		for (int i = 0; i < ledButtons.length; i++) {
			if (ledButtons[i] != null) {
				// in eighths only the first LED of each group is clickable
				if (meterDenominator != 8 || (i % 3 == 0)) {
					ledButtons[i].setOnClickListener(ledClickListener);
				}

				// Resetting makes a row switch start from default LED types; onResume and onCreate
				// set the saved types only after binding.
				ledButtons[i].resetDefaults();
				ledButtons[i].invalidate();
			}
		}
	}

	/**
	 * Re-reads the LED buttons of the current beat row and redraws them. Does
	 * NOT reset the leds or their click listeners.
	 */
	private void refreshLeds() {
		ledButtons[0] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton1);
		ledButtons[1] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton2);
		ledButtons[2] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton3);
		ledButtons[3] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton4);
		ledButtons[4] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton5);
		ledButtons[5] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton6);
		ledButtons[6] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton7);
		ledButtons[7] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton8);
		ledButtons[8] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton9);
		ledButtons[9] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton10);
		ledButtons[10] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton11);
		ledButtons[11] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton12);
		ledButtons[12] = (LEDButton) currentBeatRow
				.findViewById(R.id.ledButton13);

		// Only redraws, so types chosen by the user survive, unlike bindLedButtons.
		for (int i = 0; i < ledButtons.length; i++) {
			if (ledButtons[i] != null) {
				ledButtons[i].invalidate();
			}
		}
	}

	@Override
	protected void onPause() {
		settings.setTempo(tempo);
		settings.setBeatsPerMeasure(beatsPerMeasure);
		settings.setMeterDenominator(meterDenominator);
		settings.setBeatSubdivision(beatSubdivision);

		// Serialises all 13 slots, one digit each, with "0" for slots the current row lacks.
		// onCreate parses the string back by character position.
		String buttonTypes = "";
		for (int i = 0; i < ledButtons.length; i++)
			if (ledButtons[i] != null) {
				buttonTypes = buttonTypes + ledButtons[i].getType();
			} else {
				buttonTypes = buttonTypes + "0";
			}
		settings.setLedTypes(buttonTypes);

		// Drops any service messages still queued for the UI before the activity leaves the
		// foreground.
		handler.removeCallbacksAndMessages(null);
		active = false;
		resetPanel();
		// Paired with the bindService call in onResume.
		unbindService(this);
		// The service is stopped only when the activity is finishing and nothing is playing, so a
		// running metronome keeps sounding after the screen closes.
		if (isFinishing() && playbackService != null
				&& !playbackService.isPlaying()) {

			Intent intent = new Intent(this, PlaybackService.class);
			stopService(intent);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// BIND_AUTO_CREATE recreates the service if it is not running; onServiceConnected then
		// enables the play and mute buttons.
		Intent intent = new Intent(this, PlaybackService.class);
		bindService(intent, this, Context.BIND_AUTO_CREATE);

		refreshSetlist();

		// When SongManager has a current song, its tempo and meter replace the restored settings,
		// and the LED row is switched directly, without animation.
		currentSong = SongManager.getInstance().getCurrentSong();
		if (currentSong != null) {
			setTempo(currentSong.tempo);
			setMeter(StorageUtils.getMeterNumerator(currentSong.meter),
					StorageUtils.getMeterDenominator(currentSong.meter), currentSong.beatSubdivision);
			currentBeatRow.setVisibility(View.GONE);
			// Same [beatValueIndex][beatsPerMeasure - 1] lookup as in onCreate, using the meter
			// just set from the song.
			this.currentBeatRow = (LinearLayout) findViewById(ledLayoutIds[beatValueIndex][beatsPerMeasure - 1]);
			currentBeatRow.setVisibility(View.VISIBLE);
			bindLedButtons();

			// The song's LED types are applied only to the first beatsPerMeasure buttons, after
			// bindLedButtons has reset them all.
			if (currentSong.getLedTypes() != null) {
				for (int i = 0; i < beatsPerMeasure; i++) {
					ledButtons[i].setType(currentSong.getLedTypes()[i]);
				}
			}
		} else {			
			refreshLeds();
		}
		refreshColors();
	}

	/**
	 * Reapplies the TempoColors values, which can change between pauses, and redraws the views
	 * that draw with them.
	 */
	private void refreshColors() {
		background.setBackgroundColor(TempoColors.backgroundColor);
		ledPanel.invalidate();
		((TempoView) findViewById(R.id.setlistBackground)).invalidate();
		setlistNameView.setTextColor(TempoColors.textColor);
		setlistNameView.invalidate();

		for (int i = 0; i < currentBeatRow.getChildCount(); i++) {
			View child = currentBeatRow.getChildAt(i);
			if (child != null) {
				child.invalidate();
			}
		}
		beatValueImage.setColorFilter(TempoColors.textColor,
				android.graphics.PorterDuff.Mode.MULTIPLY);
	}

	@Override
	protected void onDestroy() {
		// Dropping the messenger reference here; the service registration itself was made in
		// onServiceConnected.
		if (messenger != null)
			messenger = null;

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and any such exception is ignored so destruction can continue.
		try {
			MyApplication.getAppContext().unregisterReceiver(mediaReceiver);
		} catch (Exception ignore) {
			/* do nothing... */
		}
		
		// Clears the listener so SongManager no longer calls back into this destroyed activity.
		SongManager.getInstance().setListener(null);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		
		super.onDestroy();
	}

	/**
	 * Also runs in onResume before loading has finished; the adapter refresh is skipped until
	 * populateSetlist has created the adapter.
	 */
	private void refreshSetlist() {
		int selected = SongManager.getInstance().getSelectedIndex();
		if (setlistView != null)
			setlistView.setItemChecked(selected, true);

		SetlistEntry setlist = SongManager.getInstance().getCurrentSetlist();
		if (setlist != null) {
			selectedSetlist = setlist;
			setlistNameView.setText(selectedSetlist.name);

			if (setlistAdapter != null) {
				ArrayList<SongData> songs = SongManager.getInstance().getSongs();
				setlistAdapter.setItems(songs);
				setlistAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Alpha 127 dims the buttons to about half while they are disabled.
	 */
	private void disableSetlistControls() {
		setlistButton.setEnabled(false);
		setlistButton.getBackground().setAlpha(127);
		addSongButton.setEnabled(false);
		addSongButton.getBackground().setAlpha(127);
		if (setlistView != null) {
			setlistView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is expected to be a PlaybackBinder; registering the messenger lets the
		// service send messages to UiHandler.
		playbackService = ((PlaybackBinder) service).getService();
		playbackService.registerMessenger(messenger);

		// Syncs the play and mute buttons with the service, which may already be playing if it
		// survived an earlier pause.
		if (playbackService.isPlaying())
			playButton.setChecked(true);
		else
			playButton.setChecked(false);
		playButton.setEnabled(true);

		if (playbackService.isRunning())
			muteButton.setChecked(true);
		else
			muteButton.setChecked(false);
		muteButton.setEnabled(true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		playbackService = null;
	}

	/**
	 * Builds a SongData from the UI state only when none is set. stopPlayback clears currentSong,
	 * so the next start picks up any changes made in between.
	 */
	final void prepareSong() {
		if (currentSong == null) {
			currentSong = new SongData();
			currentSong.tempo = tempo;
			currentSong.beatSubdivision = beatSubdivision;
			currentSong.beatTypes = getBeatTypes();
			currentSong.meter = StorageUtils.encodeMeter(meterDenominator, beatsPerMeasure);
			currentSong.beatsPerMeasure = beatsPerMeasure;
			currentSong.beatGroupSize = getBeatGroupSize();
			currentSong.beatGroups = getBeatGroups();
		}
	}

	/**
	 * Callers must make sure playbackService is bound, since it is used here without a check.
	 */
	final void startPlayback() {
		// make sure we have a valid song
		prepareSong();
		playbackService.sendState(currentSong); // start the actual playback
	}

	/**
	 * Clearing currentSong makes the next startPlayback rebuild the song from the current
	 * controls.
	 */
	final void stopPlayback() {
		if (playbackService != null) {
			playbackService.stopPlayback();
		}
		resetPanel();
		currentSong = null;
	}

	/**
	 * Hides ledButton0 and redraws the panel so no beat indicator is left lit after stopping.
	 */
	private void resetPanel() {
		ledButton0.setVisibility(View.INVISIBLE);
		ledPanel.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While AirTurn is on, every key goes to the controller, and its return value decides
		// whether the key is consumed.
		if (airTurnEnabled) {
			return airTurnController.handleKey(keyCode, event.getAction());
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (airTurnEnabled) {
			return airTurnController.handleKey(keyCode, event.getAction());
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		
		// D-pad down and up events go straight to onKeyDown and onKeyUp and are always consumed,
		// so focus navigation never sees them. Other actions fall through.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				onKeyDown(keyCode, event);
				return true;
			case KeyEvent.ACTION_UP:
				onKeyUp(keyCode, event);
				return true;
			}
		}
		
		// Only the release of Back is handled here, by calling onBackPressed and consuming it. The
		// press goes to the default dispatch.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
			onBackPressed();
		} else {
			return super.dispatchKeyEvent(event);
		}

		return true;
	}
}
