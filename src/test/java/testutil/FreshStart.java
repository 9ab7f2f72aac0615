package testutil;

import app.message.MessageDao;
import app.util.AppUtil;
import app.util.NotificationHelper;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs before each test's application is created (registered in META-INF/services): static state
 * that one test leaves behind must not reach the next, which gets an application of its own.
 */
public class FreshStart implements TestEnvironmentLifecyclePlugin {

    /**
     * Runs before the new Application's onCreate, so anything the app builds there already sees
     * the values reset below.
     */
    @Override
    public void onSetupApplicationState() {
        // ButterKnife lets one click through until the main looper runs again; a test that ends
        // right after a click would leave the next tests' clicks ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // AppUtil.isDoubleClick drops a tap within 500 ms (wall clock) of the last one.
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        // These singletons keep the first caller's application and its database and services.
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(MessageDao.class, "instance", null);
        // A paid answer that one test set and did not use must not reach the next.
        ReflectionHelpers.setStaticField(PayTask.class, "nextAnswerPaid", false);
        ReflectionHelpers.setStaticField(WXAPIFactory.class, "nextAnswerPaid", false);
        // The backend's reviews wait long unless a test's own setting shortens them or makes them refuse.
        System.setProperty("backend.review_seconds", "600");
        // Cleared rather than set, so the backend refuses only when the running test itself sets
        // this property.
        System.clearProperty("backend.review_refuse");
    }
}
