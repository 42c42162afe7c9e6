/*
 * Offers the same pan-tilt preset panel inline as a RelativeLayout rather than a popup: show()
 * inflates a fresh content view and adds it, dismiss() removes it, and clicks go to a
 * TakePanViewCallBack. The five-cell adapter asks the callback for each preset's image path and
 * records which cells have images in positionList. That list decides both where the privacy watch
 * preset falls back and which cells accept a long press. A long press opens a confirmation dialog,
 * and only a confirmed choice updates privatePosition and is reported through setWatchPosition.
 * The privacy button's selected state holds the privacy on/off value.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.ExitLoginDialog;

public class TakePanView extends RelativeLayout implements View.OnClickListener {
    private TakePanViewCallBack mCallBack;
    private GridView preserView;
    private FinePresetAdapter mFinePresetAdapter;
    private Context ctxt;
    private View editBtn;
    private View showView;
    private boolean isVerticalCruise = false;
    private boolean isHorizontalCruise = false;
    private boolean isPrivacy = false;
    private boolean isEditAble = false;
    private ExitLoginDialog mExitLoginDialog;
    /**
     * While true, tapping a cell deletes that preset instead of moving the camera to it.
     */
    private boolean showDelete = false;
    /**
     * Zero-based cell with the watch icon; -1 is treated as unset and falls back to cell 0.
     */
    private int privatePosition = 0;
    /**
     * Holds a long-pressed cell until the confirmation dialog reports its result.
     */
    private int tempPrivatePosition = 0;
    private ImageView privacyIv;
    private ArrayList<Integer> positionList = new ArrayList<>();//判断当前的预设位有没有预设图片

    /**
     * None of the constructors build content; nothing is inflated until show() is called.
     */
    public TakePanView(Context context) {
        super(context);
    }

    public TakePanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakePanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Each call builds a new grid, adapter and confirmation dialog; the edit button's initial
     * visibility comes from isEditAble as it stands at that moment.
     */
    View initView(Context context) {
        ctxt = context;
        View conentView = LayoutInflater.from(context).inflate(R.layout.cameraplay_pan_presetview, null);
        editBtn = conentView.findViewById(R.id.edit_delete);
        if (isEditAble) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
        }
        editBtn.setOnClickListener(this);
        preserView = (GridView) conentView.findViewById(R.id.preset_view);
        mFinePresetAdapter = new FinePresetAdapter(context);
        preserView.setAdapter(mFinePresetAdapter);
        preserView.setNumColumns(5);
        preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mCallBack != null) {
                    if (showDelete) {
                        // Cells are zero-based but preset slots are one-based: tapping cell 0
                        // sends slot 1.
                        mCallBack.panDeletResetCruise(position + 1);
                    } else {
                        mCallBack.panSetResetCruise(position + 1);
                    }
                }
            }
        });
        mExitLoginDialog = new ExitLoginDialog(getContext());
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int clickType, int mode) {
                // Only click type 2 commits the pending cell; any other result leaves
                // privatePosition unchanged.
                if (clickType == 2) {
                    privatePosition = tempPrivatePosition;
                    LogTools.saveLog("play_debug", "c46 privacy set position is ：" + privatePosition);
                    notifyDataSetChanged();
                    if (mCallBack != null) {
                        mCallBack.setWatchPosition(privatePosition);
                    }
                }
            }
        });
        preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only with privacy enabled and on a cell that has an image: long-pressing
                // cell 2 with an image stores 2 and opens the dialog for preset 3.
                if (isPrivacy) {
                    if (positionList.contains(position)) {
                        tempPrivatePosition = position;
                        mExitLoginDialog.showDialog(11, position + 1);
                    }
                }
                // Returning true consumes the long press, so no tap is delivered for it.
                return true;
            }
        });
        conentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        conentView.findViewById(R.id.vertical_frame).setOnClickListener(this);
        conentView.findViewById(R.id.horizontal_frame).setOnClickListener(this);
        conentView.findViewById(R.id.cruise_frame).setOnClickListener(this);
        conentView.findViewById(R.id.privacy_frame).setOnClickListener(this);
        privacyIv = (ImageView) conentView.findViewById(R.id.privacy_iv);
        if (!isPrivacy) {
            conentView.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
        }
        return conentView;
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Flags are set before initView because the view and adapter read them; the privacy button's
     * selected state is taken from the argument.
     */
    public void show(boolean isPrivacy, int position, boolean isSHowPrivacy) {
        this.privatePosition = position;
        this.isPrivacy = isPrivacy;
        LogTools.saveLog("play_debug", "c46 privacy show position is ：" + position);
        showView = initView(getContext());
        addView(showView);
        setVisibility(VISIBLE);
        privacyIv.setSelected(isSHowPrivacy);
    }

    /**
     * Only removes the content; the cancel button also hides this view and tells the callback.
     */
    public void dismiss() {
        if (showView != null) {
            removeView(showView);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button, cancel included, does nothing while no callback is set.
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.cancel_btn:
                    dismiss();
                    setVisibility(GONE);
                    mCallBack.cancelDismiss();
                    break;
                case R.id.vertical_frame:
                    // The first tap sends true and the second sends false, alternating from the
                    // initial false.
                    isVerticalCruise = isVerticalCruise ? false : true;
                    mCallBack.panVerticalCruise(isVerticalCruise);
                    break;
                case R.id.horizontal_frame:
                    isHorizontalCruise = isHorizontalCruise ? false : true;
                    mCallBack.panHorizontalCruise(isHorizontalCruise);
                    break;
                case R.id.cruise_frame:
                    mCallBack.panRresetCruise(true);
                    break;
                case R.id.privacy_frame:
                    // Flips the button's selected state and sends the new value, so the button
                    // itself stores the privacy state.
                    privacyIv.setSelected(privacyIv.isSelected() ? false : true);
                    mCallBack.privacy(privacyIv.isSelected());
                    break;
                case R.id.edit_delete:
                    showDelete = showDelete ? false : true;
                    mFinePresetAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    public class FinePresetAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;


        private class ViewHolder {
            ImageView mImg;
            ImageView ic_delete;
            ImageView ic_watch;
        }

        public FinePresetAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.v_preset_item, parent, false);
                viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
                viewHolder.ic_delete = (ImageView) convertView.findViewById(R.id.ic_delete);
                viewHolder.ic_watch = (ImageView) convertView.findViewById(R.id.ic_watch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ic_watch.setVisibility(View.GONE);
            // Emptied at the first cell so each binding pass rebuilds the list; this assumes cells
            // are bound from 0 to 4 in order.
            if (position == 0) {
                positionList.clear();
            }
            String imagefilepath = null;
            if (mCallBack != null) {
                // Asks for the one-based slot; a null path means the slot has no saved image.
                imagefilepath = mCallBack.getPresetBitmapFilePath(position + 1);
                if (imagefilepath != null) {
                    positionList.add(position);
                    isEditAble = true;
                    if (isPrivacy) {
                        if (position == privatePosition) {
                            viewHolder.ic_watch.setVisibility(View.VISIBLE);
                        }
                    }
                }
                viewHolder.mImg.setImageBitmap(BitmapFactory.decodeFile(imagefilepath));
            }
            // At the last cell the list holds every imaged cell from this pass, so the watch
            // position can be checked.
            if (position == 4) {
                if (positionList.contains(0)) {
                    // Fall back to the first preset when the watch position is unset or has no image
                    if (privatePosition == -1 || !positionList.contains(privatePosition)) {
                        // For example, with images in cells 0 and 2 and privatePosition 3, after
                        // 1000 ms the position becomes 0, is sent to the callback, and the grid
                        // redraws.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallBack != null) {
                                    privatePosition = 0;
                                    mCallBack.setWatchPosition(privatePosition);
                                }
                                if (mFinePresetAdapter != null) {
                                    mFinePresetAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 1000);
                    }
                    LogTools.saveLog("play_debug", "c46 positionList " + "privatePosition is ：" + positionList.contains(privatePosition));
                }
                // With no imaged cell, delete mode is forced off and the edit button hidden,
                // otherwise shown.
                if (!isEditAble) {
                    showDelete = false;
                    if (editBtn != null) {
                        editBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (editBtn != null) {
                        editBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The delete mark shows only in delete mode and only on cells that have an image.
            if (showDelete && imagefilepath != null) {
                viewHolder.ic_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ic_delete.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Clearing isEditAble lets the next binding pass set it again only if some preset has an
     * image.
     */
    public void notifyDataSetChanged() {
        if (mFinePresetAdapter != null) {
            mFinePresetAdapter.notifyDataSetChanged();
        }
        isEditAble = false;
    }


    /**
     * Moves the watch icon to the given zero-based cell, logs it and redraws.
     */
    public void notifyDataSetChanged(int position) {
        this.privatePosition = position;
        LogTools.saveLog("play_debug", "c46 privacy update position is ：" + position);
        notifyDataSetChanged();
    }
}
