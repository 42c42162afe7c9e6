/*
 * Empty public class with no fields or methods, so it adds no behavior.
 */
package vstc.TOSG.mvp.thread;

public class BasePlayer {
}
