/*
 * Shows a list of news items and drives a shared bottom radio group from the list's scroll
 * direction. initData shows a loading indicator and asks the presenter for summaries, which are
 * handed to presenter.getNewData; the showList view callback then sorts the resulting items and
 * installs the adapter. Successive touch y positions decide whether the static
 * IHomeMainActivity.ahm_radiogroup is hidden or shown, and FinalConstants.radiogroupFlag limits
 * showing to once until the flag is set true again. Tearing down the view unbinds views and drops
 * the cached RsNewsSummary table.
 */
package vstc.TOSG.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.adapter.InformationWholeAdapter;
import vstc.TOSG.bean.results.InfoWholeBean;
import vstc.TOSG.bean.results.RsNewsSummary;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.base.BaseMvpFragment;
import vstc.TOSG.mvp.model.InfomationModel;
import vstc.TOSG.mvp.presenter.InformationPresenter;
import vstc.TOSG.mvp.view.InformationView;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.rx.RxListCallBack;
import vstc.TOSG.utils.AnimationUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class InformationFragment extends BaseMvpFragment<InformationPresenter,InformationView> implements InformationView{

    Unbinder unbinder;
    @BindView(R.id.lv_content)
    ListView lvContent;

    private int currentIndex=0;
    /**
     * Last touch y seen by the list; 0 means no earlier sample, so the first event of a gesture
     * only records a position.
     */
    private float y=0;

    private InformationWholeAdapter adapter;

    @Override
    public View setContentView(LayoutInflater inflater) {
        View view= inflater.inflate(R.layout.layout_infomation,null);
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public InformationPresenter bindPresenter() {
        return new InformationPresenter(new InfomationModel());
    }

    @Override
    public void initData() {
        // On success the indicator stays up until showList hides it; only the failure path hides
        // it here.
        showLoding("");
        presenter.getSummary(getActivity(), new RxListCallBack<RsNewsSummary>() {
            @Override
            public void onSuccess(List<RsNewsSummary> t) {
                presenter.getNewData(t);
            }

            @Override
            public void onFailed(int code, String json) {
                hideLoding();
            }
        });

        showBottomView();
    }

    @Override
    public void onFragmentRusume() {
        LogTools.print("onFragmentRusume:----------------");
        // The adapter is created only in showList with a non-empty list, so resuming repeats the
        // request until a non-empty list has arrived.
        if(null==adapter){
            initData();
        }
    }

    @Override
    public void setListenner() {
        lvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A growing y means the finger moved down; for example a stored 300 followed by
                // 320 calls listDown, and 320 followed by 290 calls listUp. Returning false leaves
                // normal scrolling to the ListView.
                if (y != 0 && y < event.getY()) {
                    listDown();
                } else if (y != 0 && y > event.getY()) {
                    listUp();
                }
                y = event.getY();
                return false;
            }
        });
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滑动
                        // Resetting on idle stops the next gesture's first event from being
                        // compared with the end of the previous one.
                        y = 0;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void listUp() {
        // With fewer than two items, no hiding or showing happens.
        if (lvContent.getCount() >= 2) {
            if(null!= IHomeMainActivity.ahm_radiogroup) IHomeMainActivity.ahm_radiogroup.hideAnimation();
        }
    }

    private void listDown() {
        if (lvContent.getCount() >= 2) {
            // Clearing the flag after showing means further downward moves do nothing until the
            // flag becomes true again.
            if (FinalConstants.radiogroupFlag) {
                if (null != IHomeMainActivity.ahm_radiogroup) {
                    IHomeMainActivity.ahm_radiogroup.showAnimation();
                }

                if(null!= IHomeMainActivity.ahm_radiogroup) {
                    AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
                }

                FinalConstants.radiogroupFlag = false;
            }
        }
    }

    @Override
    public void showList(List<InfoWholeBean> list) {
        hideLoding();
        // An empty list leaves the adapter null, so the next resume requests again.
        if(list.size()>0) {
            Collections.sort(list, new Comparator<InfoWholeBean>() {
                public int compare(InfoWholeBean lhs, InfoWholeBean rhs) {
                    // Comparing rhs to lhs orders the items by descending date.
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });

            adapter = new InformationWholeAdapter(getActivity(),list);
            lvContent.setAdapter(adapter);
        }
    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The stored summaries are dropped each time the view is destroyed.
        MyDBUtils.getDbUtils(getActivity()).dropTable(RsNewsSummary.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the bottom bar is offered again under the same
        // flag rule.
        if(!hidden){
            showBottomView();
        }
    }

    /**
     * Same show-once logic as listDown, but without the item-count check.
     */
    private void showBottomView() {
        if (FinalConstants.radiogroupFlag) {
            if (null != IHomeMainActivity.ahm_radiogroup) {
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }

            if(null!= IHomeMainActivity.ahm_radiogroup) {
                AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
            }

            FinalConstants.radiogroupFlag = false;
        }
    }
}
