/*
 * Plays a recorded video file offline on a background thread. The file is read as records, each a
 * 0x20-byte little-endian header parsed into a FrameInfo followed by a payload whose length that
 * header gives. Video frames of types 0 and 1 are paced against the wall clock by CLocalPlaySleep,
 * decoded to YUV through NativeCaller and passed to refreshListenner, while types 6 and 8 go to
 * the native audio decoder. The BridgeService callback registered in the constructor queues type-6
 * buffers into AudioBuffer, which audioPlayer plays. Calls run constructor, start, then cancle;
 * setting playID to -1 in cancle stops the loop and turns later cancle calls into no-ops.
 */
package vstc.TOSG.mvp.thread;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.rx.RxClickListenner;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.bean.FrameInfo;
import vstc.TOSG.widgets.recordsliderview.utils.FrameInfoUtils;

import vstc2.nativecaller.NativeCaller;

/**
 *离线视频播放
 */
public class VideoPlayer extends BasePlayer {
    /**
     * Cleared by checkVideo when the path is null or the file is missing, and start returns early
     * once it is false; nothing in this class sets it back to true.
     */
    private boolean isVideoPlaying = true;//是否有视频播放
    private FrameInfo frameInfo;
    private int frameInfo_order = 0;   //视频播放帧计数
    /**
     * Stream time and wall time of the last pacing anchor; zero in either means no anchor yet, so
     * the next video frame only records one.
     */
    private long lastFrameTime = 0L;
    private long lastPlayTimeMillis = 0L;
    private CustomBuffer AudioBuffer = null;   //音频播放队列
    private AudioPlayer audioPlayer = null;    //音频播放器
    private String filePath;//视频文件路径
    private byte[] header;
    private FileInputStream in;
    /**
     * Taken from File.length() in checkVideo; it is the progress denominator and the upper bound a
     * payload length must fit under.
     */
    private long fileLength = 0 ;
    private Context context;
    private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;
    /**
     * Header size in bytes, 0 until the playback thread sets it to 0x20 after opening the file.
     */
    private int firstCode = 0;  //文件读取开始code值代表包头长度
    private RxClickListenner<RenderBean> refreshListenner;
    private RxOnFinishListenner<Long> timeRefresh;
    private RxOnFinishListenner<String> finishListenner;
    /**
     * Bytes available when the file was opened; it stays 0 if opening fails, which keeps the read
     * loop from running at all.
     */
    private int fileSumLength = 0;
    /**
     * Running total of header and payload bytes consumed, compared against fileLength for bounds
     * and progress.
     */
    private int fileReadCount = 0 ;
    private boolean  isThreadRunning = true;
    private long playID;
    /**
     * When false, type-1 frames are skipped until the first type-0 frame is handled, after which
     * every type-0 and type-1 frame is decoded.
     */
    boolean isIPlayTpye;
    public interface ProgerssListenner{
        void callback(int progerss);
    }
    private ProgerssListenner mProgerssListenner;

    /**
     * Shared by every instance; a player decodes video only while this value equals its own
     * playID.
     */
    public static volatile long SINGLE_THREAD_VERIFY = 0;

    /**
     * Returns null only for a null path; a missing file still yields a File (with fileLength 0)
     * but clears isVideoPlaying.
     */
    private File checkVideo(){
        File file = null;
         if(filePath==null){
             isVideoPlaying=false;
         }else{
              file=new File(filePath);
              fileLength = file.length();
             LogTools.print("长度计数-文件总长度:"+file.length());
             if(!file.exists()){
                 isVideoPlaying = false;
             }
         }

         return file;
    }

    public VideoPlayer(Context context, long playID, String filePath, RxClickListenner<RenderBean> refreshListenner, RxOnFinishListenner<String> finishListenner, RxOnFinishListenner<Long> timeRefresh,boolean isITpye) {
        this.context = context;
        this.filePath = filePath;
        this.refreshListenner = refreshListenner;
        this.finishListenner = finishListenner;
        this.timeRefresh = timeRefresh;
        this.playID=playID;
        frameInfo_order = 0;
        isIPlayTpye=isITpye;//其它录像，需要解码两个I帧当第一个能更新的帧
         AudioBuffer = new CustomBuffer();
         audioPlayer = new AudioPlayer(AudioBuffer);
         isThreadRunning = true;
         BridgeService.setCloudAudioInterface(new BridgeService.CloudAudioInterface() {

            @Override
            public void CloudAudioCallback(String did, byte[] videobuf,
                                           int h264Data, int len, int width, int height,
                                           int time, int Streamid, int FrameType, int originFrameLen) {
                // Only frame type 6 is queued; each entry is labelled 640 bytes with the same
                // start code as AUDIO_BUFFER_START_CODE, whatever len is.
                if (FrameType == 6) {
                    CustomBufferHead head = new CustomBufferHead();
                    CustomBufferData data = new CustomBufferData();
                    head.length = 640;
                    head.startcode = 0xff00ff;
                    data.head = head;
                    data.data = videobuf;
                    AudioBuffer.addData(data);
                    LogTools.api(frameInfo.getType()+"播放音频");
                }
            }
        });
    }

