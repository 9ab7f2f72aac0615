package app.util;

import android.content.Context;

import app.config.UserPrefs;

import com.alnevex.base.http.entity.GoldChangeTypeEnum;

import java.text.DecimalFormat;

/**
 * 用户金币余额: 保存在 UserPrefs 的 "_vm" 中; 余额变化时发送金币变化广播
 */
public final class GoldUtils {

    private GoldUtils() {
    }

    /**
     * 当前余额, 未保存过时为0
     */
    public static long getUserGold() {
        // A negative stored value reads as 0.
        return Math.max(UserPrefs.getVm(), 0L);
    }

    public static void setGold(long gold) {
        UserPrefs.setVm(gold);
    }

    /**
     * Gold is kept in hundredths of a coin, as the server sends it (ActDrawPrize shows amount / 100);
     * the text is in coins, with the hundredths only where there are any.
     */
    public static String formatGold(long gold) {
        // 1250 gives "12.5", 1200 gives "12" and 1234 gives "12.34".
        return new DecimalFormat("0.##").format(gold / 100.0);
    }

    public static String getGoldText() {
        return formatGold(getUserGold());
    }

    /**
     * 增加金币并发送金币变化广播
     */
    public static void addGold(Context context, long gold) {
        addGold(context, gold, true);
    }

    /**
     * @param notify 是否发送金币变化广播
     */
    public static void addGold(Context context, long gold, boolean notify) {
        // No upper limit is checked.
        setGold(getUserGold() + gold);
        if (notify) {
            BroadcastSender.sendGoldChangeBroadcast(context, GoldChangeTypeEnum.GOLD_REC, gold);
        }
    }

    /**
     * 扣除金币并发送金币变化广播; 余额不会小于0
     */
    public static void deductGold(Context context, long gold) {
        // The balance stops at 0, but the broadcast carries the amount passed in, even when the
        // balance was smaller.
        setGold(Math.max(getUserGold() - gold, 0L));
        BroadcastSender.sendGoldChangeBroadcast(context, GoldChangeTypeEnum.GOLD_USE, gold);
    }
}
