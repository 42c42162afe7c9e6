/*
 * Builds an alarm-message screen whose tab strip comes from the cameras stored in the local
 * database. onCreateView runs initViews, initValues, initListener, initData, getorder and
 * initGroup in that order: getorder needs dbUtil from initValues, and initGroup needs ll_lay from
 * initViews and the titles that getorder puts in titleList. getorder sorts each camera into one of
 * four categories and turns the categories it finds into title maps, which initGroup renders as
 * radio buttons; checking a button scrolls the strip toward it. The more-choose icon switches
 * between the tab strip and a reorder area, showing a drop-down PopupWindow whose DragView is
 * filled by DragListAdapter from the static list that initData builds.
 */
package vstc.TOSG.fragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.TOSG.BaseMenuFragment;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.DragView;

public class MenuAlamMessageFragment extends BaseMenuFragment  implements View.OnClickListener {

	private PopupWindow downpop;
	private LinearLayout moreLayout;
	private DragView dragView;
	private LinearLayout ll_lay,ll_alamall;
	/**
	 * Static, so it is shared by every instance and is what the static DragListAdapter.getList
	 * returns; initData clears and refills it.
	 */
	private static List<String> list = new ArrayList<String>();
	private DatabaseUtil dbUtil;
	private Context cx;
	
	private RadioGroup myRadioGroup;
	private ArrayList<View> mViews;
	
