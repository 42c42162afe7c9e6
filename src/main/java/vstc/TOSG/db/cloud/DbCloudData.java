/*
 * Declares an empty class with no fields or methods.
 */
package vstc.TOSG.db.cloud;

public class DbCloudData {
}
