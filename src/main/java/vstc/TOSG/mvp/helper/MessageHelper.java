/*
 * Stores a news summary reply by replacing any earlier copy of the raw JSON string in its table.
 * After a 200 ms delay, it saves each summary's id and create time unless a row with both values
 * already exists.
 */
package vstc.TOSG.mvp.helper;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import vstc.TOSG.bean.db.DbNewsListString;
import vstc.TOSG.bean.results.RsNewsSummary;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MessageHelper {
    public static void saveNewSummaryList(Context context, String json, List<RsNewsSummary> list) {
        final MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        // Dropping the table before saving keeps only the newest JSON string stored.
        dbUtils.dropTable(DbNewsListString.class);
        dbUtils.save(new DbNewsListString(json));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i=0;i<list.size();i++){
                    RsNewsSummary singleBean = dbUtils.findSingleBean(RsNewsSummary.class,"msgId",list.get(i).getId()
                            ,"createtime",list.get(i).getCreatetime());
                    // Matching on both id and create time skips rows already saved, so saving the
                    // same list again adds no rows.
                    if(singleBean==null) {
                        dbUtils.save(new RsNewsSummary(list.get(i).getId(),list.get(i).getCreatetime()));
                    }
                }
            }
        },200);
    }
}