	private HorizontalScrollView hs_title;
	/**
	 * Base for the generated radio ids: button i gets 1000+i, so the third tab has id 1002, and
	 * the change listener finds the checked button by that id.
	 */
	private int _id=1000;
	private ImageView iv_more_choose;
	/**
	 * Left x of the last checked tab, starting at 0; it is the start of the next translate
	 * animation and the basis of the scroll offset.
	 */
	private float mCurrentCheckedRadioLeft;
	private ViewPager vp_title;
	private List<Map<String, Object>> titleList=new ArrayList<Map<String,Object>>();
	private RelativeLayout ll_order;
	LocalActivityManager manager=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_alam_message, null);
		cx=view.getContext();
		// Passes the saved state to the LocalActivityManager so activities started through getView
		// can be hosted here.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		
		initViews(view);
		initValues();
		initListener();
		
		initData();
		/**数据库**/
		getorder();
		
		/***创建动态导航， 从数据库获取 title ***/
		initGroup();
		
		return view;
	}

	@Override
	public void initValues() {
		dbUtil = new DatabaseUtil(getActivity());
	}

	private List<String> navList = new ArrayList<String>();
	/**
	 * Rows whose text appears here are header rows: DragListAdapter gives them the text layout and
	 * reports them as disabled.
	 */
	private static List<String> keyGroup = new ArrayList<String>();
	private DragListAdapter adapter = null;
	
	
	private void initViews(View view) {
		vp_title=(ViewPager) view.findViewById(R.id.vp_title);
		hs_title = (HorizontalScrollView) view.findViewById(R.id.hs_title);
		ll_lay = (LinearLayout) view.findViewById(R.id.ll_lay);
		ll_alamall= (LinearLayout) view.findViewById(R.id.ll_alamall);
		iv_more_choose=(ImageView) view.findViewById(R.id.iv_more_choose);
		ll_order=(RelativeLayout) view.findViewById(R.id.ll_order);
	}

	@Override
	public void initListener() {
		iv_more_choose.setOnClickListener(this);
	}

	/**
	 * Category flags set by getorder; each turns true once any stored camera falls into that
	 * category.
	 */
	private boolean sort_alam=false;
	private boolean sort_doorbell=false;
	private boolean sort_baby=false;
	private boolean sort_move=false;
	public void getorder()
    {
    	dbUtil.open();
    	
    	// Each row's column 2 is read as the device id used for the version checks below.
    	Cursor cursor  =dbUtil.fetchAllCameras();
    	Log.e("cursor.getCount()", "*****"+cursor.getCount());
    	if (cursor != null && cursor.getCount() > 0) {
    		while (cursor.moveToNext()) {
    			String did = cursor.getString(2);
    			Log.e("alamadid", "******************"+did);
				// The branches are tried in order, so a camera counts only in the first category
				// it matches, and a camera matching none is counted as motion detection.
				if(SystemVer.supportAlarm(did, MySharedPreferenceUtil.getSystemVer(getActivity(), did))){
					Log.e("alam", "111111111111111");
					sort_alam=true;
				}else if (SystemVer.isDoorBellVer(did, MySharedPreferenceUtil.getSystemVer(getActivity(), did))) {
					Log.e("isDoorBellVer", "222222222222222");
					sort_doorbell=true;
				}else if (SystemVer.isBaByVer(did, MySharedPreferenceUtil.getSystemVer(getActivity(), did))) {
					Log.e("isBaByVer", "33333333333");
					sort_baby=true;
				}else {
					Log.e("else", "444444");
					sort_move=true;
				}
			}
		}
    	dbUtil.close();
    	Log.e("sort_alam", "*******"+sort_alam);
    	Log.e("sort_doorbell", "*******"+sort_doorbell);
    	Log.e("sort_baby", "*******"+sort_baby);
    	Log.e("sort_move", "*******"+sort_move);
    	Map<String,Object> map;
    	// Cleared first so that running getorder again rebuilds the titles instead of adding
    	// duplicates.
    	titleList.clear();
    	// The "all" tab is added only if some category was found; with no cameras titleList stays
    	// empty and initGroup adds no buttons.
    	if(sort_alam||sort_doorbell||sort_baby||sort_move){
			map=new HashMap<String, Object>();
			Log.e("all", "88888888888888888");
			map.put("id", 0);
    		map.put("title", getResources().getString(R.string.message_all));
    		titleList.add(map);
		}
    	// An alarm-capable camera adds two tabs; for example, one alarm camera plus one doorbell
    	// gives ids 0, 1, 2, 3 in that order.
    	if(sort_alam){
    		map=new HashMap<String, Object>();
			map.put("id", 1);
    		map.put("title", getResources().getString(R.string.urgency_alarm));
    		titleList.add(map);
    		map=new HashMap<String, Object>();
			map.put("id", 2);
    		map.put("title", getResources().getString(R.string.arming_disarming));
    		titleList.add(map);
    	}
    	if(sort_doorbell){
    		map=new HashMap<String, Object>();
			map.put("id", 3);
    		map.put("title", getResources().getString(R.string.net_doorname));
    		titleList.add(map);
    	}
    	if(sort_baby){
    		map=new HashMap<String, Object>();
			map.put("id", 4);
    		map.put("title", getResources().getString(R.string.crying_alam));
    		titleList.add(map);
    	}
    	if(sort_move){
    		map=new HashMap<String, Object>();
			map.put("id", 5);
    		map.put("title", getResources().getString(R.string.move_sense));
    		titleList.add(map);
    	}
    }
	private void initGroup() {
		Log.e("initGroup", "rrrrrrrrrrrrrrrrrrr");
		 myRadioGroup = new RadioGroup(getActivity());
	     myRadioGroup.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
	     myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
	     ll_lay.addView(myRadioGroup);
	            
	     for(int i=0;i<titleList.size();i++){
	            Map<String,Object> map=titleList.get(i);
	            RadioButton radio=new RadioButton(getActivity());
	            radio.setButtonDrawable(android.R.color.transparent);
	            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT,17f);
	            radio.setLayoutParams(l);
	            // Gravity 17 is Gravity.CENTER, the horizontal and vertical centre flags combined.
	            radio.setGravity(17);
	            radio.setPadding(20, 15, 20, 15);
	            radio.setId(_id+i);
	            radio.setText(""+map.get("title"));
	            radio.setTextColor(getResources().getColorStateList(R.color.alam_information_textcolor));
	            radio.setTextSize(16);
	            // The title map is kept as the tag, so code holding the button can read back its
	            // id and title.
	            radio.setTag(map);
	            // The first tab is checked before the listener is attached, so building the strip
	            // triggers no scroll.
	            if(i==0){
	            	
	            	radio.setChecked(true);
	                int rdoleft = (int) radio.getPaint().measureText( ""+map.get("title"));
	            }
	            myRadioGroup.addView(radio);
	      }
	     
	     myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int radioButtonId = group.getCheckedRadioButtonId();
					
					// Looked up through the activity, which works because the group is already
					// attached to this fragment's view.
					RadioButton rb = (RadioButton) getActivity().findViewById(radioButtonId);
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
					animationSet.addAnimation(translateAnimation);
					animationSet.setFillBefore(true);
					animationSet.setFillAfter(true);
					animationSet.setDuration(300);
					mCurrentCheckedRadioLeft = rb.getLeft();
					// Scrolls so the checked tab sits the rdo2 dimension in from the left edge; a
					// tab at left 400 px with rdo2 at 120 px scrolls to 280.
					int scrollX = (int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2);
					hs_title.smoothScrollTo(scrollX, 0);
				}
			});
     
	}

	/**
	 * Afterwards list holds "全部" then "0" to "7", nine rows, and keyGroup holds only "全部", so only
	 * the first row is a header.
	 */
	public void initData() {
		keyGroup.clear();
		navList.clear();
		list.clear();
		keyGroup.add("全部");
		for (int i = 0; i < 8; i++) {
			navList.add(i + "");
		}
		list.add("全部");
		list.addAll(navList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_more_choose:
			// A null popup means the reorder panel is closed: hide the strip and open it.
			// Otherwise close it, show the strip again and clear the reference so the next click
			// reopens it.
			if (downpop == null || downpop.equals("")) {
				//拖动item
				hs_title.setVisibility(View.GONE);
				ll_order.setVisibility(View.VISIBLE);
				showpop();
			} else {
				ll_order.setVisibility(View.GONE);
				hs_title.setVisibility(View.VISIBLE);
				downpop.dismiss();
				downpop = null;
			}
			break;

		default:
			break;
		}
	}

	public void showpop(){
		moreLayout=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alam_message_pop, null);
		dragView= (DragView)moreLayout.findViewById(R.id.dragView);
		

		// The adapter is built over the static list, the same object that getList returns.
		adapter = new DragListAdapter(getActivity(),list);
		dragView.setAdapter(adapter);
		
		
		
		downpop=new PopupWindow();
		// Uses the measured width of ll_alamall, which is available here because this runs on a
		// click, after layout.
		downpop.setWidth(ll_alamall.getWidth());
		downpop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 // An empty drawable background together with outside touch lets the window react to
		 // touches outside its bounds.
		 BitmapDrawable dw = new BitmapDrawable();
	     downpop.setBackgroundDrawable(dw);
		
		downpop.setOutsideTouchable(true);
		downpop.setFocusable(true);
		downpop.setContentView(moreLayout);
		downpop.showAsDropDown(iv_more_choose, 0, 0);

	}
	
	/**
	 * Starts the activity under the given id in the local manager and returns its decor view, so
	 * an activity can serve as a page view.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}
	/**
	 * Pages come from mViews: instantiateItem adds the view and returns that same view as the page
	 * key, which isViewFromObject compares by identity; saveState returns null, so no page state
	 * is kept.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View v, int position, Object obj) {
			((ViewPager) v).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	

	/**
	 * Resource id 0 is passed because getView inflates its own layout for every row.
	 */
	public static class DragListAdapter extends ArrayAdapter<String> {

		public DragListAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
		}

		//返回所有数据
		public List<String> getList() {
			return list;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows cannot be selected; all other rows keep the default behaviour.
			return keyGroup.contains(getItem(position)) ? false : super
					.isEnabled(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// A new view is inflated on every call, choosing the text layout for header rows and
			// the image layout for the rest, and both put the item text in tv_listpop.
			if (keyGroup.contains(getItem(position))) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.fragment_alam_pop_text, null);

			} else {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.fragment_alam_pop_image, null);
			}
			TextView textView = (TextView) view.findViewById(R.id.tv_listpop);
			textView.setText(getItem(position));

			return view;
		}

	}
}