    /**
     * Resets the read counters on every call, so start can be repeated after a previous pass.
     */
    public void start(){
        isThreadRunning = true;
        firstCode = 0;
        fileSumLength = 0;
        fileReadCount = 0 ;
        // checkVideo also refreshes fileLength; a missing file passes this null check, but the
        // stream open then throws and the loop is skipped.
        if(isVideoPlaying){
            if(checkVideo()==null){
                return;
            }
        }else {
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Clears native decoder state so frames from a previous pass do not feed into this
                // one.
                NativeCaller.ResetDecodeH264();
                try {
                    in = new FileInputStream(checkVideo());
                    firstCode = 0x20;//长度获取
                    fileSumLength = in.available();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int nReadCount=0;
                // Defaults to 128 and is overwritten by each video frame's version; it selects the
                // audio decode mode below.
                int m_nCamType = 128;
                fileReadCount = 0 ;
                StartAudio();

                // Runs until cancle, end of file, a zero payload length, or a record that fails
                // the start-code and size check.
                while (isThreadRunning && fileSumLength !=0 && playID != -1) {
                    try {
                        /**获得包头长度**/
                        if (fileSumLength != 0)
                        {
                            header = new byte[firstCode];
                            // Header bytes are counted before the read so the bounds check below
                            // sees the position after the header.
                            fileReadCount += firstCode;
                            int i = in.read(header);
                            // A read of -1 or 0 means end of file: progress is forced to 100 and
                            // finishListenner gets an empty string.
                            if (i == -1 ||i ==0){
                                isThreadRunning = false;
                                LogTools.print("长度计数-文件累加长度:"+fileReadCount);
                                if (mProgerssListenner!=null)
                                {
                                    mProgerssListenner.callback(100);
                                }
                                finishListenner.onFinish("");
                                return;
                            }
                        }

                        ByteBuffer byteBuffer = ByteBuffer.wrap(header, 0, firstCode);
                        // Header fields are stored little-endian, so the order must be set before
                        // FrameInfoUtils reads them.
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        /**获得帧头**/
                        frameInfo = FrameInfoUtils.getFrameInfo(byteBuffer);
                        Date date = new Date();
                        long start_frame_realTimeStamp_dev = date.getTime();
                        byte[] timebyte = new byte[4];
                        byte[] sizebyte = new byte[4];
                        FrameInfoUtils.byteToInt(sizebyte);
                        FrameInfoUtils.byteToInt(timebyte);
                        /**
                         * （错误0xa815aa55）
                         */
                        if(frameInfo.length==0){
                            break;
                        }
                        long startCode =frameInfo.getStartCode();
                        // The payload must fit in what is left of the file: with fileLength 1000
                        // and fileReadCount 232, a length of 800 exceeds 768 and goes to the error
                        // branch.
                        if(startCode==0xa815aa55 && frameInfo.length > 0
                                && frameInfo.length <= fileLength - fileReadCount){
                            byte[] h264byte = new byte[(int) frameInfo.length];
                            in.read(h264byte);
                            fileReadCount += (int) frameInfo.length;
                            if(mProgerssListenner!=null){
                                if(fileReadCount > (int)fileLength){
                                    mProgerssListenner.callback(100);
                                }else{
                                    // The 100L makes the product a long so large files do not
                                    // overflow int; 500 of 2000 bytes reports 25.
                                    mProgerssListenner.callback((int) (fileReadCount*100L/fileLength));
                                }
                            }
                            nReadCount++;

                            // One YUV 4:2:0 frame at 1280x720 is 1280*720*3/2 = 1382400 bytes,
                            // allocated anew for each record.
                            byte[] yuvbuff = new byte[(1280*720*3)/2];
                            int[] wAndh = new int[2];
                            int val = 0;
                            // 类型6和8为音频帧，其余按视频帧处理
                            if (frameInfo.getType() != 6 && frameInfo.getType() != 8) {
                                if(isThreadRunning){
                                    m_nCamType = frameInfo.getVersion();
                                    // Only types 0 and 1 are paced; other video types are neither
                                    // paced nor decoded.
                                    if ((frameInfo.getType() == 0)
                                            || (frameInfo.getType() == 1)) {
                                        CLocalPlaySleep(frameInfo,timeRefresh);
                                    }
                                    if (((frameInfo.getType() == 0) || (frameInfo.getType() == 1))
                                            &&(isIPlayTpye || frameInfo.type != 1)) {
                                        /***解码**/
                                            if (playID == getSingleThreadVerify()){
                                                val = NativeCaller.DecodeH264Frame(h264byte, 0, yuvbuff, (int) frameInfo.length, wAndh);
                                                    if( val > 0 ){
                                                    int w = wAndh[0];
                                                    int h = wAndh[1];
                                                    // Checked again because cancle can run while the
                                                    // native decode is in progress; the timestamp passed
                                                    // is seconds*1000 plus milliseconds.
                                                    if(isThreadRunning){
                                                        /**
                                                         * 必须回调数据
                                                         */
                                                        refreshListenner.onFinish(new RenderBean(yuvbuff,w,h,(int) frameInfo.getLength(),frameInfo.getSecondTime()*1000L+frameInfo.getMiliTime()));
                                                        }
                                                    }
                                            }
                                        // After the first frame that gets here, type-1 frames are
                                        // no longer filtered.
                                        isIPlayTpye=true;
                                    }
                                }
                            } else {
                                /****解码**/
                                if (audioPlayer.isAudioPlaying()){
                                    // Type 126 always uses mode 0 with the header's sample and
                                    // index; type 128 does so only when sample or index is
                                    // nonzero, and any other case uses mode 1 with zeros.
                                    if (((m_nCamType == 128) || (m_nCamType == 126))
                                            && (frameInfo.getSample() != 0 || frameInfo.getIndex() != 0 || m_nCamType != 128)) {
                                        NativeCaller.DecodeAudio(h264byte, (int) frameInfo.length, 0, frameInfo.getSample(), frameInfo.getIndex());
                                    } else {
                                        NativeCaller.DecodeAudio(h264byte, (int) frameInfo.length, 1, 0, 0);
                                    }
                                }else {
                                    // If audio is not playing, the whole playback thread returns
                                    // without calling finishListenner.
                                    return;
                                }
                            }
                            // Nulling frameInfo lets each pass start without a previous frame's
                            // header.
                            frameInfo = null;
                            frameInfo_order++;
                        }else {
                            // A bad start code or oversized length ends playback, reporting 100
                            // and then finish.
                            LogTools.api("异常数据0xa815aa55");
                            if(mProgerssListenner!=null){
                                    mProgerssListenner.callback(100);
                            }
                             finishListenner.onFinish("");
                            break;
                        }
                    } catch (Exception e) {
                        // An exception is logged and the loop goes on to the next record.
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }


    public void  cancle(){
        // Guarded by playID so repeated calls free the native audio decoder and stop audio only
        // once; the thread sees isThreadRunning at its next loop check.
        if(playID != -1){
            playID = -1;
            isThreadRunning=false;
            NativeCaller.FreeDecodeAudio();
            BridgeService.setCloudAudioInterface(null);
            StopAudio();
        }
    }
    /**
     * 视频播放控制
     * @param frameInfo
     * @param timeRefresh
     */
    private void CLocalPlaySleep(FrameInfo frameInfo,RxOnFinishListenner<Long> timeRefresh) {

        // The first paced frame only sets the anchor and does not sleep.
        if (lastFrameTime == 0L || lastPlayTimeMillis == 0L) {
            lastFrameTime = frameInfo.getSecondTime()*1000L+frameInfo.getMiliTime();//帧时间毫秒
            lastPlayTimeMillis = System.currentTimeMillis();
        } else {
            long TP2 = System.currentTimeMillis();
            long T2 = frameInfo.getSecondTime()*1000L+frameInfo.getMiliTime();

            // Stream time elapsed minus wall time elapsed: frames at 10000 and 10040 ms with 15 ms
            // passed give l = 25, so the thread sleeps 25 ms.
            long l = (T2 - lastFrameTime) - (TP2 - lastPlayTimeMillis);
            if(0<l){
                // A lead of 1000 ms or more skips the sleep, but the anchor still moves to this
                // frame.
                if(l<1000){
                    try {
                        Thread.sleep(l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                TP2 = System.currentTimeMillis();
                lastFrameTime = T2;
                lastPlayTimeMillis = TP2;
            }else{
                // When playback is behind, it re-anchors without sleeping rather than trying to
                // catch up.
                lastFrameTime = frameInfo.getSecondTime()*1000L+frameInfo.getMiliTime();
                lastPlayTimeMillis = System.currentTimeMillis();
            }
        }
        /**
         * (T2-T1)-(TP2-TP1)>0
         * 播放器同步 --时间
         */

    }

    /**
     * 播放音频
     */
    private void StartAudio() {
        // Synchronized because StartAudio runs on the playback thread and StopAudio on the caller
        // of cancle; clearing first drops stale queued audio.
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    /**
     * 停止播放音频（播放结束）
     */
    private void StopAudio(){
        synchronized (this) {
            // The player is stopped before the queue is cleared, so it does not read from a buffer
            // being emptied.
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }

    /**
     * May stay null; every progress call in the loop checks for null first.
     */
    public void setProgerssListenner(ProgerssListenner progerssListenner){
        this.mProgerssListenner = progerssListenner;
    }

    /**
     * 线程id，用于同步一个播放任务的音视频
     */
    public static long getSingleThreadVerify() {
        // Static and shared across all players, so setting it switches decoding to whichever
        // player has the matching playID.
        return SINGLE_THREAD_VERIFY;
    }

    public static void setSingleThreadVerify(long singleThreadVerify) {
        SINGLE_THREAD_VERIFY = singleThreadVerify;
    }
}
