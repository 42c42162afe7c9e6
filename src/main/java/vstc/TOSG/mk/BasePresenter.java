package vstc.TOSG.mk;

/**
 * 类描述：构造Presenter模版类
 *
 *
 */
public interface BasePresenter {

}
