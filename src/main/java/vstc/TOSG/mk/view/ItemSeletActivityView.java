/*
 * Shows a titled list of strings with a check mark on one row, plus a back button and an optional
 * submit button, and passes taps on to a callback. Views are looked up in onInitializeView.
 * setSelectData builds an inner adapter that starts from the current selectPosition, and a row tap
 * updates both selectPosition and the adapter's checked row before the list is redrawn. The chosen
 * index is held in two places, the view's selectPosition and the adapter's position, and only a
 * row tap changes both together.
 */
package vstc.TOSG.mk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.AbsBaseView;

public class ItemSeletActivityView extends AbsBaseView implements IItemSeletActivityView, View.OnClickListener {
	private TextView titleTv;
	private String data[];
	private ListView listView;
	private MListViewAdapter listAdapter;
	private int selectPosition=0;
	private IItemSeletActivityViewCallBack mCallBack;


	public ItemSeletActivityView(Context context) {
		super(context);
	}

	public ItemSeletActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemSeletActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onInitializeView() {
		listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The callback runs before selectPosition changes, so a call to getSelectItem
                    // from inside selectItem still returns the previous index.
                    if(mCallBack != null){
                        mCallBack.selectItem(i);
                    }
                selectPosition = i;
				// Example: with rows {A,B,C} and B checked, tapping C passes 2 here, so the
				// adapter hides B's check icon and shows C's.
				listAdapter.notifyDataSetChanged(selectPosition);
            }
        });
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.sub_btn).setOnClickListener(this);
		titleTv =(TextView)findViewById(R.id.title_tv);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_select_layout;
	}

	@Override
	public void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack iItemSeletActivityViewCallBack) {
		this.mCallBack = iItemSeletActivityViewCallBack;
	}

	@Override
	public void setSelectData(String[] data) {
		this.data = data;
		if(data != null){
			// The adapter copies selectPosition at this point, so setSelectId must be called first
			// for its row to appear checked. With null data, any adapter already on the list stays
			// in place.
			listAdapter = new MListViewAdapter(data,selectPosition);
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	public void setSelectId(int selectIndex) {
		// Only the stored index changes here. An existing adapter keeps its checked row until
		// setSelectData builds a new one or a row is tapped.
		this.selectPosition = selectIndex;
	}

	@Override
	public int getSelectItem() {
		return this.selectPosition;
	}


	@Override
	public void setTitle(String title) {
		// titleTv is assigned in onInitializeView, so this relies on that method having run first.
		titleTv.setText(title);
	}

	@Override
	public void setSubBtn(String title) {
		((Button)findViewById(R.id.sub_btn)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.sub_btn)).setText(title);
	}

	@Override
	public void onClick(View v) {
		// If no callback has been set, clicks on both buttons are ignored.
		if(mCallBack != null){
			switch (v.getId()){
				case R.id.back_btn:
					mCallBack.backAcitity();
					break;
				case R.id.sub_btn:
					mCallBack.subContent();
					break;
			}
		}
	}

	class MListViewAdapter extends BaseAdapter{
        private String[] data;

        private int position=0;
        public MListViewAdapter(String[] items,int position){
            this.position = position;
            data = items;
        }
        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        // Marks the given row as checked and redraws the list
        public void notifyDataSetChanged(int position) {
			this.position = position;
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_select_item_layout,null);
            TextView textView = (TextView) v.findViewById(R.id.tv);
            textView.setText(data[i]);
            // Only the row whose index equals position shows the check icon. GONE hides the icon
            // on every other row without leaving empty space.
            if (position == i) {
                v.findViewById(R.id.checkIcon).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.checkIcon).setVisibility(View.GONE);
            }
            return v;
        }
    }

}
