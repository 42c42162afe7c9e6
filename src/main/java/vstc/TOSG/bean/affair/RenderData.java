/*
 * Empty public class with no fields or methods, so its instances carry no data.
 */
package vstc.TOSG.bean.affair;

public class RenderData {

}
