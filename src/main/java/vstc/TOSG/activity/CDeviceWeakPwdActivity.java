/*
 * Lists the weak-password cameras passed in the "weak" extra. Tapping a camera whose status is "2"
 * opens its password-setting screen with request code 1010. When that screen returns result 1010,
 * this one passes 1010 on to its caller and finishes.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import vstc.TOSG.adapter.WeakPasswordAdapter;
import vstc.TOSG.bean.WeakPassWordBean;
import vstc.TOSG.client.R;

/**
 * The cameras whose password is weak (extra "weak"); an online one ("2") opens its password screen.
 * A changed password ends this screen so the caller counts again.
 */
public class CDeviceWeakPwdActivity extends Activity {
	private ArrayList<WeakPassWordBean> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weak_pwd);
		items = getIntent().getParcelableArrayListExtra("weak");
		// A missing extra gives an empty list, so the adapter and the click handler never see
		// null.
		if (items == null) {
			items = new ArrayList<WeakPassWordBean>();
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		ListView list = (ListView) findViewById(R.id.awp_list);
		// The item size is a quarter of the shorter screen side, so it is the same in portrait and
		// landscape; e.g. 1080 x 1920 gives 270.
		list.setAdapter(new WeakPasswordAdapter(this, items, Math.min(width, height) / 4));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WeakPassWordBean bean = items.get(position);
				// Taps on a camera with any other status do nothing.
				if (!"2".equals(bean.getStatu())) {
					return;
				}
				Intent it = new Intent(CDeviceWeakPwdActivity.this, CDeviceWeakPwdSettingActivity.class);
				it.putExtra("cameraid", bean.getDid());
				it.putExtra("camera_pwd", bean.getPwd());
				it.putExtra("camera_name", bean.getName());
				it.putExtra("pppp_status", 2);
				startActivityForResult(it, 1010);
			}
		});
		findViewById(R.id.awp_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and the result code must be 1010; any other result leaves this list
		// open.
		if (requestCode == 1010 && resultCode == 1010) {
			setResult(1010);
			finish();
		}
	}
}
