/*
 * Main screen of the push-to-talk client: it shows a login form and a drawer-driven content area,
 * binds to EVOPTTService while visible, and turns the service's connection events into fragment
 * switches and dialogs. Login goes over HTTP through the shared static httpClient, while server
 * connections go through connectToServer, which either starts a ServerConnectTask or, when a
 * connection already exists, asks first and reconnects through ReconnectClickListener. The service
 * is bound in onResume and unbound in onPause, so service is null outside that window and the
 * talk-key, broadcast and menu paths check it first. Receivers, the preference listener and the
 * database are set up in onCreate and released in onDestroy. Runtime permissions are requested at
 * start, and location settings are checked through a Google Play services client built by hand
 * once coarse location is available.
 */
package com.mimerio.evoclient.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.ArrayMap;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.m;
import com.google.android.gms.common.internal.f;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.mimerio.evoclient.preference.Preferences;
import com.mimerio.evoclient.service.EVOPTTService;
import com.mimerio.jumble.JumbleService;
import com.theofilos.chamalis.evoptt.R;

import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.spongycastle.util.encoders.Hex;

import unnamed.ApiClientType;
import unnamed.ApiDefaults;
import unnamed.ApiOptions;
import unnamed.ApiRegistry;
import unnamed.AsyncCall;
import unnamed.BackoffStrategy;
import unnamed.Call;
import unnamed.Callback;
import unnamed.CancelConnectListener;
import unnamed.CancelReconnectListener;
import unnamed.ChannelFragment;
import unnamed.ClientBuilders;
import unnamed.ClientCallbacks;
import unnamed.CompatActivity;
import unnamed.ConnectionCallback;
import unnamed.ConnectionError;
import unnamed.ConnectionFragment;
import unnamed.ConnectionResult;
import unnamed.ConnectionStateListener;
import unnamed.DataStore;
import unnamed.DatabaseProvider;
import unnamed.DisconnectReasonHelper;
import unnamed.DismissListener;
import unnamed.DrawerToggle;
import unnamed.ExceptionFilter;
import unnamed.HashUtils;
import unnamed.HttpClient;
import unnamed.JsonBuilder;
import unnamed.LocationRequestCall;
import unnamed.LocationRequestsParcel;
import unnamed.LocationSettingsResult;
import unnamed.LoginCallback;
import unnamed.OkListener;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.PreferenceStore;
import unnamed.RandomNameGenerator;
import unnamed.RequestInfo;
import unnamed.Result;
import unnamed.ResultCallback;
import unnamed.RetryPasswordListener;
import unnamed.RetryPolicy;
import unnamed.RetryingCall;
import unnamed.ServerConnectTask;
import unnamed.ServerDialogFragment;
import unnamed.ServerEntry;
import unnamed.ServerListFragment;
import unnamed.ServerReject;
import unnamed.ServerUrl;
import unnamed.ServiceProvider;
import unnamed.SqlDataStore;
import unnamed.Validation;

