/*
 * Loads the device by the mac extra, binds SmartHomeService and enables the keys only when a
 * stored code library is non-empty. Picking a brand fetches a new library over TCP, saves it under
 * libName() and swaps it in on the UI thread. Each key updates power, mode or temperature in
 * fields here and then calls send. send redraws the state text and, once the service is bound,
 * builds a packet from the current library and settings and queues it on the binder.
 */
package vstc.TOSG.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraNative;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.BasicPacket;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import vstc.TOSG.GlobalActivity;

/**
 * Remote of an air conditioner that an ELLE infrared hub controls (device type 0x31; extras mac, devname). "Match
 * remote" chooses the brand (InfraBrandListActivity); its code library comes from the infrared-code server and is
 * kept on the phone (Fileservice, "Air:" + the device id). Power, mode and temperature pick the library's code
 * (AirControlCmd), which the hub (device code 0x30, function 0x04) sends as infrared, packed as InfraProtocol packs it.
 */
public class InfraAirActivity extends GlobalActivity {
	/**
	 * Request code for the brand picker; onActivityResult matches it before reading the brand.
	 */
	private static final int BRAND = 1;
	/**
	 * Bounds for the up and down keys, 18 to 30 inclusive.
	 */
	private static final int MIN_TEMP = 18;
	private static final int MAX_TEMP = 30;
	/**
	 * Keys tied to the library: setLib enables or disables exactly these. The back and match
	 * buttons are outside this list, so they always work.
	 */
	private static final int[] KEYS = { R.id.aia_power_btn, R.id.aia_cool_btn, R.id.aia_heat_btn, R.id.aia_auto_btn,
			R.id.aia_down_btn, R.id.aia_up_btn };

	private final OneDev dev = new OneDev();
	/**
	 * Code library text, passed to AirControlCmd unchanged; empty means no matched brand yet.
	 */
	private String lib = "";
	/**
	 * Initial remote state: off, cooling, 26 degrees. Nothing here reads the unit's actual state,
	 * so the first command may not match it.
	 */
	private boolean on;
	private int mode = InfraNative.AIR_MODEL_COLD;
	private int temp = 26;
	private TextView stateText;
	/**
	 * Null until the service connects. A key pressed before then only updates the display.
	 */
	private SmartHomeService.AutoBinder autoBinder;
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (SmartHomeService.AutoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infra_air);
		// Loads the device record for the mac extra; a missing extra yields mac 0.
		dev.getFromDatabase(getIntent().getLongExtra("mac", 0), this);
		((TextView) findViewById(R.id.aia_title_tv)).setText(getIntent().getStringExtra("devname"));
		stateText = (TextView) findViewById(R.id.aia_state_tv);
		bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
		View.OnClickListener keys = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Each branch changes one setting and then falls through to send. The only other
				// view with this listener is the back button, which finishes without sending.
				if (id == R.id.aia_power_btn) {
					on = !on;
				} else if (id == R.id.aia_cool_btn) {
					mode = InfraNative.AIR_MODEL_COLD;
				} else if (id == R.id.aia_heat_btn) {
					mode = InfraNative.AIR_MODEL_HOT;
				} else if (id == R.id.aia_auto_btn) {
					mode = InfraNative.AIR_MODEL_AUTO;
				} else if (id == R.id.aia_down_btn) {
					// At 18 this gives max(18, 17) = 18, yet send still runs and repeats the same
					// temperature.
					temp = Math.max(MIN_TEMP, temp - 1);
				} else if (id == R.id.aia_up_btn) {
					temp = Math.min(MAX_TEMP, temp + 1);
				} else {
					finish();
					return;
				}
				send();
			}
		};
		findViewById(R.id.aia_back_btn).setOnClickListener(keys);
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(keys);
		}
		findViewById(R.id.aia_match_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent brand = new Intent(InfraAirActivity.this, InfraBrandListActivity.class);
				// Type 0x31 makes the brand list ask for air-conditioner brands instead of TV
				// brands.
				brand.putExtra("type", (byte) 0x31);
				brand.putExtra("mac", dev.mac);
				startActivityForResult(brand, BRAND);
			}
		});
		showState();
		// Loads the library saved by an earlier match, so keys work without matching again.
		setLib(Fileservice.getInputstream(libName()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the current library untouched.
		if (requestCode == BRAND && resultCode == RESULT_OK) {
			loadLib(data.getStringExtra("brand"));
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(connection);
		super.onDestroy();
	}

	private String libName() {
		// The same name is used to read in onCreate and to write in loadLib, so the two must stay
		// in step.
		return AirJson.TypeAir + ":" + dev.getDeviceID();
	}

	/** The library of the brand's first model, from the code server; kept on the phone. */
	private void loadLib(String brand) {
		final AirJson airJson = new AirJson("userTest", "userTest");
		InfraTcpClient tcp = new InfraTcpClient(AirJson.IP);
		// Requests the library for this brand with model argument "0". The file save runs inside
		// the callback, while setLib touches views and is posted to the UI thread.
		tcp.setCmd(airJson.getBrandCMD(dev.getDeviceID(), AirJson.TypeAir, AirJson.GetInfraLib, brand, "0"),
				new InfraTcpClient.InfraCallback() {
					@Override
					public void getData(JSONObject json) {
						final String content = airJson.parse(json);
						// A null parse result changes neither the stored file nor the current
						// library.
						if (content == null) {
							return;
						}
						Fileservice.saveContentTosdCard(libName(), content);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLib(content);
							}
						});
					}
				});
		tcp.start();
	}

	/** The keys work once the remote has its library. */
	private void setLib(String content) {
		lib = content;
		for (int id : KEYS) {
			// An empty library disables every key in KEYS.
			findViewById(id).setEnabled(lib.length() > 0);
		}
	}

	private void send() {
		showState();
		// Nothing is queued or retried without a binding; the state text has already been updated.
		if (autoBinder == null) {
			return;
		}
		// Fan direction and speed are always auto. Power off still sends a full code built from
		// the current mode and temperature.
		String code = AirControlCmd.airControlCmd(lib, mode, temp, InfraNative.AIR_WIND_AUTO, InfraNative.AIR_WIND_RATE_AUTO,
				on ? InfraNative.AIR_OPEN : InfraNative.AIR_CLOSE);
		BasicPacket packet = new BasicPacket(dev.getIp(), dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		packet.setImportance(2);
		// The payload is the InfraProtocol-packed code turned into bytes. The packet carries the
		// hub's mac as eight bytes, the phone's mac and a fresh sequence number.
		packet.packData((byte) 0x30, dev.ver, (byte) 0x04, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(),
				PublicDefine.getSeq(), InfraProtocol.dbStringToBytes(InfraProtocol.packInfraSendData(code)));
		autoBinder.addPacketToSend(packet);
	}

	private void showState() {
		// Any mode other than hot or auto shows as cold. When off, the power-off text replaces
		// mode and temperature.
		int modeName = mode == InfraNative.AIR_MODEL_HOT ? R.string.mode_hot
				: mode == InfraNative.AIR_MODEL_AUTO ? R.string.mode_auto : R.string.mode_cold;
		stateText.setText(on ? getString(R.string.air_state, getString(modeName), temp) : getString(R.string.rzi_mutiltv_poweroff));
	}
}
