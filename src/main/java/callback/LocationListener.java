package callback;

import com.alnevex.base.http.entity.LocationInfoBean;

/**
 * 位置监听器
 */
public interface LocationListener {

    /**
     * 监听位置变化
     *
     * @param info
     *            位置信息
     */
    void onLocationReceived(LocationInfoBean info);
}
