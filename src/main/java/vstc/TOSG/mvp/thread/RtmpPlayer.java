/*
 * Plays a recorded RTMP file through NativeCaller and receives its output through BridgeService
 * callbacks. Video frames reach the refresh listener as RenderBean, and PCM audio is queued into a
 * CustomBuffer that an AudioPlayer reads. The constructor registers this instance for both
 * callbacks, and start creates the buffer and player before queuing native playback. A frame type
 * of 100 or 101 triggers stop and the finish listener, and release stops audio and drops the audio
 * callback.
 */
package vstc.TOSG.mvp.thread;

import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.mvp.presenter.CloudPresenter;
import vstc.TOSG.rx.RxClickListenner;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class RtmpPlayer extends BasePlayer implements BridgeService.RTMPVideoCallback, BridgeService.AudioRTMPCallback {
    private String path;
    private long pid;
    private RxClickListenner<RenderBean>refreshListenner;
    private RxOnFinishListenner<String> finishListenner;
    private CustomBuffer AudioBuffer = null;
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;//注意音频的起始码
    private AudioPlayer audioPlayer = null;
    /**
     * Guards stop so the native stop is posted only once until setCanRun(true) resets it.
     */
    private boolean isCanRun = true;

    public RtmpPlayer(String path, long pid, RxOnFinishListenner<String> finishListenner) {
         this.path=path;
        this.pid=pid;
        this.finishListenner=finishListenner;
        // Registration on BridgeService is static, so creating another RtmpPlayer replaces this
        // one as the receiver.
        BridgeService.setAudioRTMPCallback(this);
        BridgeService.setRtmpVideoCallback(this);

     }

    public void setRefreshListenner(RxClickListenner<RenderBean> refreshListenner) {
        this.refreshListenner = refreshListenner;
    }

    public void setFinishListenner(RxOnFinishListenner<String> finishListenner) {
        this.finishListenner = finishListenner;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setCanRun(boolean canRun) {
        isCanRun = canRun;
    }
    //开始播放文件，若正在播放则先停止
    public void start() {
        // Created on the calling thread before the native work is queued, so StartAudio on the
        // worker thread finds both set.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        LogTools.print("Player:start()");
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Any playback already running is stopped first; start and seekTo share the single
                // worker thread, so their native calls run in submission order.
                if (NativeCaller.IsRTMPPlayIng()==1){
                    NativeCaller.StopRTMPPlayer();
                }
                LogTools.print("文件路径"+pid+"："+path);
                NativeCaller.StartPlayRTMPFile(path);
                StartAudio();

            }
        });


    }

    @Override
    public void call(byte[] pcm, int len) {
        // PCM is queued only while audio is playing and only if this player's pid matches
        // CloudPresenter.PID, so audio for a player that is no longer current is dropped.
        if (audioPlayer.isAudioPlaying()&&pid== CloudPresenter.PID) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = len;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        }
    }


    @Override
    public void call(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time, int Streamid, int FrameType, int originFrameLen) {
        // Only frames with a positive size and frame type 0 are rendered; any other type apart
        // from 100 and 101 is ignored.
        if (width > 0 && height > 0 && FrameType == 0) {
            if (refreshListenner!=null){
                refreshListenner.onFinish(new RenderBean(videobuf,width,height,originFrameLen,time));
            }
        } else if (FrameType == 100 || FrameType == 101) {//100或101表示rtmp播放完毕
            LogTools.print("播放完毕setRtmpVideoCallback");
            stop();
            if (finishListenner!=null){
                finishListenner.onFinish("");
            }

        }
    }

    private void StartAudio() {
        // Clearing the buffer and starting the player under the same lock keeps stale PCM from
        // being played at the start.
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    private void StopAudio() {
        synchronized (this) {
            if (audioPlayer != null) {
                audioPlayer.AudioPlayStop();
            }
            if (AudioBuffer != null)
                AudioBuffer.ClearAll();
        }
        // After this the player gets no more audio, and start does not register the callback
        // again.
        BridgeService.setAudioRTMPCallback(null);
    }
    //选择播放的开始时间
    public void seekTo(final int nSencod) {
        LogTools.print("seekto:"+nSencod);
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.SeekRTMPPlayer(nSencod);
            }
        });
    }
    //停止播放
    public void stop() {
        LogTools.print("Player:start()");
        if (isCanRun){//防止多次执行stop错乱数据
            isCanRun=false;
            // The native stop is posted to the main thread, unlike start and seekTo, which use the
            // single worker thread.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopRTMPPlayer();
                }
            });
        }

    }
    public  void release(){
        StopAudio();
    }
}
