/*
 * Feeds a list widget with one row per email address and its review state. getView inflates the
 * row layout only when no recycled view is offered, caches the three child views in a ViewHolder
 * stored as the view's tag, and then fills them from the bean at that position. The rows start
 * empty and are swapped out wholesale by setEmailNoticeLists.
 */
package vstc.TOSG.activity.alarmnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.client.R;

public class EmailNoticeAdapter extends BaseAdapter {

	private List<EmailNoticeBean> emailNoticeLists = new ArrayList<>();

	private Context mContext;

	public EmailNoticeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return this.emailNoticeLists.size();
	}

	@Override
	public EmailNoticeBean getItem(int position) {
		return this.emailNoticeLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay tied to an entry when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle; a recycled row already carries its holder
		// in the tag, which skips the findViewById lookups.
		if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_email_notice, parent, false);
            holder.ien_email_tv = (TextView) view.findViewById(R.id.ien_email_tv);
            holder.ien_checked_tv = (TextView) view.findViewById(R.id.ien_checked_tv);
            holder.ien_checked_iv = (ImageView) view.findViewById(R.id.ien_checked_iv);
            view.setTag(holder);
		} else {
            holder = (ViewHolder) view.getTag();
		}
        EmailNoticeBean emailNoticeBean = getItem(position);
        holder.ien_email_tv.setText(emailNoticeBean.email);
        // Only a status of exactly "1" counts as checked; any other value, for example "0", shows
        // the not-checked text and icon.
        if (emailNoticeBean.status.equals("1")) {
            holder.ien_checked_tv.setText(mContext.getResources().getString(R.string.checked));
            holder.ien_checked_iv.setImageResource(R.drawable.ic_checked);
        } else {
            holder.ien_checked_tv.setText(mContext.getResources().getString(R.string.checked_not));
            holder.ien_checked_iv.setImageResource(R.drawable.ic_checked_not);
        }
		return view;
	}
	
	private class ViewHolder {
        private TextView ien_email_tv;// 邮箱账号
        private TextView ien_checked_tv;// 审核状态
        private ImageView ien_checked_iv;// 审核状态图标
	}

	/**
	 * Swaps the list reference without notifying observers, so rows change only after the caller
	 * triggers a refresh.
	 */
	public void setEmailNoticeLists(List<EmailNoticeBean> emailNoticeLists) {
		this.emailNoticeLists = emailNoticeLists;
	}
}
