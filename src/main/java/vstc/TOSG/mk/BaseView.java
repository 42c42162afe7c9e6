/*
 * Contract for a view that is handed its presenter of type T.
 */
package vstc.TOSG.mk;

/**
 * 类描述：构造View模版类
 *
 *
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}
