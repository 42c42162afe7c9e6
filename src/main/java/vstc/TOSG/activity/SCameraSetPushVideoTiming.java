/*
 * Edits one schedule entry in a form and hands it back to the caller as an activity result instead
 * of saving it. onCreate reads the extras and fills the two 24-hour time pickers and the seven day
 * boxes from the packed plan, or sets a whole-day default for a new one. onClick then either
 * reports a delete or packs the form back into one int.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import vstc.TOSG.client.R;

/**
 * Edits one time plan: start and end time and weekdays. Extras: type (0 new, 1 edit), value (plan), key.
 * Results: 2011 new plan, 2012 changed plan (both with jnitime = plan, key), 2013 deleted (key).
 * Plan int: start minute bits 0-10, end minute bits 12-22, weekdays bits 24-30 (24 = Sunday).
 */
public class SCameraSetPushVideoTiming extends Activity implements View.OnClickListener {
	/**
	 * Index i of this array is matched with weekday bit 24 + i both when decoding and when
	 * encoding, so the ids must stay in this order.
	 */
	private static final int[] DAY_IDS = {R.id.apt_day0, R.id.apt_day1, R.id.apt_day2,
			R.id.apt_day3, R.id.apt_day4, R.id.apt_day5, R.id.apt_day6};
	private int type;
	private int key;
	private TimePicker tpStart;
	private TimePicker tpEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_timing);
		type = getIntent().getIntExtra("type", 0);
		// -1 when the extra is absent; whatever arrives is put back unchanged in every result.
		key = getIntent().getIntExtra("key", -1);
		tpStart = (TimePicker) findViewById(R.id.apt_start);
		tpEnd = (TimePicker) findViewById(R.id.apt_end);
		tpStart.setIs24HourView(true);
		tpEnd.setIs24HourView(true);
		findViewById(R.id.apt_save).setOnClickListener(this);
		View delete = findViewById(R.id.apt_delete);
		delete.setOnClickListener(this);
		if (type == 1) {
			delete.setVisibility(View.VISIBLE);
			int plan = Math.abs(getIntent().getIntExtra("value", 0));
			// The mask keeps 11 bits (0-2047), which holds any minute of the day (0-1439).
			// Example: plan 37855712 = Monday bit 25 (33554432) + 1050 << 12 (4300800) + 480 gives
			// a start of 480 = 08:00 and, after the shift, an end of 1050 = 17:30.
			setTime(tpStart, plan & 0x7ff);
			setTime(tpEnd, (plan >> 12) & 0x7ff);
			for (int i = 0; i < 7; i++) {
				((CheckBox) findViewById(DAY_IDS[i])).setChecked(((plan >> (24 + i)) & 1) == 1);
			}
		} else {
			// A new plan covers 00:00-23:59 with no day ticked, so Save is refused until a day is
			// chosen.
			setTime(tpStart, 0);
			setTime(tpEnd, 23 * 60 + 59);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setTime(TimePicker tp, int minutes) {
		tp.setCurrentHour(minutes / 60);
		tp.setCurrentMinute(minutes % 60);
	}

	@SuppressWarnings("deprecation")
	private static int getTime(TimePicker tp) {
		// Always in 0..1439, so the value fits the 11-bit fields of the packed plan.
		return tp.getCurrentHour() * 60 + tp.getCurrentMinute();
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("key", key);
		if (v.getId() == R.id.apt_delete) {
			setResult(2013, data);
			finish();
			return;
		}
		int week = 0;
		for (int i = 0; i < 7; i++) {
			if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
				week |= 1 << (24 + i);
			}
		}
		// With no day ticked the screen stays open and no result is set.
		if (week == 0) {
			Toast.makeText(this, R.string.plan_no_day, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reverse of the decoding in onCreate; for example Monday 08:00-17:30 packs to 37855712.
		data.putExtra("jnitime", week | (getTime(tpEnd) << 12) | getTime(tpStart));
		setResult(type == 1 ? 2012 : 2011, data);
		finish();
	}
}
