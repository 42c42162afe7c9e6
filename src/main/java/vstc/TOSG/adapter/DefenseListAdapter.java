/*
 * Shows timed defense plans as rows with a weekday list, a start–end time and an on/off switch.
 * Each list entry is a one-entry map from a plan key to a packed int: the sign is the enabled
 * flag, bits 0–10 hold the start minute, bits 12–22 the end minute and bits 24–30 the weekdays.
 * addPlan keeps the list sorted by key, notify replaces a value and removePlan drops an entry. The
 * row switch flips the value's sign and reports it to STimingDefenseActivity.editPlanValid. None
 * of these methods calls notifyDataSetChanged, so the caller must refresh the list after changing
 * it.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vstc.TOSG.activity.STimingDefenseActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class DefenseListAdapter extends BaseAdapter {

    /**
     * Only the first entry of each map is ever read, and addPlan creates maps with exactly one
     * entry.
     */
    public ArrayList<Map<Integer, Integer>> defense;

    private LayoutInflater inflater;
    private STimingDefenseActivity sTimingDefenseActivity;
    /**
     * Reassigned on every getView call and only used within that call.
     */
    private ViewHolder holder;
    private Context con;

    public DefenseListAdapter(STimingDefenseActivity Activity) {
        this.sTimingDefenseActivity = Activity;
        this.con = Activity;
        defense = new ArrayList<Map<Integer, Integer>>();
        inflater = LayoutInflater.from(sTimingDefenseActivity);
    }

    @Override
    public int getCount() {
        return defense.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.defenseitem_layout, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.alarmStatus = (TextView) convertView.findViewById(R.id.tv_alarm);
            holder.week = (TextView) convertView.findViewById(R.id.tvdate);
            holder.defenseStatus = (ToggleButton) convertView.findViewById(R.id.plan_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map<Integer, Integer> item = defense.get(position);
        // Reads the value of the map's single entry, which is the packed plan.
        int itemplan = ((Map.Entry<Integer, Integer>) item.entrySet().iterator().next()).getValue();
        LogTools.LogWe("itemplan:" + itemplan);
        // A negative plan value marks a disabled plan
        if (itemplan < 0) {
            holder.defenseStatus.setChecked(false);
            // The absolute value is used for decoding, so disabled plans show the same days and
            // times as enabled ones.
            itemplan = Math.abs(itemplan);
        } else {
            holder.defenseStatus.setChecked(true);
        }

        // For example, a value with bits 24 and 25 set lists plan_day_7 and then plan_day_1.
        holder.week.setText(getWeekPlan(itemplan));
        // The 11-bit mask allows up to 2047 minutes. Example: (600 << 12) | 480 decodes to start
        // 480 and end 600, shown as "08:00-10:00".
        int bStarttime = itemplan & 0x000007ff; // totalMinutes
        int bEndTime = (itemplan >> 12) & 0x000007ff;

        holder.time.setText(getTime(bStarttime) + "-" + getTime(bEndTime));

        // A new listener is attached on each bind, so it always holds this row's current map and
        // position.
        holder.defenseStatus.setOnClickListener(new usedOnclickListener(holder.defenseStatus, item, position));

        return convertView;
    }

    /**
     * Walks bits 24 to 30 in order and appends each set day's label followed by a space. It
     * returns an empty string when no day bit is set.
     */
    private String getWeekPlan(int week) {
        String week1 = "";

        // Bits 24..30 hold the weekdays, bit 24 being Sunday
        for (int i = 24; i < 31; i++) {
            boolean day = ((week >> i) & 1) == 1;
            if (day) {
                switch (i) {
                    case 24:
                        week1 += con.getResources().getString(R.string.plan_day_7) + " ";
                        break;
                    case 25:
                        week1 += con.getResources().getString(R.string.plan_day_1) + " ";
                        break;
                    case 26:
                        week1 += con.getResources().getString(R.string.plan_day_2) + " ";
                        break;
                    case 27:
                        week1 += con.getResources().getString(R.string.plan_day_3) + " ";
                        break;
                    case 28:
                        week1 += con.getResources().getString(R.string.plan_day_4) + " ";
                        break;
                    case 29:
                        week1 += con.getResources().getString(R.string.plan_day_5) + " ";
                        break;
                    case 30:
                        week1 += con.getResources().getString(R.string.plan_day_6) + " ";
                        break;
                    default:
                        break;
                }
            }
        }
        return week1;
    }

    /**
     * Formats a minute count as zero-padded hours and minutes. For example, 5 gives "00:05" and 65
     * gives b1 = 1, b2 = 5, so "01:05". Hours are not wrapped at 24, so 1500 gives "25:00".
     */
    private String getTime(int time) {
        String timeOut = "";
        if (time < 60) {
            if (time < 10)
                timeOut = "00:0" + time;
            else
                timeOut = "00:" + time;
        } else {
            int b1 = time / 60;
            int b2 = time - b1 * 60;
            if (b1 < 10 && b2 < 10)
                timeOut = "0" + b1 + ":0" + b2;
            else if (b1 > 9 && b2 < 10) {
                timeOut = b1 + ":0" + b2;
            } else if (b1 < 10 && b2 > 9) {
                timeOut = "0" + b1 + ":" + b2;
            } else if (b1 > 9 && b2 > 9) {
                timeOut = b1 + ":" + b2;
            } else {
                timeOut = b1 + ":" + b2;
            }
        }
        return timeOut;
    }

    /**
     * Appends the new plan and then bubble sorts the whole list ascending by key. A duplicate key
     * is not rejected, so both entries are kept.
     */
    public void addPlan(int key, int value) {
        Map<Integer, Integer> addmap = new HashMap<Integer, Integer>();
        addmap.put(key, value);
        defense.add(addmap);
        // 排序
        int count = defense.size();
        for (int i = 0; i < count - 1; i++) {
            for (int j = 1; j < count - i; j++) {
                int b = ((Map.Entry<Integer, Integer>) defense.get(j - 1).entrySet().iterator().next()).getKey()
                        .compareTo(((Map.Entry<Integer, Integer>) defense.get(j).entrySet().iterator().next()).getKey());
                if (b > 0) {// 比较两个数,然后互换位置
                    Map<Integer, Integer> maps = defense.get(j - 1);
                    defense.set(j - 1, defense.get(j));
                    defense.set(j, maps);
                }
            }
        }

    }

    /**
     * Replaces the value of the first entry with this key. If no entry has the key, nothing
     * changes.
     */
    public void notify(int key, int value) {
        int count = defense.size();
        for (int i = 0; i < count; i++) {
            Map<Integer, Integer> modify = defense.get(i);
            if (modify.containsKey(key)) {
                modify.put(key, value);
                break;
            }
        }
    }

    /**
     * Removes only the first entry with this key. If no entry has the key, nothing changes.
     */
    public void removePlan(int key) {
        int index = defense.size();
        for (int i = 0; i < index; i++) {
            Map<Integer, Integer> moreplan = defense.get(i);
            if (moreplan.containsKey(key)) {
                defense.remove(i);
                break;
            }
        }

    }

    /*
     * 开启关闭计划
     */
    class usedOnclickListener implements View.OnClickListener {
        ToggleButton button;
        Map<Integer, Integer> item;
        int position;

        public usedOnclickListener(ToggleButton to, Map<Integer, Integer> item, int position) {
            this.button = to;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Re-reads the entry at click time, so a value changed through notify since the bind
            // is used.
            int plankey = (int) ((Map.Entry<Integer, Integer>) item.entrySet().iterator().next()).getKey();
            int plantime = ((Map.Entry<Integer, Integer>) item.entrySet().iterator().next()).getValue();

            // A ToggleButton has already switched its checked state when onClick runs, so
            // isChecked() is the new state the user chose.
            if (button.isChecked()) {
                plantime = Math.abs(plantime);
            } else {
                plantime = 0 - plantime;
            }
            // Writes the signed value back into the list before reporting it, so the next bind
            // shows the same state.
            defense.get(position).put(plankey, plantime);
            sTimingDefenseActivity.editPlanValid(plankey, plantime);

            LogTools.LogWe("planTime:" + defense.toString());
        }
    }

    private class ViewHolder {
        TextView time;
        TextView week;
        TextView alarmStatus;
        ToggleButton defenseStatus;
    }

}
