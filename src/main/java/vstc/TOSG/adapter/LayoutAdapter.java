/*
 * Binds EachIconVo entries to grid cells of the item_layout_gridview layout, each with an image
 * from eiRes and a caption from eiTips. The constructor replaces the empty default list with the
 * caller's list, so the cell count follows that list. Cells are recycled through a static Holder
 * kept in the view's tag.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.EachIconVo;
import vstc.TOSG.client.R;

public class LayoutAdapter extends BaseAdapter{
	
	/**
	 * The empty list is only a default and the constructor always overwrites it.
	 */
	private ArrayList<EachIconVo> listEachIconVos = new ArrayList<EachIconVo>();
	private Context mContext;
		
	public LayoutAdapter(Context mContext,
			ArrayList<EachIconVo> listEachIconVos) {
		super();
		this.mContext = mContext;
		this.listEachIconVos = listEachIconVos;
	}

	@Override
	public int getCount() {
		return listEachIconVos.size();
	}

	@Override
	public EachIconVo getItem(int position) {
		return listEachIconVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		if(convertView == null){
			viewHolder = new Holder();
			// A new cell is inflated only when the grid has none to reuse. Later binds read the
			// holder from the tag and skip the lookups.
			convertView = View.inflate(mContext, R.layout.item_layout_gridview, null);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.ilg_iv);
			viewHolder.textView = (TextView)convertView.findViewById(R.id.ilg_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (Holder)convertView.getTag();
		}
		EachIconVo eiVo = getItem(position);
		// eiRes goes to setBackgroundResource, not setImageResource, so it is drawn as the view's
		// background.
		viewHolder.imageView.setBackgroundResource(eiVo.eiRes);
		viewHolder.textView.setText(eiVo.eiTips);
		return convertView;
	}
	
	private static class Holder{
		ImageView imageView;
		TextView textView;
	}
}
