/*
 * Fetches the message summary through MessageModel and passes a successful result to the attached
 * view. Failures and calls without an attached view produce no view update.
 */
package vstc.TOSG.mvp.presenter;

import android.content.Context;

import vstc.TOSG.bean.results.NewInterFaceResult;
import vstc.TOSG.mvp.base.BaseMvpPresenter;
import vstc.TOSG.mvp.model.MessageModel;
import vstc.TOSG.mvp.view.MessageView;
import vstc.TOSG.rx.RxCallBack;

public class MessagePresenter extends BaseMvpPresenter<MessageView> {
    private MessageModel messageModel;
    private MessageView messageView;

    public MessagePresenter(MessageModel messageModel) {
        this.messageModel = messageModel;

    }

    public void getNewData() {



    }


    /**
     * 获取消息摘要
     *
     * @param context
     */
    public void getSummary(Context context) {
        // Skipped entirely when no view is attached. The view is cached in messageView for the
        // callback.
        if (getMvpView() != null) {
            messageView = getMvpView();
            messageModel.getSummary(context, new RxCallBack<NewInterFaceResult>() {
                @Override
                public void onSuccess(NewInterFaceResult newInterFaceResult) {

                    messageView.showSummaryChange(newInterFaceResult);
                }

                @Override
                public void onFailed(int code, String json) {

                }
            });
        }
    }

}
