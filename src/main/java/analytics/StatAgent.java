/*
 * Passes each page start and end straight to the matching MobclickAgent call, using the page name
 * as given.
 */
package analytics;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面统计入口, 交给友盟统计
 */
public final class StatAgent {

    private StatAgent() {
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
