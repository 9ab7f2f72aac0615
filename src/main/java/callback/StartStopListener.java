/*
 * A callback pair, called on start and on stop.
 */
package callback;

/**
 * 启动停止接口
 */
public interface StartStopListener {

    void onStart();

    void onStop();
}
