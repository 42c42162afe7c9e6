/*
 * Builds a plain list in code and asks the server for brand names once, in onCreate. The answer is
 * parsed into a semicolon-separated string, split, trimmed and stripped of empty entries. The
 * result then replaces the list on the UI thread. A tap ends the activity with the chosen name.
 */
package vstc.TOSG.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.smartlife.util.AirJson;
import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the appliance brands the IR code server knows for an ELLE IR device (extra "type": 0x31 air conditioner,
 * otherwise TV). Picking one returns it as "brand" (RESULT_OK).
 */
public class InfraBrandListActivity extends Activity {
	private static final String SERVER = "ircode.vendor.example";

	/**
	 * Backing list of the adapter. It changes only on the UI thread, followed by
	 * notifyDataSetChanged.
	 */
	private final List<String> brands = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, brands);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("brand", brands.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
		loadBrands();
	}

	private void loadBrands() {
		byte type = getIntent().getByteExtra("type", (byte) 0);
		// Any type except 0x31, including a missing extra (0), asks for TV brands.
		String remoteType = type == 0x31 ? AirJson.TypeAir : AirJson.TypeTv;
		// Languages starting with "zh" get the Chinese brand list; all others get the English one.
		String cmd = Locale.getDefault().getLanguage().startsWith("zh") ? AirJson.GetBrandListCh
				: AirJson.GetBrandListEn;
		final AirJson airJson = new AirJson("userTest", "userTest");
		// Device id for the server is the mac in upper-case hex, e.g. 0xAB12 gives "AB12". A
		// missing extra gives "0".
		String uuid = Long.toHexString(getIntent().getLongExtra("mac", 0)).toUpperCase();
		InfraTcpClient tcp = new InfraTcpClient(SERVER);
		tcp.setCmd(airJson.getBrandList(uuid, remoteType, cmd), new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject json) {
				String content = airJson.parse(json);
				// A failed parse leaves the list empty, with no retry and no message.
				if (content == null) {
					return;
				}
				final List<String> found = new ArrayList<String>();
				// Example: "A; B;;" yields [A, B], since split drops trailing empties and blank
				// entries are skipped.
				for (String b : content.split(";")) {
					if (b.trim().length() > 0) {
						found.add(b.trim());
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Replaces rather than appends, so a repeated answer does not duplicate
						// entries.
						brands.clear();
						brands.addAll(found);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		tcp.start();
	}
}
