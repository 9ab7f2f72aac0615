/*
 * A callback that receives an event as a message string plus an integer code.
 */
package callback;

/**
 * 事件监听接口
 */
public interface EventListener {

    void onEvent(String eventMsg, int eventCode);
}