public class EVOPTTActivity extends CompatActivity implements AdapterView.OnItemClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener, ServerListFragment.Listener, DatabaseProvider, ServiceProvider,
		ServerAdapter.Listener, ServerDialogFragment.Listener {

	/**
	 * Replaced on every updateConnectionDialogs call and dismissed in onPause, so at most one
	 * connecting dialog is tracked at a time.
	 */
	public ProgressDialog connectingDialog;
	/**
	 * Built by updateConnectionDialogs only when the connection was refused and the disconnect was
	 * not intentional; like connectingDialog, it is dismissed before any new one is shown.
	 */
	public AlertDialog errorDialog;
	public DrawerToggle drawerToggle;
	public ServerAdapter serverAdapter;
	/**
	 * Created first in onCreate because the theme it stores must be applied before super.onCreate
	 * builds any views.
	 */
	public PreferenceStore prefs;

	/**
	 * Static, so every instance of this activity and every login call share one client, along with
	 * its connection pool and timeouts.
	 */
	public static HttpClient httpClient;

	static {
		// Connect waits up to 8 seconds and reads and writes up to 10 seconds each, and a failed
		// connection is retried by the client before login sees an error.
		HttpClient.Builder builder = new HttpClient.Builder(new HttpClient());
		builder.connectTimeout(8, TimeUnit.SECONDS);
		builder.readTimeout(10, TimeUnit.SECONDS);
		builder.writeTimeout(10, TimeUnit.SECONDS);
		builder.retryOnConnectionFailure = true;
		httpClient = new HttpClient(builder);
	}

	/**
	 * Database used for storing server data.
	 */
	public DataStore database;

	/**
	 * Bound service, or null when not bound.
	 */
	public EVOPTTService service;

	/**
	 * Fragments notified of the service binding state.
	 */
	public List<ConnectionStateListener> fragmentListeners = new ArrayList<ConnectionStateListener>();

	/**
	 * Drawer layout for main activity.
	 */
	public DrawerLayout drawerLayout;

	/**
	 * Callback for connection events from the service.
	 */
	public ConnectionCallback connectionListener = new ConnectionCallback() {
		// When the server denies a permission
		@Override
		public void onPermissionDenied(String reason) {
			AlertDialog.Builder errorBuilder = new AlertDialog.Builder(EVOPTTActivity.this);
			errorBuilder.setTitle(R.string.perm_denied);
			errorBuilder.setMessage(reason);
			errorBuilder.show();
		}

		// When we are connected
		@Override
		public void onConnected() {
			// Drawer item 1 is the channel fragment; the adapter and options menu are refreshed so
			// that the disconnect action becomes visible through onPrepareOptionsMenu.
			selectDrawerItem(1);
			serverAdapter.notifyDataSetChanged();
			EVOPTTActivity.this.invalidateOptionsMenu();
			updateConnectionDialogs(EVOPTTActivity.this);
		}

		// When the connection to the server is lost and our service knows about it.
		@Override
		public void onDisconnected() {
			updateConnectionDialogs(EVOPTTActivity.this);
		}

		// When the connection encounters an error.
		@Override
		public void onConnectionError(ConnectionError error) {
			// The app returns to the server list (item 6) only when the current content is a
			// fragment that tracks connection state, so other screens stay where they are.
			if (getFragmentManager().findFragmentById(R.id.content_frame) instanceof ConnectionStateListener)
				selectDrawerItem(6);
			serverAdapter.notifyDataSetChanged();
			EVOPTTActivity.this.invalidateOptionsMenu();
			updateConnectionDialogs(EVOPTTActivity.this);
		}

		// Asks the user whether to accept the certificate the server presents; if so, stores it and reconnects
		@Override
		public void onCertificateRequired(X509Certificate[] chain) {
			// Read before the dialog opens, so the accepted certificate is stored under the host
			// of the server being connected right now, even if service.serverEntry changes before
			// the user answers.
			final ServerEntry server = service.serverEntry;
			// An empty chain gives no dialog and no reconnect; the attempt simply stays failed.
			if(chain.length == 0)
				return;
			// In a TLS chain the first entry is the server's own certificate, so that is the one
			// shown and trusted.
			final X509Certificate certificate = chain[0];

			String thumb = null;
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				byte[] encoded = certificate.getEncoded();
				md.update(encoded);
				// The fingerprint is shown to the user before the certificate is stored
				thumb = new String(Hex.encode(md.digest()));
			} catch (NoSuchAlgorithmException nsa) {
				// Without SHA-1 the dialog is still shown, just without the fingerprint line,
				// because thumb stays null.
				nsa.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
				// If the certificate cannot be encoded it cannot be stored either, so the dialog
				// is skipped.
				return;
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(EVOPTTActivity.this);
			builder.setTitle("Server certificate");
			StringBuilder message = new StringBuilder();
			message.append("The server presented a certificate that is not yet accepted on this device.");
			message.append("\n\nSubject:\n").append(certificate.getSubjectDN());
			if (thumb != null)
				message.append("\n\nSHA-1 fingerprint:\n").append(thumb);
			message.append("\n\nAccept this certificate and connect?");
			builder.setMessage(message.toString());
			builder.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						String host = server.host;
						// The certificate is added to the keystore returned by
						// Validation.loadKeyStore, keyed by host, and the whole store is written
						// back to the app-private file evoptt-store.bks before reconnecting, so
						// the next handshake can find it.
						KeyStore keyStore = Validation.loadKeyStore(EVOPTTActivity.this);
						keyStore.setCertificateEntry(host, certificate);
						FileOutputStream outputStream = openFileOutput("evoptt-store.bks", MODE_PRIVATE);
						keyStore.store(outputStream, "".toCharArray());
						outputStream.close();
						connectToServer(server);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in loading, storing or reconnecting only shows a toast;
						// nothing is retried.
						Toast.makeText(EVOPTTActivity.this, R.string.trust_add_failed, Toast.LENGTH_LONG).show();
					}
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);

			// May be called from the service callback thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});
		}

	};

	/**
	 * Callback used to handle service binding state change.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		// When service disconnects
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference makes the receivers, key handlers and menu treat the app as
			// having no service until onServiceConnected runs again.
			EVOPTTActivity.this.service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Binding happens in onResume with flags 0, so this runs only if the service was
			// already started elsewhere.
			EVOPTTActivity.this.service = (EVOPTTService) ((JumbleService.e) binder).a;
			// The callback is registered here and unregistered in onPause, matching the bind and
			// unbind calls.
			service.registerCallback(connectionListener);
			service.audioRouter.start(); // Start the audio router
			serverAdapter.notifyDataSetChanged();

			// Update the state of any fragments registered for it
			for (ConnectionStateListener listener : fragmentListeners)
				listener.setConnectedState(true);

			// When s() returns false and the content is a state-tracking fragment, the view falls
			// back to the server list so no channel screen is left open.
			if (getFragmentManager().findFragmentById(R.id.content_frame) instanceof ConnectionStateListener)
				if (!service.s())
					selectDrawerItem(6);

			// Resyncs the dialogs with whatever state the service was already in before the
			// binding.
			updateConnectionDialogs(EVOPTTActivity.this);
		}
	};
	
	/**
	 * Both permission arrays hold the same five permissions in the same order; onCreate and the
	 * retry dialog pick PERMISSIONS_Q above API 28 and this one from API 23 to 28.
	 */
	public static final String[] PERMISSIONS_LEGACY = new String[] {
    	Manifest.permission.READ_EXTERNAL_STORAGE,
    	Manifest.permission.WRITE_EXTERNAL_STORAGE,
    	Manifest.permission.RECORD_AUDIO,
    	Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };

	public static final String[] PERMISSIONS_Q = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
	};
	
	/**
	 * Returns false at the first permission that is not granted; below API 23 it returns true
	 * without checking, because runtime permissions start at that level, and an empty list also
	 * gives true.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int check = PermissionChecker.check(context, permission);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        
        return true;
    }
	
	/**
	 * Hardware push-to-talk broadcasts are forwarded to the service only while it is bound;
	 * otherwise they are dropped.
	 */
	public BroadcastReceiver pttDownReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context ctx, Intent intent)
	    {
	        String action = intent.getAction();

	        if (action.equals("android.intent.action.PTT.down"))
	        {
	        	if(service != null)
	        		service.onTalkKeyDown();
	        }
	    }
	};
	
	public BroadcastReceiver pttUpReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context ctx, Intent intent)
	    {
	        String action = intent.getAction();

	        if (action.equals("android.intent.action.PTT.up"))
	        {
	        	if(service != null)
	        		service.onTalkKeyUp();
	        }
	    }
	};
	
	/**
	 * A new ChannelFragment is made just for this call rather than using the one on screen, and
	 * nothing is sent while the service is unbound.
	 */
	public BroadcastReceiver sosReceiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context ctx, Intent intent)
	    {
	        String action = intent.getAction();

	        if (action.equals("android.intent.action.SOS.up"))
	        {
	        	if(service != null)
	        		new ChannelFragment().sendSosAlert(EVOPTTActivity.this, service);
	        }
	    }
	};

	/**
	 * For one manufacturer string the soft keyboard is kept hidden and dismissed from the focused
	 * view; it runs in onCreate and onResume, so the setting is reapplied after returning to the
	 * activity.
	 */
	public void adjustSoftInputForAlps() {
        if (Build.MANUFACTURER.equals("alps")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
	}
	
    @SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
        // Setup activity and preference change listeners
		prefs = new PreferenceStore(this);
        String theme = prefs.preferences.getString("theme", "lightDark");

		// Theme values that match no case fall to the default branch; every branch runs before
		// super.onCreate, which Android needs for the theme to apply to the inflated layout.
		switch (theme) {
            default:
                setTheme(-1);
                break;
            case "dark":
                setTheme(R.style.Theme_EVOPTT_Dark);
                break;
            case "lightDark":
                setTheme(R.style.Theme_EVOPTT);
                break;
            case "solarizedLight":
                setTheme(R.style.Theme_EVOPTT_Solarized_Light);
                break;
            case "solarizedDark":
                setTheme(R.style.Theme_EVOPTT_Solarized_Dark);
                break;
        }

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setTitle("EVO PTT");

        if(prefs.preferences.getBoolean("stay_awake", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The listener is registered on the default shared preferences and removed in onDestroy;
        // onSharedPreferenceChanged reacts to theme, stay_awake and handset_mode.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EVOPTTActivity.this);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    
        // The three receivers are registered for the whole activity lifetime and unregistered in
        // onDestroy, not in onPause.
        registerReceiver(pttDownReceiver, new IntentFilter("android.intent.action.PTT.down"));
        registerReceiver(pttUpReceiver, new IntentFilter("android.intent.action.PTT.up"));
        registerReceiver(sosReceiver, new IntentFilter("android.intent.action.SOS.up"));
        
        adjustSoftInputForAlps();
        
        // UI widgets binding and setting
        final TextInputLayout usernameWrapper = findViewById(R.id.login_screen_usernameWrapper);
        final TextInputLayout passwordWrapper = findViewById(R.id.login_screen_passwordWrapper);
        final Button loginButton = findViewById(R.id.login_screen_btn);
        final Button demoLoginButton = findViewById(R.id.login_screen_btn_demo);
        final EditText usernameInput = findViewById(R.id.login_screen_username);
        final EditText passwordInput = findViewById(R.id.login_screen_password);
        
        usernameWrapper.setHint(getResources().getString(R.string.server_username));
        passwordWrapper.setHint(getResources().getString(R.string.server_password));
        // Saved credentials are prefilled only when the user did not log out and chose to remember
        // the login; otherwise both fields start empty.
        usernameInput.setText(prefs.isLoggedOut() || !prefs.isRememberLogin() ? "" : prefs.getSavedUsername());
        passwordInput.setText(prefs.isLoggedOut() || !prefs.isRememberLogin() ? "" : prefs.getSavedPassword());
        
        if (Build.MANUFACTURER.equals("alps")) {
            // On that manufacturer, a touch is passed to the view itself so it still gains focus
            // and moves the cursor, then the keyboard is hidden again; returning true consumes the
            // event.
            usernameInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					 v.onTouchEvent(e);
					 InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(inputMethodManager != null)
						 inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
			});

            passwordInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					 v.onTouchEvent(e);
					 InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(inputMethodManager != null)
						 inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
			});
        }
        
        loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(EVOPTTActivity.this);
				
				// The username is trimmed and inner spaces become underscores, so " john doe " is
				// sent as "john_doe"; the password is only trimmed.
				final String username = usernameInput.getText().toString().trim().replaceAll(" ", "_");
				final String password = passwordInput.getText().toString().trim();
				
				if(prefs.isRememberLogin())
					prefs.saveLogin(username, password);
				
				login(EVOPTTActivity.this, username, password, false);
			}
		});
        
        demoLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(EVOPTTActivity.this);

				// nextInt(90000) gives 0 to 89999, so adding 10000 always passes a five-digit
				// number from 10000 to 99999 as the suffix argument.
				final String demoUsername = RandomNameGenerator.generate("demo_user_", new Random().nextInt(90000) + 10000);
				
				if(prefs.isRememberLogin())
					prefs.saveLogin(demoUsername, "<demo-password>");
				
				// createUser true adds the createNewDemoUser flag to the login body so the server
				// can create the account.
				login(EVOPTTActivity.this, demoUsername, "<demo-password>", true);
			}
		});
		
        // Initialize server storage
		database = new SqlDataStore(this);

		drawerLayout = findViewById(R.id.drawer_layout);

        ListView drawerList = findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(this);
		// The activity is passed both as context and as the adapter's listener.
		serverAdapter = new ServerAdapter(this, this);
        drawerList.setAdapter(serverAdapter);

		drawerToggle = new DrawerToggle(this, drawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            // Leaving speech on while the drawer changes state would keep transmitting, so it is
            // cut unless push-to-talk is in toggle mode, where the user ends speech explicitly.
            @Override
            public void a(int i) {
                // Stop talking when the drawer state changes, unless push-to-talk is in toggle mode.
                if (service != null && service.s() && service.audioStatus.speaking
                		&& !prefs.isPushToTalkToggle()) {
					service.setSpeaking(false);
				}
            }

            // The b and d overrides both rebuild the options menu so the visible actions match the
            // drawer and connection state.
            @Override
			public void b(View view) {
				EVOPTTActivity.this.invalidateOptionsMenu();
			}

            @Override
			public void d(View view) {
				EVOPTTActivity.this.invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

		getCompatActionBar().setDisplayHomeAsUpEnabled(true);
		//noinspection ConstantConditions
		getCompatActionBar().decorToolbar.setHomeButtonEnabled(true);

		// Styling the drawer toggle
        final TypedArray styledAttributes = this.getTheme().obtainStyledAttributes(
            new int[] { android.R.attr.textColorPrimaryInverse });
        // Falls back to opaque white when the theme lacks the attribute; MULTIPLY tints the drawer
        // icon with this color.
        final int accentColor = styledAttributes.getColor(0, 0xFFFFFFFF);
        
        Resources resources = getResources();
        Drawable drawerIcon = resources.getDrawable(R.drawable.ic_drawer);
        drawerIcon.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        
        getCompatActionBar().decorToolbar.setNavigationIcon(drawerIcon);

        // Select the requested drawer item, or the server list
        if (savedInstanceState == null)
            if(getIntent() != null && getIntent().hasExtra("drawer_fragment"))
                selectDrawerItem(getIntent().getIntExtra("drawer_fragment", 6));
			else
				selectDrawerItem(6);

        // If we were opened from a URL, parse it and offer to connect.
        if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // The URL pattern's groups 2, 4, 5 and 7 give username, password, host and optional
            // port; with no port group the port falls back to 64740, and id -1 marks an entry that
            // is not yet in the database.
            String urlString = getIntent().getDataString();
            try {
                Matcher matcher = ServerUrl.PATTERN.matcher(urlString);
                if(!matcher.find())
                    throw new MalformedURLException();
                String username = matcher.group(2);
                String password = matcher.group(4);
                String host = matcher.group(5);
                String port = matcher.group(7);
                int portNum = 64740;
                if(port != null)
                    portNum = Integer.parseInt(port);
                final ServerEntry urlEntry = new ServerEntry(-1L, null, host, portNum, username, password);
                // The parsed entry is shown in an editable dialog rather than connected at once,
                // so the user confirms it through onAction.
                ServerDialogFragment dialogFragment = ServerDialogFragment.newInstance(this, urlEntry, ServerDialogFragment.Action.CONNECT_ACTION, true);
                dialogFragment.show(getFragmentManager(), "url_edit");
            } catch (MalformedURLException e) {
                Toast.makeText(this, getString(R.string.mumble_url_parse_failed), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        // In handset mode the volume keys control the voice-call stream instead of the music
        // stream; onSharedPreferenceChanged keeps this in sync.
        setVolumeControlStream(this.prefs.isHandsetMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        // When permissions still need to be granted, location setup waits for
        // onRequestPermissionsResult to see coarse location granted; otherwise it starts now.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P /* API 28 */)
        {
        	if (!hasPermissions(this, PERMISSIONS_Q))
            	PermissionRequester.request(this, PERMISSIONS_Q, 60 /*PERMISSION_REQUEST*/);
        	else
        		setupLocationClient(null);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M /* API 23 */)
        {
        	if (!hasPermissions(this, PERMISSIONS_LEGACY))
            	PermissionRequester.request(this, PERMISSIONS_LEGACY, 60 /*PERMISSION_REQUEST*/);
        	else
        		setupLocationClient(null);
        }
        else
        {
        	setupLocationClient(null);
        }

        // Check if start_on_boot is enabled
        final boolean enabled = sharedPreferences.getBoolean("start_on_boot", false);

		// Log in automatically when starting on boot with auto reconnect enabled
        boolean autoReconnect = sharedPreferences.getBoolean("autoReconnect", false);

        // Auto login needs all four conditions: not logged out, remember login, start on boot and
        // auto reconnect. The credentials come from the fields prefilled above and are saved again
        // before use.
        if(!prefs.isLoggedOut() && this.prefs.isRememberLogin() && enabled && autoReconnect) {
			String username = usernameInput.getText().toString().trim().replaceAll(" ", "_");
			String password = passwordInput.getText().toString().trim();
			this.prefs.saveLogin(username, password);

			// The retry policy treats any Exception as a failure, allows up to 5 retries and waits
			// 3 seconds between attempts.
			final RetryPolicy policy = new RetryPolicy();
			List failures = Arrays.asList(new Class[]{Exception.class});
			Validation.checkNotNull(failures, "failures");
			Validation.checkArgument(!failures.isEmpty(), "failures cannot be empty");
			policy.handlesFailures = true;
			policy.failureConditions.add(new ExceptionFilter(failures));
			policy.withMaxRetries(5);
			long delay = 3;
			TimeUnit unit = TimeUnit.SECONDS;
			Validation.checkNotNull(unit, "timeUnit");
			Validation.checkArgument(unit.toNanos(delay) > 0L, "delay must be greater than 0");
			policy.delay = new BackoffStrategy(delay, unit);

			try {
				// The first attempt is posted 3 seconds after onCreate on the main thread's
				// looper, which is where new Handler() binds when called here.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							Validation.checkNotNull(policy, "retryPolicy");
							(new RetryingCall<>(policy)).execute(new Callback() {
								@Override
								public void run() {
									login(EVOPTTActivity.this, username, password, false);
								}
							});
						}catch (Exception e){
							System.out.println(e.toString());
						}
					}
				}, 3 * 1000);
			} catch (Exception e){
				System.out.println(e.toString());
			}
		}
	}
    
    /**
     * Does nothing when no view has focus, since the keyboard is hidden through the focused view's
     * window token.
     */
    public static void hideKeyboard(EVOPTTActivity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public static void login(EVOPTTActivity activity, String username, String password, boolean createUser) {
    	
    	// JSONObject.quote escapes both values, so a username of a"b becomes "a\"b"; a normal
    	// login yields {"username":"x","password":"y"}, and a demo login adds
    	// ,"createNewDemoUser":true before the closing brace.
    	String options = createUser ? ",\"createNewDemoUser\":true" : "";
    	String jsonString = JsonBuilder.concat(
    			new StringBuilder().append("{\"username\":").append(JSONObject.quote(username))
    					.append(",\"password\":").append(JSONObject.quote(password)),
    			options,
    			"}");   	
    	
    	RequestInfo.Builder builder = new RequestInfo.Builder();
    	// The base URL comes from the login_server preference, with "/users/login" appended.
    	builder.url(activity.prefs.preferences.getString("login_server", "https://ptt-server.example:3001") + "/users/login");
    	MediaType mediaType = MediaType.parse("application/json");
    	RequestBody body = RequestBody.create(mediaType, jsonString);
    	builder.method("POST", body);
    	
    	RequestInfo request = builder.build();
    	Call call = httpClient.newCall(request);
    	
    	// The call is queued asynchronously, so this returns at once and LoginCallback handles the
    	// response later.
    	LoginCallback callback = new LoginCallback(activity);
    	((AsyncCall)call).enqueue(callback);
    }

	/**
	 * Updates {@link #connectingDialog} and {@link #errorDialog} to match current service status.
	 */
	public static void updateConnectionDialogs(EVOPTTActivity activity) {
		// Both dialogs are dismissed first, so an index with no case leaves no dialog showing at
		// all.
		if(activity.connectingDialog != null)
			activity.connectingDialog.dismiss();
		if(activity.errorDialog != null)
			activity.errorDialog.dismiss();

		// Index 1 shows a cancelable progress dialog and index 3 the refusal dialog;
		// CancelConnectListener handles the cancel.
		switch(DisconnectReasonHelper.toIndex(activity.service.y)) {
			case 1:
				activity.connectingDialog = new ProgressDialog(activity);
				activity.connectingDialog.setIndeterminate(true);
				activity.connectingDialog.setCancelable(true);
				activity.connectingDialog.setOnCancelListener(new CancelConnectListener(activity));
				activity.connectingDialog.setMessage(activity.getString(R.string.connecting_to_server));
				activity.connectingDialog.show();
				break;

			case 3:
				EVOPTTService service = activity.service;
				// A disconnect the user asked for produces no error dialog.
				if(!service.intentionalDisconnect) {
					ConnectionError error = service.x_2 != null ? service.x_2.error : null;
					AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
					errorBuilder.setTitle(R.string.connectionRefused);

					// While reconnecting, the dialog offers only a cancel-reconnect button;
					// otherwise, a refusal with reason 1 for a wrong user or server password asks
					// for a new password, and every other case shows the error with OK.
					if(activity.service.reconnecting) {
						errorBuilder.setMessage(activity.getString(R.string.attempting_reconnect, error.getMessage()));
						errorBuilder.setPositiveButton(R.string.cancel_reconnect, 
								new CancelReconnectListener(activity));
					} else if(error.reason == 1) {
						if(error.info.getReason() == ServerReject.Reason.Code.WrongUserPW
									|| error.info.getReason() == ServerReject.Reason.Code.WrongServerPW) {
							EditText passwordField = new EditText(activity);
							passwordField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
							passwordField.setHint(R.string.password);
							errorBuilder.setTitle(R.string.invalid_password);
							errorBuilder.setMessage(error.getMessage());
							errorBuilder.setView(passwordField);
							errorBuilder.setPositiveButton(R.string.reconnect,
									new RetryPasswordListener(activity,passwordField));
							errorBuilder.setNegativeButton(android.R.string.cancel,
									new DismissListener(activity));
						} else {
							errorBuilder.setMessage(error.getMessage());
							errorBuilder.setPositiveButton(android.R.string.ok, new OkListener(activity));
						}
					} else {
						errorBuilder.setMessage(error.getMessage());
						errorBuilder.setPositiveButton(android.R.string.ok, new OkListener(activity));
					}

					// Not cancelable, so the dialog closes only through one of its buttons and
					// their listeners.
					errorBuilder.setCancelable(false);

					activity.errorDialog = errorBuilder.show();
				}
				break;
		}

	}

	/**
	 * Positions 1, 2 and 6 replace the content fragment, and the login form is visible only with
	 * the server list (6); 7 and 9 open another activity and return without changing content;
	 * unknown positions also return, because cls stays null.
	 */
	public final void selectDrawerItem(int position) {
		Fragment fragment;
		Bundle args = new Bundle();
		Class<?> cls = null;
		LinearLayout loginLayout = findViewById(R.id.login_layout);

		switch (position) {
			case 1: // 1 is channel fragment
				cls = ChannelFragment.class;
				loginLayout.setVisibility(View.GONE);
				break;
			case 2:
				cls = ConnectionFragment.class;
				loginLayout.setVisibility(View.GONE);
				break;
			case 6: // 6 is favorite servers
				cls = ServerListFragment.class;
				loginLayout.setVisibility(View.VISIBLE);
				break;
			case 7:
				Intent preferences = new Intent(this, Preferences.class);
				startActivity(preferences);
				return;
			case 9:
				Intent mumbleWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ptt-vendor.example"));
                startActivity(mumbleWebsite);
				return;
			// Disconnects when connected, then closes the activity with finish(); an exception,
			// for example when no service is bound, is logged and falls back to the server list
			// class.
			case 8:
				try
		    	{
					if (this.service.y == JumbleService.CONNECTED) {
						this.service.x_2.disconnect();
						cls = ChannelFragment.class;
					} else {
						cls = ServerListFragment.class;
					}
				}
				catch (Exception e)
				{
					cls = ServerListFragment.class;
					e.printStackTrace();
				}
		    	finish();
				break;
		}

		if (cls == null)
			return;

		// Instantiate the fragment
		fragment = Fragment.instantiate(this, cls.getName(), args);
		// Replace the content fragment
        FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The fragment is tagged with its class name, so it can be looked up by tag as well as by
		// the content_frame id.
		transaction.replace(R.id.content_frame, fragment, cls.getName());
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commit();

		// Handle title changing
		if (position == 6) {
			setTitle(R.string.drawer_favorites);
		} else {
			// Other positions take their title from the adapter item whose id equals the position
			// number.
			ServerAdapter.Item selected = null;
			for (int i = 0; i < serverAdapter.getCount(); i++) {
				ServerAdapter.Item item = serverAdapter.getItem(i);
				if (item.id == position) {
					selected = item;
					break;
				}
			}
			setTitle(selected.title);
		}
	}

	@Override
	public void onBackPressed() {
			// While s() returns true, back sends the task to the background instead of finishing,
			// so the activity is not destroyed.
			if(service != null && service.s())
				moveTaskToBack(true);
			else
				super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The toggle delegate is refreshed and resynced because icon metrics and drawer state can
		// change with the configuration.
		drawerToggle.delegate.refresh();
		drawerToggle.syncState();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		drawerLayout.c(false);
		// The row id, not the list position, is used as the drawer item number, so adapter ids
		// must match the cases in selectDrawerItem.
		selectDrawerItem((int) l);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The talk key is read from preferences on every press and consumed only when the service
		// is bound; any other key goes to the default handling.
		if(service != null && keyCode == prefs.preferences.getInt("talkKey", PreferenceStore.DEFAULT_TALK_KEY)) {
			service.onTalkKeyDown();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		if(service != null && keyCode == prefs.preferences.getInt("talkKey", PreferenceStore.DEFAULT_TALK_KEY)) {
			service.onTalkKeyUp();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.evoptt, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens or closes the drawer only while the drawer indicator is enabled;
		// otherwise it falls through to the checks below.
		if (item != null && item.getItemId() == android.R.id.home && drawerToggle.drawerIndicatorEnabled) {
			drawerToggle.toggle();
			return true;
		}
		
		if (item.getItemId() == R.id.action_disconnect) {
			// This item is visible only while service is bound and s() is true, which
			// onPrepareOptionsMenu ensures.
			service.x_2.disconnect();
			return true;
		}
		
		if (item.getItemId() == R.id.action_help) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The text is HTML and is rendered with Html.fromHtml, so the &amp; entity shows as an
            // ampersand.
            String message = "<p><i>What is EVO PTT?</i></p>EVO PTT is a complete Walkie Talkie solution for Businesses that provides safe communication of users and supervisors with the EVO PTT Android App and easy administration &amp; user management with the EVO PTT Web Panel.<p><i>How can I test it?</i></p>You can log in and test EVO PTT as a Demo User via the DEMO LOGIN button. You will be able to see and interact with other Users of the Demo company.";
            builder
                    .setTitle("Get Started")
                    .setMessage(Html.fromHtml(message))
                    .setCancelable(true).setPositiveButton("O\u039a, THANKS !",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
			return true;
		}
		
		// Returning false lets other handlers process items not handled here.
		return false;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after state restore makes the indicator match whether the drawer was open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem disconnectItem = menu.findItem(R.id.action_disconnect);
		MenuItem helpItem = menu.findItem(R.id.action_help);
		// Exactly one of disconnect and help is visible at any time: disconnect when bound and s()
		// is true, help otherwise.
		disconnectItem.setVisible(service != null && service.s());
		helpItem.setVisible(!disconnectItem.isVisible());

		// Styling prefs
		TypedArray styledAttributes = getCompatActionBar().getThemedContext().obtainStyledAttributes(
				new int[] {android.R.attr.textColor});
		// Icons are tinted with the action bar's themed text color, opaque white if it is missing;
		// mutate keeps the tint off other users of the same drawable.
		int color = styledAttributes.getColor(0, 0xFFFFFFFF);
		styledAttributes.recycle();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getIcon() != null)
            	item.getIcon().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}

		return super.onPrepareOptionsMenu(menu);
	}

    /**
     * A Google Play services client is assembled step by step for the location API alone,
     * connected, and used to check location settings; the apiClient argument is not read.
     */
    public void setupLocationClient(com.google.android.gms.common.api.c apiClient)
    {
    	Set requestedScopes = new HashSet<>();
    	Set requestedApis = new HashSet<>();
    	ArrayMap apis = new ArrayMap<>();
    	ArrayMap options = new ArrayMap<>();
    	ApiDefaults apiDefaults = ApiDefaults.defaultInstance;
    	com.google.android.gms.common.api.a.a_2<ApiClientType, ApiOptions> builder = ClientBuilders.signInClientBuilder;
    	ArrayList<com.google.android.gms.common.api.c.a> connectedCallbacks = new ArrayList<>();
    	ArrayList<com.google.android.gms.common.api.c.b> failedCallbacks = new ArrayList<>();
    	Looper looper = getMainLooper();
    	String packageName = getPackageName();
    	String canonicalName = getClass().getName();
    	com.google.android.gms.common.api.a api = ApiRegistry.locationApi;
    	f.g(api, "Api must not be null");
    	// The options map holds exactly one key, the location API, so the non-empty check further
    	// down always passes.
    	options.put(api, null);
    	f.g(api.a, "Base client builder must not be null");
    	// Both scope sets are filled from the same empty list, so they stay equal and the scope
    	// check after the loop never throws.
    	List apiScopes = Collections.emptyList();
    	requestedApis.addAll(apiScopes);
    	requestedScopes.addAll(apiScopes);
        
        // The connection and failure listeners have empty bodies; they exist only to fill the
        // callback lists that the client is given.
        com.google.android.gms.common.api.c.a connectedListener = new com.google.android.gms.common.api.c.a() {
    		@Override
    		public void Z(Bundle bundle)
    		{}
    
    		@Override
    		public void y(int i)
    		{}
        };
        connectedCallbacks.add(connectedListener);
        
        com.google.android.gms.common.api.c.b failedListener = new com.google.android.gms.common.api.c.b() {
    		@Override
    		public void D(ConnectionResult connectionResult)
    		{}
        };
        failedCallbacks.add(failedListener);
    	f.b(!options.isEmpty(), "must call addApi() to add at least one API");
    	
    	ApiOptions signInOptions = ApiOptions.defaultOptions;
    	com.google.android.gms.common.api.a<ApiOptions> signInApi = ClientBuilders.signInApi;
    	// Uses the entry stored under the sign-in API if the map has one, and defaultOptions
    	// otherwise.
    	if(options.containsKey(signInApi))
    		signInOptions = (ApiOptions) options.get(signInApi);
    	
    	com.google.android.gms.common.internal.b settings = new com.google.android.gms.common.internal.b(null, requestedScopes, apis, 0, null, packageName, canonicalName, signInOptions);
    	Map modifiedSettings = settings.d;
    	ArrayMap signedInByApi = new ArrayMap<>();
    	ArrayMap clients = new ArrayMap<>();
    	ArrayList<ClientCallbacks> connectionResults = new ArrayList<>();
    	com.google.android.gms.common.api.a signIn = null;
    
    	Iterator apiIterator = options.keySet().iterator();
    	// Builds one client per API, keyed by the API's b field, and records whether the settings
    	// hold an entry for that API.
    	while(apiIterator.hasNext()) {
    		com.google.android.gms.common.api.a nextApi = (com.google.android.gms.common.api.a) apiIterator.next();
    		Object next = options.get(nextApi);
    		boolean signedIn = (modifiedSettings.get(nextApi) != null);
    		signedInByApi.put(nextApi, signedIn);
    		ClientCallbacks connectionCallbacks = new ClientCallbacks(nextApi, signedIn);
    		connectionResults.add(connectionCallbacks);
    		com.google.android.gms.common.api.a.a_2 clientBuilder = nextApi.a;
    		f.f(clientBuilder);
    		com.google.android.gms.common.api.a.f client = clientBuilder.b(this, looper, settings, next, connectionCallbacks, connectionCallbacks);
    		clients.put(nextApi.b, client);
    		// Only one API whose client returns true from i() is allowed; a second one throws an
    		// IllegalStateException naming both.
    		if(client.i()) {
    			if(signIn != null) {
    				String nextFullName = nextApi.c;
    				String signInName = signIn.c;
    				throw new IllegalStateException(new StringBuilder(HashUtils.combine(signInName, (HashUtils.combine(nextFullName, 21)))).append(nextFullName).append(" cannot be used with ").append(signInName).toString());
    			}
    			signIn = nextApi;
    		}
    	}
    	if(signIn != null) {
    		if(!requestedScopes.equals(requestedApis)) throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", signIn.c));
    	}
    	int compatibilityResult = m.i(clients.values(), true);
    	m locationClient = new m(this, new ReentrantLock(), looper, settings, apiDefaults, builder, signedInByApi, connectedCallbacks, failedCallbacks, clients, -1, compatibilityResult, connectionResults);
    	
    	Set<com.google.android.gms.common.api.c> allClients = com.google.android.gms.common.api.c.a;
    	// The set is static and shared by every client, so it is changed only under its own lock.
    	synchronized (allClients) {
    		allClients.add(locationClient);
    	}
    	// The client is started before the settings request is made through h().
    	locationClient.e();
    
    	// Check the location settings and ask for a resolution when needed
    	ArrayList<LocationRequest> requestsList = new ArrayList<>();
    	LocationRequest request = new LocationRequest();
    	request.j = true;
    	requestsList.add(request);
    	
    	LocationRequestsParcel requestsParcel = new LocationRequestsParcel(requestsList, true, false, null);
    	BasePendingResult pendingResult = locationClient.h(new LocationRequestCall(locationClient, requestsParcel));			
    	
    	// When the status code is 6, the status's resolution is started with request code 1000; a
    	// failure to send it is ignored, and onActivityResult does nothing beyond the default
    	// handling.
    	ResultCallback result = new ResultCallback() {
    		@Override
    		public void onResult(Result r)
    		{
    			LocationSettingsResult settingsResult = (LocationSettingsResult) r;
    			Status status = settingsResult.status;
    			int statusCode = status.b;
    			if (statusCode == 6)
    			{
    				try
    				{
    					status.m(EVOPTTActivity.this, 1000);
    				}
    				catch (IntentSender.SendIntentException e)
    				{
    					// The resolution could not be started
    				}
    			}
    		}
    	};
    
    	// Java monitors are reentrant, so the inner synchronized on the same lock does not block;
    	// when k is set the callback is not attached, when c() is true it is handed to b right
    	// away, and otherwise it is stored in f_2.
    	synchronized (pendingResult.a) {
    		f.i(!pendingResult.j, "Result has already been consumed.");
    		boolean outcome = false;
    		synchronized (pendingResult.a) {
    			outcome = pendingResult.k;
    		}
    		if(outcome) return;
    		if(pendingResult.c()) {
    			pendingResult.b.a(result, pendingResult.i());
    		} else {
    			pendingResult.f_2 = result;
    		}
    	}
    }
    
	@Override
	public void onPause() {
		super.onPause();

		// Dialogs are dismissed so none stays attached to the activity after it leaves the
		// foreground; onResume and the next service callback rebuild them.
		if(errorDialog != null)
			errorDialog.dismiss();
		if(connectingDialog != null)
			connectingDialog.dismiss();

		if(service != null) {
			// Remove state listeners
			for (ConnectionStateListener listener : fragmentListeners) {
				// Fragments are told the service is gone before the unbind, mirroring what
				// onServiceConnected does.
				listener.setConnectedState(false);
			}
			// Remove connection callbacks
			service.unregisterCallback(connectionListener);
		}

		// Pairs with the bindService call in onResume; it runs whether or not the service ever
		// connected.
		unbindService(serviceConnection);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only results for request code 60, the one used by every permission request here, are
		// handled.
		if (requestCode != 60 /*PERMISSION_REQUEST*/) {
			return;
		}

		// An empty result, as when the request is interrupted, leaves granted true, so no dialog
		// appears and no location setup runs.
		boolean granted = true;
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			int grantResult = grantResults[i];

            if (grantResult == PackageManager.PERMISSION_DENIED) {
            	// Permission was denied
                granted = false;
            }

			// Location setup waits until coarse location has been granted.
			if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				if (grantResult == PackageManager.PERMISSION_GRANTED) {
					setupLocationClient(null);
				}
			}
		}
		
		// A non-cancelable dialog explains why and then asks again for the same set chosen by API
		// level, so the user is asked until everything is granted.
		if (!granted) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder
	                .setTitle(R.string.permissions_instructions_title)
	                .setMessage(R.string.permissions_instructions)
	                .setCancelable(false).setPositiveButton("O\u039a",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P /* API 28 */)
	                    		PermissionRequester.request(EVOPTTActivity.this, PERMISSIONS_Q, 60 /*PERMISSION_REQUEST*/);
	                    	else
	                    		PermissionRequester.request(EVOPTTActivity.this, PERMISSIONS_LEGACY, 60 /*PERMISSION_REQUEST*/);
	                    }
	                });
	        AlertDialog alert = builder.create();
	        alert.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bind to the service
		Intent intent = new Intent(this, EVOPTTService.class);
		bindService(intent, serviceConnection, 0);
		adjustSoftInputForAlps();
	}

	@Override
	public void onDestroy() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EVOPTTActivity.this);
		prefs.unregisterOnSharedPreferenceChangeListener(this);

		// Released here, matching its creation in onCreate; other code in this activity must not
		// use database after this point.
		database.close();
		
		unregisterReceiver(pttDownReceiver);
		unregisterReceiver(pttUpReceiver);
		unregisterReceiver(sosReceiver);
		
		super.onDestroy();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if ("theme".equals(key)) {
            // Recreating runs onCreate again, which is where the theme is applied.
            recreate(); // Recreate when theme changed
		} else if ("stay_awake".equals(key)) {
            // Reads the activity's own preference store rather than the preferences parameter.
            if(this.prefs.preferences.getBoolean("stay_awake", false))
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if ("handset_mode".equals(key)) {
            setVolumeControlStream(this.prefs.isHandsetMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        }
	}

	/**
	 * Connect to a server.
	 * @param server server to connect to
	 */
	@Override
	public void connectToServer(final ServerEntry server) {
		// With r() returning true, the user must confirm before the current connection is dropped;
		// ReconnectClickListener then disconnects, and OneShotDisconnectCallback connects
		// afterwards.
		if(service != null && service.r()) {
			// Setup dialog builder
			final AlertDialog.Builder builder = new AlertDialog.Builder(EVOPTTActivity.this);
			builder.setMessage(R.string.reconnect_dialog_message);
			builder.setPositiveButton(R.string.connect, new ReconnectClickListener(EVOPTTActivity.this, server));
			builder.setNegativeButton(android.R.string.cancel, null);

			// May be called from the service callback thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Show a dialog
					builder.show();
				}
			});
		} else {
			// Without a bound service, or when r() is false, the connection starts directly in a
			// ServerConnectTask that is given the database.
			new ServerConnectTask(EVOPTTActivity.this, database).execute(server);
		}
	}

	@Override
	public void onAction(ServerDialogFragment.Action action, ServerEntry server) {	
		switch (action) {
		case CONNECT_ACTION:
			connectToServer(server);
			break;
		// The edited entry is written to the database, and the server list is reloaded by
		// selecting item 6 again.
		case SAVE_ACTION:
			((SqlDataStore) database).updateServer(server);
			selectDrawerItem(6);
			break;
		case ADD_ACTION: {
			// The row is inserted into the server table directly, and the returned row id is
			// stored back into server.id; SQLiteDatabase.insert returns -1 on failure, so id then
			// becomes -1.
			SQLiteOpenHelper helper = (SqlDataStore) database;
			ContentValues values = new ContentValues();
			values.put("name", server.getName());
			values.put("host", server.host);
			values.put("port", Integer.valueOf(server.port));
			values.put("username", server.username);
			values.put("password", server.password);
			server.id = helper.getWritableDatabase().insert("server", null, values);
			selectDrawerItem(6);
			break;
		}
		}
	}

	@Override
	public void registerFragment(ConnectionStateListener fragment) {
		// Listeners are kept in an ArrayList, so the same fragment registered twice gets every
		// notification twice until removed twice.
		fragmentListeners.add(fragment);
	}

	@Override
	public void unregisterFragment(ConnectionStateListener fragment) {
		fragmentListeners.remove(fragment);
	}

	@Override
	public DataStore getDatabase() {
		return database;
	}

	@Override
	public EVOPTTService getService() {
		return service;
	}
}
