/*
 * Shows a dialog with tabs for picking a cast device, choosing where to queue one video, and
 * watching player status and the cast queue. newInstance stores the video key, title and poster
 * URL as fragment arguments, and onCreateDialog builds the tabs and their views from them. onStart
 * binds the cast service. When it connects, castManager is set and the device list, initial tab
 * and queue are filled from it. Between onResume and onPause a broadcast receiver turns cast event
 * messages into device, queue or status refreshes; before the service connects, every step that
 * needs castManager is skipped.
 */
package com.jalnelin.player.cast.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.cast.VtnCastService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RequestQueues;
import unnamed.VtnLog;
import unnamed.RemoteDevice;
import unnamed.CastServiceAccess;
import unnamed.CastManager;
import unnamed.R;
import unnamed.CastDeviceAdapter;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistItem;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CastDialog extends DialogFragment {

	/**
	 * Null until onServiceConnected, and once set it is never cleared; code that uses it checks
	 * for null first, apart from the device click guarded as noted there.
	 */
	private CastManager castManager;
	/**
	 * True from onServiceConnected until onServiceDisconnected or onStop; onStop reads it so it
	 * only unbinds a service that was actually bound.
	 */
	private boolean serviceBound;

	private View dialogView;
	/**
	 * Holds tab 0 Devices and, only when a video key was given, tab 1 Action and tab 2 Player; the
	 * index literals passed to setCurrentTab depend on this order.
	 */
	private TabHost tabHost;

	// Devices
	private ListView deviceList;
	private CastDeviceAdapter deviceAdapter;
	/**
	 * The same list object is handed to deviceAdapter, so refreshDevices rebuilds it in place
	 * instead of replacing it.
	 */
	private List<RemoteDevice> devices = new ArrayList<>();

	// Player Queue
	private ListView queueList;
	private PlaylistAdapter queueAdapter;
	/**
	 * Shared with queueAdapter in the same way; refreshQueue clears and refills it in place.
	 */
	private List<PlaylistItem> queueItems = new ArrayList<>();

	// Player
	private TextView statusText;
	private View playButton;
	private View pauseButton;

	private String logTag = getClass().getSimpleName();

	private Context activity;

	/**
	 * Any argument may be null; with a null videoKey onCreateDialog adds only the Devices tab.
	 */
	public static CastDialog newInstance(String videoKey, String title,
			String posterUrl) {
		CastDialog dialog = new CastDialog();
		// Supply args
		Bundle args = new Bundle();
		args.putString("videoKey", videoKey);
		args.putString("title", title);
		args.putString("thumb", posterUrl);
		dialog.setArguments(args);
		return dialog;
	}

	private void bindDeviceList() {
		deviceList = (ListView) dialogView.findViewById(R.id.list);
		deviceAdapter = new CastDeviceAdapter(activity, devices);
		deviceList.setAdapter(deviceAdapter);

		// Only refreshDevices fills devices, and it runs only with a non-null castManager, so a
		// click always finds a manager.
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// After the selection, notifyDataSetChanged redraws the rows, and showActionTab
				// moves to Action only when a device is selected and a video key exists.
				RemoteDevice item = devices.get(position);
				if (item != null) {
					castManager.selectDevice(item);
					deviceAdapter.notifyDataSetChanged();
					showActionTab();
				}
			}
		});
	}

	private void hidePlayerButtons(boolean isLoading) {
		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Copies the manager's device map values into devices in HashMap iteration order, so the list
	 * order is unspecified. A null map leaves the list empty, and no devices are shown.
	 */
	private void refreshDevices() {
		if (castManager != null) {
			devices.clear();
			HashMap<String, RemoteDevice> map = castManager.getDeviceMap();
			if (map != null) {
				for (Map.Entry<String, RemoteDevice> e : map.entrySet()) {
					RemoteDevice device = e.getValue();
					devices.add(device);
				}
			}

			if (dialogView != null) {
				// The adapter update is queued on the view's message queue; if onCreateDialog has
				// not built dialogView yet, only the in-memory list changes.
				dialogView.post(new Runnable() {
					@Override
					public void run() {
						notifyDevicesChanged();
					}
				});
			}
		}
	}

	private void notifyDevicesChanged() {
		if (deviceAdapter != null) {
			deviceAdapter.setDevices(devices);
		}
	}

	/**
	 * Needs arguments set as newInstance does; a CastDialog created without them makes
	 * getArguments return null and this throws.
	 */
	private boolean hasVideoKey() {
		return getArguments().getString("videoKey") != null;
	}

	/**
	 * True only when the key and manager are both present and the manager already holds an entry
	 * for the key.
	 */
	private boolean isVideoQueued() {
		String videoKey = getArguments().getString("videoKey");

		return (videoKey != null) && (castManager != null)
				&& castManager.hasItem(videoKey);
	}

	/**
	 * Wires the three Action tab buttons: each inserts the same item through insertFirst,
	 * insertNext or insertLast and then calls onPromptActionDone.
	 */
	private void setupPromptButtons() {
		final String videoKey = getArguments().getString("videoKey");
		final String title = getArguments().getString("title");
		String thumbUrl = getArguments().getString("thumb");

		// When no manager is bound yet, the loader stays shown. showInitialTab swaps it for the
		// content once the service connects.
		if (castManager != null) {
			dialogView.findViewById(R.id.loader).setVisibility(View.GONE);
			dialogView.findViewById(R.id.content).setVisibility(View.VISIBLE);
		}

		if (thumbUrl != null) {
			VtnLog.logVerboseTagged(logTag, "cast thumb poster: " + thumbUrl);
			NetworkImageView poster = (NetworkImageView) dialogView
					.findViewById(R.id.vtn_cast_prompt_poster);
			poster.setImageUrl(thumbUrl, RequestQueues.getInstance(
					dialogView.getContext().getApplicationContext())
					.getImageLoader());
		}

		// One item object is shared by all three listeners, so repeated clicks pass the same
		// instance to the manager.
		final PlaylistItem item = new PlaylistItem(videoKey, title, thumbUrl);

		dialogView.findViewById(R.id.vtn_cast_prompt_play).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VtnLog.logDebug("test loadVideoByKey");
						if (castManager != null) {
							castManager.insertFirst(videoKey, item);
						}
						// This is called even with no manager. It changes tabs only when a
						// connected manager is present.
						onPromptActionDone();
					}

				});

		dialogView.findViewById(R.id.vtn_cast_prompt_play_next_icon)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (castManager != null) {
							castManager.insertNext(videoKey, item);
						}
						onPromptActionDone();
					}

				});

		dialogView.findViewById(R.id.vtn_cast_prompt_queue).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (castManager != null) {
							castManager.insertLast(videoKey, item);
						}
						onPromptActionDone();
					}
				});
	}

	/**
	 * Runs from onServiceConnected; the loader-to-content swap is posted, while the tab choice and
	 * queue refresh happen at once.
	 */
	private void showInitialTab() {
		if (dialogView != null) {
			dialogView.post(new Runnable() {

				@Override
				public void run() {
					dialogView.findViewById(R.id.loader).setVisibility(
							View.GONE);
					dialogView.findViewById(R.id.content).setVisibility(
							View.VISIBLE);
				}
			});
		}

		// Opens Player when the manager already has an entry for this video key, otherwise
		// Action.
		if ((tabHost != null) && (castManager != null)
				&& castManager.isDeviceSelected() && hasVideoKey()) {
			// Example: with a device selected and the key already queued, tab 2 Player opens; if
			// not queued, tab 1 Action; with no selected device the current tab is left alone.
			if (isVideoQueued()) {
				tabHost.setCurrentTab(2);
			} else {
				tabHost.setCurrentTab(1);
			}
		}

		refreshQueue();
	}

	private void showActionTab() {
		if ((tabHost != null) && (castManager != null)
				&& castManager.isDeviceSelected() && hasVideoKey()) {
			tabHost.setCurrentTab(1);
		}
	}

	/**
	 * Shared end step of the prompt buttons; with a selected device it opens Player when a video
	 * key exists and refreshes the status line.
	 */
	private void onPromptActionDone() {
		if ((tabHost != null) && (castManager != null)
				&& castManager.isDeviceSelected()) {
			if (hasVideoKey()) {
				tabHost.setCurrentTab(2);
			}

			updatePlayerStatus();
		}
	}

	/**
	 * Caches statusText and the play and pause buttons before the first updatePlayerStatus call,
	 * which writes to them without null checks, so this order must stay.
	 */
	private void setupPlayerView() {
		final String videoKey = getArguments().getString("videoKey");
		final String title = getArguments().getString("title");
		String thumbUrl = getArguments().getString("thumb");

		statusText = (TextView) dialogView
				.findViewById(R.id.vtn_cast_player_status);
		playButton = dialogView.findViewById(R.id.vtn_btn_cast_play);
		pauseButton = dialogView.findViewById(R.id.vtn_btn_cast_pause);

		updatePlayerStatus();

		if (thumbUrl != null) {
			VtnLog.logVerboseTagged(logTag, "cast player poster: " + thumbUrl);
			NetworkImageView poster = (NetworkImageView) dialogView
					.findViewById(R.id.vtn_cast_player_poster);
			poster.setImageUrl(thumbUrl, RequestQueues.getInstance(
					dialogView.getContext().getApplicationContext())
					.getImageLoader());
		}

		queueList = (ListView) dialogView.findViewById(R.id.castplaylist);
		// The override first lets the adapter handle removal through super, then removes the entry
		// from the manager by the item's key.
		queueAdapter = new PlaylistAdapter(activity, queueItems) {
			@Override
			public void onRemoveRequested(PlaylistItem item) {
				super.onRemoveRequested(item);
				VtnLog.logDebug("Remove from cast queue: " + item.getTitle());
				if (castManager != null) {
					castManager.removeItem(item.getKey());
				}
			}
		};

		queueList.setAdapter(queueAdapter);

		queueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Both branches leave play and pause invisible; only the status text differs, naming the
	 * selected device or waiting.
	 */
	private void updatePlayerStatus() {
		if (castManager != null && castManager.isDeviceSelected()) {
			statusText.setText("Connected to "
					+ castManager.getDeviceHolder().getDeviceName());
			hidePlayerButtons(false);
		} else {
			statusText.setText("Waiting for connection...");
			playButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The queue is copied on the calling thread, and only the adapter refresh is posted;
	 * dialogView.post assumes onCreateDialog has already run.
	 */
	private void refreshQueue() {
		if (castManager != null) {
			queueItems.clear();
			queueItems.addAll(castManager.getQueue());
			dialogView.post(new Runnable() {
				@Override
				public void run() {
					if (queueAdapter != null) {
						queueAdapter.setItems(queueItems);
					}
				}
			});
		}
	}

	private void onPlayerStateChanged() {
		updatePlayerStatus();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with no parent because the AlertDialog builder attaches it through setView.
		dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.vtn_cast_prompt, null);

		tabHost = (TabHost) dialogView.findViewById(R.id.tabhost);
		// A TabHost found by id needs setup before any addTab call.
		tabHost.setup();

		TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab One");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Devices");
		tabHost.addTab(spec1);

		if (hasVideoKey()) {
			TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab Two");
			spec2.setContent(R.id.tab2);
			spec2.setIndicator("Action");
			tabHost.addTab(spec2);

			// castManager is still null here until the service connects. In that case
			// showInitialTab picks the tab later.
			if ((castManager != null) && castManager.isDeviceSelected()) {
				tabHost.setCurrentTab(1);
			}

			TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab Three");
			spec3.setContent(R.id.tab3);
			spec3.setIndicator("Player");
			tabHost.addTab(spec3);
		}

		// These need dialogView and tabHost set above; setupPlayerView must run before any prompt
		// button click reaches updatePlayerStatus.
		bindDeviceList();
		setupPromptButtons();
		setupPlayerView();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView);
		return builder.create();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPause() {
		// Balances the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay paired.
		getActivity().unregisterReceiver(castReceiver);

		super.onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		super.onResume();

		// Only broadcasts with this action reach castReceiver, and the message extra then selects
		// the refresh.
		getActivity().registerReceiver(castReceiver,
				new IntentFilter("VTN_INTENT_FILTER_CAST_EVENTS"));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStart() {
		super.onStart();

		Intent intent = new Intent(getActivity(), VtnCastService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
		// serviceConnection, not from this call.
		getActivity().bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStop() {
		super.onStop();

		if (serviceBound) {
			getActivity().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			serviceBound = true;
			// The cast requires the service to return its LocalBinder, which holds only when it
			// runs in this process.
			VtnCastService.LocalBinder binder = (VtnCastService.LocalBinder) service;

			Log.v(logTag, "onServiceConnected");
			// castManager stays set after onServiceDisconnected.
			castManager = CastServiceAccess.getCastManager(binder);

			refreshDevices();
			showInitialTab();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the flag is cleared, so a later onStop skips unbindService while castManager
			// keeps its last value.
			serviceBound = false;
		}
	};

	private BroadcastReceiver castReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String message = intent.getStringExtra("message");
			Log.d(logTag, "Got message: " + message);

			// Messages that arrive before the service connects are dropped; onServiceConnected
			// then loads the current devices and queue itself, and unknown messages are ignored.
			if (castManager != null) {
				if ("MSG_DEVICE_ADDED".equals(message)) {
					refreshDevices();
				} else if ("MSG_DEVICE_REMOVED".equals(message)) {
					refreshDevices();
				} else if ("MSG_PLAY_QUEUE_UPDATED".equals(message)) {
					refreshQueue();
				} else if ("MSG_PLAYER_STATE_CHANGED".equals(message)) {
					onPlayerStateChanged();
				}
			}
		}
	};
}
