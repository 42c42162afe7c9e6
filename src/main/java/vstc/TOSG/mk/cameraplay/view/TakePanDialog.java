/*
 * Shows a full-screen popup for pan-tilt control: five preset cells in a grid, buttons for
 * vertical, horizontal and preset cruising, and an optional privacy toggle, each forwarded to a
 * TakePanViewCallBack. The constructor builds the content once, but showAtLocation(boolean, View,
 * int, boolean) rebuilds it after storing the privacy flags, because initView reads isPrivacy to
 * decide whether the privacy button is shown. The inner adapter asks the callback for each
 * preset's image path. The flags showDelete, isEditAble and privatePosition are shared between the
 * click handlers and the adapter's cell binding, and dismissing the popup clears delete mode.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class TakePanDialog extends PopupWindow implements View.OnClickListener {
    private TakePanViewCallBack mCallBack;
    private GridView preserView;
    private FinePresetAdapter mFinePresetAdapter;
    private Context ctxt;
    private View editBtn;
    /**
     * Cruise and privacy states are kept only here, flipped on each click and sent out; nothing
     * reads them back from the camera.
     */
    private boolean isVerticalCruise = false;
    private boolean isHorizontalCruise = false;
    private boolean isPrivacy = false;
    private boolean isSHowPrivacy = false;
    private boolean isEditAble = false;

    /**
     * While true, tapping a cell deletes that preset instead of moving the camera to it.
     */
    private boolean showDelete = false;
    /**
     * Zero-based index of the cell that gets the watch icon when privacy is enabled.
     */
    private int privatePosition = 0;


    /**
     * With this constructor the callback stays null, so every button, cancel included, does
     * nothing until the setter is called.
     */
    public TakePanDialog(Context context) {
        //设置contentView
        setContentView(initView(context));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // A zero color value is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0000000);
        setBackgroundDrawable(dw);
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                showDelete = false;
            }
        });
        setAnimationStyle(R.style.AnimationPreview);
    }

    public TakePanDialog(Context context, TakePanViewCallBack mCallBack) {
        this(context);
        this.mCallBack = mCallBack;
    }


    /**
     * Also stores the context that getindex uses for labels; each call creates a new grid and
     * adapter, so the adapter of the latest call is the one that is refreshed.
     */
    View initView(Context context) {
        ctxt = context;
        View conentView = LayoutInflater.from(context).inflate(R.layout.cameraplay_pan_presetview_land, null);
        preserView = (GridView) conentView.findViewById(R.id.preset_view);
        mFinePresetAdapter = new FinePresetAdapter(context);
        preserView.setAdapter(mFinePresetAdapter);

        // Five columns match the adapter's fixed count of five, so all presets fit on one row.
        preserView.setNumColumns(5);
        preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mCallBack != null) {
                    if (showDelete) {
                        // Cells are zero-based but preset slots are one-based: tapping the third
                        // cell (position 2) sends slot 3.
                        mCallBack.panDeletResetCruise(position + 1);
                    } else {
                        mCallBack.panSetResetCruise(position + 1);
                    }
                }
            }
        });
        preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any cell toggles delete mode; notifyDataSetChanged also clears
                // isEditAble so the redraw recomputes it.
                showDelete = !showDelete;
                notifyDataSetChanged();
                return true;
            }
        });
        conentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        conentView.findViewById(R.id.vertical_frame).setOnClickListener(this);
        conentView.findViewById(R.id.horizontal_frame).setOnClickListener(this);
        conentView.findViewById(R.id.cruise_frame).setOnClickListener(this);
        conentView.findViewById(R.id.privacy_frame).setOnClickListener(this);
        // During the constructor isPrivacy is still false, so the button is hidden there; the show
        // path rebuilds the view after setting the flag.
        if (!isPrivacy) {
            conentView.findViewById(R.id.privacy_frame).setVisibility(View.GONE);
        }
        return conentView;
    }

    public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onClick(View view) {
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.cancel_btn:
                    dismiss();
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
                    isSHowPrivacy = isSHowPrivacy ? false : true;
                    mCallBack.privacy(isSHowPrivacy);
                    // Turning privacy on hides the preset grid; turning it off shows it again.
                    preserView.setVisibility(isSHowPrivacy ? View.GONE : View.VISIBLE);
                    break;
                case R.id.edit_delete:
                    showDelete = showDelete ? false : true;
                    mFinePresetAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The flags must be stored before initView runs, because initView and the adapter read them;
     * the grid visibility is then reapplied to the new view and the popup opens at the bottom with
     * zero offsets.
     */
    public void showAtLocation(boolean isPrivacy, View parent, int privatePosition, boolean isSHowPrivacy) {
        this.privatePosition = privatePosition;
        this.isPrivacy = isPrivacy;
        this.isSHowPrivacy = isSHowPrivacy;
        setContentView(initView(ctxt));
        update();
        preserView.setVisibility(isSHowPrivacy ? View.GONE : View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
     * Moves the watch icon to the given zero-based cell and redraws.
     */
    public void notifyDataSetChanged(int position) {
        this.privatePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Always exposes five cells; item and id are just the position.
     */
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
                convertView = mInflater.inflate(R.layout.cameraplay_pan_iten_land, parent, false);
                TextView tv = (TextView)convertView.findViewById(R.id.index_tv);
                // The label is set only when a cell is first inflated; recycled cells keep their
                // label.
                tv.setText(getindex(position));
                viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
                viewHolder.ic_delete = (ImageView) convertView.findViewById(R.id.ic_delete);
                viewHolder.ic_watch = (ImageView) convertView.findViewById(R.id.ic_watch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Hidden first on every bind because cells are recycled and could still show an
            // earlier icon.
            viewHolder.ic_watch.setVisibility(View.GONE);
            String imagefilepath = null;
            if (mCallBack != null) {
                // Asks for the one-based slot; a null path means the slot has no saved image.
                imagefilepath = mCallBack.getPresetBitmapFilePath(position + 1);
                if (imagefilepath != null) {
                    isEditAble = true;
                    // The watch icon appears only when privacy is enabled, the cell has an image,
                    // and it is privatePosition.
                    if (isPrivacy) {
                        if (position == privatePosition) {
                            viewHolder.ic_watch.setVisibility(View.VISIBLE);
                        }
                    }
                }
                viewHolder.mImg.setImageBitmap(BitmapFactory.decodeFile(imagefilepath));
            }
            // At the last cell, isEditAble is true if any bound cell had an image; with none,
            // delete mode is forced off and the edit button hidden.
            if (position == 4) {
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
     * Maps cell index 0 to 4 to its label string resource; any other index leaves the label empty.
     */
    private String getindex(int index) {
        String s = "";
        switch (index) {
            case 0:
                s = ctxt.getResources().getString(R.string.get1);
                break;
            case 1:
                s = ctxt.getResources().getString(R.string.get2);
                break;
            case 2:
                s = ctxt.getResources().getString(R.string.get3);
                break;
            case 3:
                s = ctxt.getResources().getString(R.string.get4);
                break;
            case 4:
                s = ctxt.getResources().getString(R.string.get5);
                break;
        }
        return s;
    }
}
