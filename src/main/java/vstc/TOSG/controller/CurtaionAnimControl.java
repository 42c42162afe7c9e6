/*
 * Plays a curtain opening or closing animation on an ImageView by swapping in drawables named
 * "curtain" plus a frame index on each timer tick. The open, close and reset methods set up a
 * TimerUtils with a tick limit from getLimit, a 500 interval and the TIMER_CALL code, then start
 * it, and its ticks reach vHandler. The shared animPos carries the current frame between calls, so
 * a paused animation resumes where it stopped.
 */
package vstc.TOSG.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import vstc.TOSG.utils.TimerUtils;

public class CurtaionAnimControl {

    private Context mContext;
    private ImageView animIgView=null;
    private  final int TIMER_CALL= -10102;
    private TimerUtils animTimerUitls;
    private int animPos=0;
    /**
     * Frames run from curtain0 to curtain14, so animPos stays between 0 and this count.
     */
    private int animCount=15;
    private boolean isOpenCur=false;

    public CurtaionAnimControl(ImageView animIgView){
        this.animIgView=animIgView;
        mContext=animIgView.getContext();
    }

    public void pauseAnim(){
        setAnimTimer(false,false);
    }

    //开
    public void openCurtain(){
        setAnimTimer(true,true);
    }
    //关
    public  void closeCurtain(){
        setAnimTimer(true,false);
    }

    public void openCurtainReset(){
        animPos=0;
        setAnimTimer(true,true);
    }

    public void closeCurtainReset(){
        animPos=animCount;
        setAnimTimer(true,false);
    }

    /**
     * Returns how many ticks are left in the chosen direction, and also stores the direction in
     * the field vHandler reads. For example, opening at animPos 5 gives 15-5=10 ticks, and closing
     * at 5 gives 5. At the far end the limit falls back to the full 15.
     */
    private int getLimit(boolean isOpenCur){
        int tLimit=0;
        this.isOpenCur=isOpenCur;
        if(isOpenCur){
          if((animCount-animPos)==0){
              tLimit=animCount;
          }else{
              tLimit=animCount-animPos;
          }
        }else{
          if(animPos==0){
                tLimit=animCount;
            }else{
                tLimit=animPos;
            }
        }
        return tLimit;
    }

    /**
     * 定时活动对象
     * @param isStart 是否开启定时器
     * @param isOpenCur 是开还是关 true 是开 false 是关
     * */
    private void setAnimTimer(boolean isStart,boolean isOpenCur){
        if(animTimerUitls==null){
            animTimerUitls= new TimerUtils(vHandler);
        }
        if(isStart){
            // Stops any running timer first, so that a change of direction replaces the old ticks.
            animTimerUitls.closeTimer();
            animTimerUitls.setTriggerLimit(getLimit(isOpenCur));
            animTimerUitls.setTime(0,500);
            animTimerUitls.setNotifyWhat(TIMER_CALL);
            animTimerUitls.startTimer();
        }else{
            animTimerUitls.closeTimer();
        }
    }

    private Handler vHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what= msg.what;
            switch(what){
                case TIMER_CALL:
                    // Closing steps down before drawing and opening draws before stepping up. From
                    // 15, closing shows curtain14 to curtain0. From 0, opening shows curtain0 to
                    // curtain14 and ends at 15.
                    if(isOpenCur==false){
                      animPos--;
                    }
                    try {
                        int id = mContext.getResources().getIdentifier("curtain" + animPos, "drawable", mContext.getPackageName());// 因为我们的资源文件是名"curtain1，curtain2 ..."
                        animIgView.setImageResource(id);
                    } catch (Exception e) {}
                    if(isOpenCur){
                       animPos++;
                    }
                    break;
            }
        }
    };
}
