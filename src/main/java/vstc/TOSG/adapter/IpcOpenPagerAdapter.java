/*
 * Feeds a ViewPager a fixed list of views built elsewhere. instantiateItem attaches the view for a
 * position and returns that same view as the page key, which is why isViewFromObject compares by
 * identity and destroyItem only detaches it.
 */
package vstc.TOSG.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of the "open alarm center" steps, one ready view per page. */
public class IpcOpenPagerAdapter extends PagerAdapter {
	private List<View> views;

	public IpcOpenPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A view that still has a parent makes addView throw, so each page view must be detached
		// before it is shown again.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
