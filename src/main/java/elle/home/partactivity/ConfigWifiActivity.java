/*
 * Lets the user type a Wi-Fi SSID and password and sends them, through the binder of AutoService,
 * to the device passed in the "dev" extra. The service is bound in onCreate and unbound in
 * onDestroy, and the button does nothing until the binder has connected. The config packet's
 * listener decides the result. An answer whose first data byte is 4 queues a restart packet, shows
 * a success toast and closes the screen. A null or any other answer shows a failure toast and
 * keeps the screen open.
 */
package elle.home.partactivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import vstc.TOSG.client.R;
import vstc.TOSG.service.AutoService;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Sends new home Wi-Fi settings to an ELLE device (extra "dev"): a Wi-Fi config packet (function 0xF0, 3) broadcast
 * on port 5880; when the device accepts it (xdata[0] = 4) it is told to restart.
 */
public class ConfigWifiActivity extends Activity {
	private static final int PORT = 5880;

	private OneDev dev;
	private EditText ssidEdit;
	private EditText pwdEdit;
	/**
	 * Null until onServiceConnected and again after a disconnect; sendConfig and the reply
	 * listener check it before use.
	 */
	private AutoService.AutoBinder binder;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (AutoService.AutoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dev = (OneDev) getIntent().getSerializableExtra("dev");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ssidEdit = new EditText(this);
		ssidEdit.setHint(R.string.wifi_ssid);
		ssidEdit.setSingleLine();
		pwdEdit = new EditText(this);
		pwdEdit.setHint(R.string.wifi_pwd);
		pwdEdit.setSingleLine();
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button send = new Button(this);
		send.setText(R.string.send_config);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendConfig();
			}
		});
		root.addView(ssidEdit);
		root.addView(pwdEdit);
		root.addView(send);
		setContentView(root);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(new Intent(this, AutoService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * Every packet is addressed to the limited broadcast address, unless BasicPacket.route
	 * redirects it; getByName parses a literal address without a name lookup.
	 */
	private BasicPacket newPacket() {
		try {
			return new BasicPacket(InetAddress.getByName("255.255.255.255"), PORT);
		} catch (UnknownHostException e) {
			return null;
		}
	}

	private void sendConfig() {
		String ssid = ssidEdit.getText().toString();
		// An empty password is allowed and is sent as a zero-length field.
		if (ssid.length() == 0 || binder == null || dev == null) {
			return;
		}
		BasicPacket p = newPacket();
		// For SSID "Home" and password "pw12", the data is 3, 4, "Home", 4, "pw12": 11 bytes, so
		// the packet is 48 bytes.
		p.packWifiConfigSet(dev, ssid, pwdEdit.getText().toString());
		// Importance 2 is one step above the default 1 on the 0..3 scale of BasicPacket.
		p.setImportance(2);
		p.setListener(new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck check) {
				// A null check counts as failure, like an answer with no data or a first byte
				// other than 4.
				final boolean ok = check != null && check.xdatalen > 0 && check.xdata[0] == 4;
				if (ok && binder != null) {
					BasicPacket restart = newPacket();
					restart.packWifiConfigRestart(dev);
					// The restart packet (function 0xF0, data {5}) has no listener, so its outcome
					// is not reported.
					binder.addPacketToSend(restart);
				}
				// The toast and finish are posted to the UI thread whatever thread calls the
				// listener; ok is final so the Runnable can read it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ConfigWifiActivity.this,
								ok ? R.string.config_sent : R.string.config_failed, Toast.LENGTH_SHORT)
								.show();
						if (ok) {
							finish();
						}
					}
				});
			}
		});
		binder.addPacketToSend(p);
	}
}
