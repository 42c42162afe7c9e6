package vstc.TOSG.bean.db;

/**
 * A message log entry; MsgDataHelper only declares a field of this type.
 */
public class MsgLogBean {
}
