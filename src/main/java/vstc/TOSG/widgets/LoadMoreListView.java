package vstc.TOSG.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import vstc.TOSG.rx.RxOnFinishListenner;

/**
 * An ExpandableListView that asks for more data when scrolled to its end (until setLoadCompleted()), tells when the
 * user scrolls back to its top, and reports the scroll direction (true: scrolling down the list).
 */
public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {
	private OnLoadMoreListener onLoadMoreListener;
	private ScrollTopListenner mScrollTopListenner;
	private RxOnFinishListenner<Boolean> mScorllMoreListenner;
	private boolean loading;
	private int lastFirstVisible;

	public interface OnLoadMoreListener {
		void onloadMore(int viewId);
	}

	public interface ScrollTopListenner {
		void onAction();
	}

	public LoadMoreListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setmScrollTopListenner(ScrollTopListenner mScrollTopListenner) {
		this.mScrollTopListenner = mScrollTopListenner;
	}

	public void setmScorllMoreListenner(RxOnFinishListenner<Boolean> mScorllMoreListenner) {
		this.mScorllMoreListenner = mScorllMoreListenner;
	}

	/** The data asked for has arrived (or there is none): the end of the list may ask again. */
	public void setLoadCompleted() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || getCount() == 0) {
			return;
		}
		if (getLastVisiblePosition() == getCount() - 1 && !loading && onLoadMoreListener != null) {
			loading = true;
			onLoadMoreListener.onloadMore(getId());
		} else if (getFirstVisiblePosition() == 0 && mScrollTopListenner != null
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
			mScrollTopListenner.onAction();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScorllMoreListenner != null && firstVisibleItem != lastFirstVisible) {
			mScorllMoreListenner.onFinish(firstVisibleItem > lastFirstVisible);
		}
		lastFirstVisible = firstVisibleItem;
	}
}
