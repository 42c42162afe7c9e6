/*
 * Plays the SD-card recordings of one camera through NativeCaller and draws their frames on a
 * GLSurfaceView through MyRender. It starts with the list item at the given position, or with the
 * filepath extra when the list or the position is unusable. The previous and next buttons, and the
 * end of a recording, move along the list. BridgeService delivers playback callbacks here from the
 * registration in onCreate until onDestroy clears it.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.history.MyRender;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/**
 * Plays one SD-card recording of a camera (extras did, filepath, videotime, size, arrayList, position, camera_*);
 * previous/next walk the day's list, and the next one starts when a recording ends.
 */
public class ISDVideoPlayActivity extends Activity implements BridgeService.PlayBackTFInterface, View.OnClickListener {
	private String did;
	private ArrayList<PlayBackBean> list;
	private int position;
	/**
	 * True while paused; each play resets it so that a new recording starts out playing.
	 */
	private boolean paused;
	private TextView tvTitle;
	private ProgressBar progress;
	private Button btnPause;
	private GLSurfaceView surface;
	private MyRender render;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_video);
		did = getIntent().getStringExtra("did");
		list = (ArrayList<PlayBackBean>) getIntent().getSerializableExtra("arrayList");
		position = getIntent().getIntExtra("position", 0);
		tvTitle = (TextView) findViewById(R.id.asv_title);
		progress = (ProgressBar) findViewById(R.id.asv_progress);
		btnPause = (Button) findViewById(R.id.asv_pause);
		surface = (GLSurfaceView) findViewById(R.id.asv_surface);
		render = new MyRender(surface);
		surface.setRenderer(render);
		findViewById(R.id.asv_prev).setOnClickListener(this);
		findViewById(R.id.asv_next).setOnClickListener(this);
		btnPause.setOnClickListener(this);
		BridgeService.setPlayBackTFInterface(this);
		// Falls back to the filepath and size extras, with size 0 when missing, if there is no
		// list or the position lies outside it.
		if (list == null || position < 0 || position >= list.size()) {
			play(getIntent().getStringExtra("filepath"), getIntent().getIntExtra("size", 0));
		} else {
			play(list.get(position).getPath(), list.get(position).getSize());
		}
	}

	private void play(String path, int size) {
		paused = false;
		btnPause.setText(R.string.sd_pause);
		progress.setProgress(0);
		tvTitle.setText(title(path));
		// Stops any running playback of this camera first, then starts the new file from offset 0
		// with the cache directory and the phone figures from Tools.
		NativeCaller.StopPlayBack(did);
		NativeCaller.StartPlayBack(did, path, 0, size, getCacheDir().getAbsolutePath(),
				Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
	}

	/** "yyyyMMddHHmmss..." file name to "yyyy-MM-dd HH:mm:ss". */
	private static String title(String path) {
		// Null and names shorter than 14 characters come back unchanged; otherwise the first 14
		// characters are split 4-2-2 and 2:2:2.
		if (path == null || path.length() < 14) {
			return path;
		}
		return path.substring(0, 4) + "-" + path.substring(4, 6) + "-" + path.substring(6, 8) + " "
				+ path.substring(8, 10) + ":" + path.substring(10, 12) + ":" + path.substring(12, 14);
	}

	private boolean playAt(int pos) {
		// Out of range, that is before the first or after the last item, it returns false and
		// leaves the position and playback as they are.
		if (list == null || pos < 0 || pos >= list.size()) {
			return false;
		}
		position = pos;
		play(list.get(pos).getPath(), list.get(pos).getSize());
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.asv_prev) {
			// On the first item previous does nothing, and on the last item next does nothing.
			playAt(position - 1);
		} else if (id == R.id.asv_next) {
			playAt(position + 1);
		} else if (id == R.id.asv_pause) {
			paused = !paused;
			// The pause flag is flipped first, so the call sends 2 when it has just been paused
			// and 3 when it has just been resumed.
			NativeCaller.PausePlayBack(did, paused ? 2 : 3);
			btnPause.setText(paused ? R.string.sd_play : R.string.sd_pause);
		}
	}

	@Override
	public void callBackRecordFileSearchResult(String did, String filename, int size, int recordcount, int pagecount,
			int pageindex, int pagesize, int bEnd) {
	}

	@Override
	public void CallBack_Activity_TFCardPlayback(String did, byte[] yuv, final int type, int size, int width, int height,
			int timestamp, final float pos, float cachePOS) {
		// Callbacks for any other camera are dropped.
		if (!did.equals(this.did)) {
			return;
		}
		// A type 1 frame is written to the renderer on the callback's thread; only the view
		// updates move to the UI thread.
		if (type == 1) {
			render.writeSample(yuv, width, height);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == 1) {
					// pos is scaled by 1000 for the bar; e.g. pos 0.25 gives 250.
					progress.setProgress((int) (pos * 1000));
				} else if (type == 1000) {
					// Type 1000 ends a recording: the bar is filled and the next item starts;
					// after the last item playAt returns false and nothing more starts.
					progress.setProgress(1000);
					playAt(position + 1);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this camera's playback and clears the BridgeService listener that was set in
		// onCreate.
		NativeCaller.StopPlayBack(did);
		BridgeService.setPlayBackTFInterface(null);
	}
}
