/*
 * Builds the xUtils query for MsgCenterDeatilsBean rows of one date, ordered by id descending, and
 * narrows it by uid and dz lists when the flags call for it; the class is used through a lazily
 * created single instance.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import vstc.TOSG.bean.results.MsgCenterDeatilsBean;

/**
 * 根据情况返回正确的{@link Selector}
 */
public class SelectorUtils {

    public static SelectorUtils instance;

    public static SelectorUtils getInstance() {
        if (instance == null) {
            synchronized (SelectorUtils.class) {
                if (instance == null) {
                    instance = new SelectorUtils();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param isAllUid   判断是否为全部联系人
     * @param isAllDz    判断是否为全部报警
     */
    public Selector getSelector(String uid, String dz, int isAllUid, int isAllDz, String date) {
        // Both flags 1 returns the date-only query; either flag -1 returns null, so callers must
        // check for it. Otherwise comma lists become "in" filters, single values become "="
        // filters and empty strings add no filter: uid "a,b" with dz "" adds only uid in (a, b).
        Selector selector=
                Selector.from(MsgCenterDeatilsBean.class).where("date","=",date)
        .orderBy("id",true);
        if (isAllUid==1&&isAllDz==1)
        {
            return selector;
        }
        if (isAllUid==-1||isAllDz==-1)
        {
            return null;
        }

        if (!uid.isEmpty()) {
            if (uid.contains(",")) {
                String[] uids = uid.split(",");

                selector.and(WhereBuilder.b("uid","in",uids));
            } else {
                selector.and(WhereBuilder.b("uid","=",uid));
            }
        }
        if (!dz.isEmpty()) {
            if (dz.contains(",")) {
                String[] dzs = dz.split(",");

                selector.and(WhereBuilder.b("dz","in",dzs));
            } else {

                selector.and(WhereBuilder.b("dz","=",dz));
            }
        }
        return selector;
    }

}
