package vstc.TOSG.fragment;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vstc.TOSG.activity.IFourPlayActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.history.MyRender;

/**
 * One page of the four-camera screen: live pictures of up to four cameras in a 2x2 grid ("0" = empty pane).
 * A tap on a pane opens that camera's play screen.
 */
public class FourPlayFragment extends Fragment implements IFourPlayActivity.RefreshVideoInterface {
	private static final int[] PANES = {R.id.ffp_pane_1, R.id.ffp_pane_2, R.id.ffp_pane_3, R.id.ffp_pane_4};
	private String[] dids;
	private int page;
	private final MyRender[] renders = new MyRender[4];

	/** Made again by the system (the screen turned): the cameras and page come from the arguments. */
	public FourPlayFragment() {
	}

	public FourPlayFragment(String did1, String did2, String did3, String did4, int page) {
		Bundle args = new Bundle();
		args.putStringArray("dids", new String[] {did1, did2, did3, did4});
		args.putInt("page", page);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dids = getArguments().getStringArray("dids");
		page = getArguments().getInt("page");
		View view = inflater.inflate(R.layout.fragment_four_play, container, false);
		for (int i = 0; i < 4; i++) {
			GLSurfaceView surface = (GLSurfaceView) view.findViewById(PANES[i]);
			if ("0".equals(dids[i])) {
				surface.setVisibility(View.INVISIBLE);
				continue;
			}
			renders[i] = new MyRender(surface);
			surface.setRenderer(renders[i]);
			final String did = dids[i];
			surface.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IFourPlayActivity.goPlayActivity(did, true, true);
				}
			});
		}
		IFourPlayActivity.setRefreshVideoInterface(this, page);
		return view;
	}

	/** A live frame (h264Data 1: a decoded YUV picture) of one of this page's cameras. */
	@Override
	public void refreshStatus(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
		if (h264Data != 1) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			if (did.equals(dids[i]) && renders[i] != null) {
				renders[i].writeSample(videobuf, width, height);
			}
		}
	}
}
