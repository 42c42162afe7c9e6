package vstc.TOSG.rzi;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.smartlife.util.AirJson;
import com.mirobex.infrasevercheck.InfraTcpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.RemoteControlListAdapter;
import vstc.TOSG.bean.RemoteControlBean;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LoadRemoteLib;

/**
 * Adds an infrared remote to a camera hub (extras type "Tv", "Air", ..., did, pwd): the brands of that kind of
 * appliance from the infrared-code server, then the chosen brand's models ("model:library id"); the chosen model's
 * code library is fetched and kept on the phone (LoadRemoteLib) and the remote is stored with the camera's devices,
 * named type:n (the n-th remote of its kind). Result 2000 once added.
 */
public class RomoteControlMListActivity extends GlobalActivity {
	private String type, did;
	private String brand;
	private final ArrayList<RemoteControlBean> rows = new ArrayList<RemoteControlBean>();
	private final List<String> libIds = new ArrayList<String>();
	private RemoteControlListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_control_list);
		type = getIntent().getStringExtra("type");
		did = getIntent().getStringExtra("did");
		((TextView) findViewById(R.id.arcl_title_tv)).setText(MyStringUtils.infraredTypeChange(type));
		findViewById(R.id.arcl_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.arcl_list);
		adapter = new RemoteControlListAdapter(this, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (brand == null) {
					brand = rows.get(position).getName();
					AirJson airJson = new AirJson("userTest", "userTest");
					query(airJson, airJson.getSupportBrandModelList(did, type, AirJson.GetInfraProductModelList, brand));
				} else {
					addRemote(libIds.get(position));
				}
			}
		});
		AirJson airJson = new AirJson("userTest", "userTest");
		String cmd = Locale.getDefault().getLanguage().startsWith("zh") ? AirJson.GetSupportBrandListCh
				: AirJson.GetSupportBrandListEn;
		query(airJson, airJson.getSupportBrandList(did, type, cmd));
	}

	/** Asks the code server; its list (brands, or models with their library id) replaces the rows. */
	private void query(final AirJson airJson, JSONObject json) {
		InfraTcpClient tcp = new InfraTcpClient(AirJson.IP);
		tcp.setCmd(json, new InfraTcpClient.InfraCallback() {
			@Override
			public void getData(JSONObject json) {
				String content = airJson.parse(json);
				if (content == null) {
					return;
				}
				final ArrayList<RemoteControlBean> found = new ArrayList<RemoteControlBean>();
				final List<String> ids = new ArrayList<String>();
				for (String item : content.split(";")) {
					String[] parts = item.split(":");
					RemoteControlBean bean = new RemoteControlBean();
					bean.setType(brand == null ? type : brand);
					bean.setName(parts[0]);
					found.add(bean);
					ids.add(parts.length > 1 ? parts[1] : "");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rows.clear();
						rows.addAll(found);
						libIds.clear();
						libIds.addAll(ids);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		tcp.start();
	}

	private void addRemote(String libId) {
		LoadRemoteLib.downLibMy(did, type, brand, libId);
		DatabaseUtil db = new DatabaseUtil(this);
		db.open();
		int count = 0;
		Cursor cursor = db.findRZIDev(did);
		while (cursor.moveToNext()) {
			if (type.equals(cursor.getString(cursor.getColumnIndex("type")))) {
				count++;
			}
		}
		cursor.close();
		db.addRZIDev(did, type + ":" + brand + ":" + libId, type + ":" + count, type);
		db.close();
		setResult(2000);
		finish();
	}
}
