/*
 * Contract for the doorbell tip view, whose owner injects a callback for back, skip-tips and next
 * actions.
 */
package vstc.TOSG.mk.addvideodoor.view;

public interface IAddVideoDoorTipView {

    void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack view);

    interface IAddVideoDoorTipViewCallBack {
        void backActivity();

        void skipTips();

        void skipNext();
    }
}
