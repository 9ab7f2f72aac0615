/*
 * Holds the client's endpoint addresses as static string constants. There are four host bases that
 * each end in "/", two v2 API bases built from appBaseUrl, and a long run of bare action names for
 * the reg and user APIs. The static build methods join a relative name or path onto one host base
 * by plain concatenation, with no encoding, slash handling or null checks, so callers pass names
 * without a leading slash. PageUrls also builds its page addresses from portalBaseUrl. All fields
 * are static final and the methods depend only on their argument, so the class keeps no mutable
 * state and needs no call order.
 */
package api;

/**
 * API接口地址 和 图片数据Url 地址
 */
public class ApiUrls {

    // 数据json和网页的主机地址
    public static final String portalBaseUrl = "http://www.portal.example/";
    // 应用接口主机地址
    public static final String appBaseUrl = "http://app.service.example:9012/";
    // v2的regapi（验证码，登录，注册等）
    public static final String regApiUrl = appBaseUrl + "v2/regapi";
    // v2的userapi
    public static final String userApiUrl = appBaseUrl + "v2/userapi";
    // json数据地址
    public static final String dataBaseUrl = "http://data.service.example/";
    // 图片服务器
    public static final String picBaseUrl = "http://pic.service.example/";

    // ---------- reg api start ----------
    // 请求短信验证码
    public static final String reqSmsCodeApi = "req_sms_code";
    // 验证短信验证码
    public static final String verifySmsCodeApi = "verify_sms_code";
    // 注册用户
    public static final String registerApi = "register";
    // 修改密码
    public static final String changePwdApi = "change_pwd";
    // 登录
    public static final String loginApi = "login";

    // ---------- user api start ----------
    // APP客户端信息
    public static final String clientInfoApi = "hxr_client_info";
    // 按钮配置
    public static final String buttonApi = "button";
    // 获取用户信息
    public static final String userGetInfo = "user_get_info";
    // 更新用户信息
    public static final String userUpdateInfo = "user_update_info";
    // 关注｜取消关注用户
    public static final String userFollowUser = "user_follow_user";
    // 设置下线昵称
    public static final String userSetFperNickname = "user_set_fper_nickname";
    // 关注｜取消关注店家
    public static final String userFollowStore = "user_follow_store";
    // 获取下线
    public static final String userGetFper = "user_get_fper";
    // 获取用户列表信息
    public static final String userGetListInfo = "user_get_list_info";
    // 获取店铺列表
    public static final String userGetStoreList = "user_get_store_list";
    // 获取基础信息
    public static final String userGetBashInfo = "user_get_bashinfo";
    // 获取店铺首页信息
    public static final String storeHomeInfo = "store_home_info";
    // 获取店铺信息
    public static final String userGetStoreInfo = "user_get_store_info";
    // 反馈意见
    public static final String userFeedback = "user_feedback";
    // 获取打卡模板
    public static final String storeGetAttendance = "store_get_attendance";
    // 改变打卡模板
    public static final String storeChgAttendance = "store_chg_attendance";
    // 用户打卡获取信息
    public static final String userGetAttendInfo = "user_get_attend_info";
    // 用户打卡
    public static final String userAttend = "user_attend";
    // 创建支付单号
    public static final String chargeCreatePayInfo = "charge_create_payinfo";
    // 商家申请红包
    public static final String storeRedpaperApply = "store_redpaper_apply";
    // 商家查询红包列表
    public static final String storeRedpaperList = "store_redpaper_list";
    // 用户领取红包
    public static final String userGetRedpaper = "user_get_redpaper";
    // 计算商家红包的手续费
    public static final String storeRedpaperSvcFee = "store_redpaper_svc_fee";
    // 用户获取机器列表
    public static final String userGetVmList = "user_get_vm_list";
    // 用户在机器上兑换
    public static final String userVmSwap = "user_vm_swap";
    // 用户获取可兑换的商家列表
    public static final String userGetSwapStoreList = "user_get_swap_store_list";
    // 用户更新位置
    public static final String userUpdateLoc = "user_update_loc";
    // 用户获取新红包列表
    public static final String userGetNewRedpapers = "user_get_new_redpapers";
    // 创建微信支付单号
    public static final String chargeCreatePayInfoWx = "charge_create_payinfo_wx";
    // 商家获取红包详情
    public static final String storeGetRedpaperInfo = "store_get_redpaper_info";
    // 商家获取需要确认的列表
    public static final String storeGetConfirmList = "store_get_confirm_list";
    // 商家确认订单
    public static final String storeConfirmOrder = "store_confirm_order";
    // 用户获取商品列表
    public static final String userGetSpList = "user_get_sp_list";
    // 用户兑换商品
    public static final String userSpSwap = "user_sp_swap";
    // 用户获取兑换记录
    public static final String userGetSwapRec = "user_get_swap_rec";
    // 用户获取热门商家列表
    public static final String userGetHotStores = "user_get_hot_stores";
    public static final String cfaGetInfo = "cfa_get_info";
    /**
     * The value is a plain literal that nothing here validates, so a mistyped or duplicated action
     * name still compiles.
     */
    public static final String cfaJoin = "cfa_join";
    /**
     * The constant name and its value differ only in case and underscores, so searching by either
     * form finds this entry.
     */
    public static final String cfaGetList = "cfa_get_list";
    /**
     * Another cfa action, left bare like its siblings.
     */
    public static final String cfaGetMembers = "cfa_get_members";
    // 获奖名单
    public static final String cfaGetWinnerList = "cfa_get_winner_list";
    /**
     * The ska actions are split between here and skaGetInfo and skaJoin further down. Where a
     * field sits in the source has no effect, since each one is an independent constant.
     */
    public static final String skaGetList = "ska_get_list";
    // 幸运获奖名单
    public static final String skaGetLuckyList = "ska_get_lucky_list";
    // 获取收货地址列表
    public static final String userGetAddressList = "user_get_address_list";
    // 获取持有的优惠券
    public static final String userGetDiscountList = "user_get_discount_list";
    // 新增/更新收货地址
    public static final String userUpsertAddress = "user_upsert_address";
    // 删除收货地址
    public static final String userDeleteAddress = "user_delete_address";
    // 用户获取参与了的列表
    public static final String cfaGetJoinedList = "cfa_get_joined_list";
    // 用户获取兑换方案
    public static final String userGetHarvestList = "user_get_harvest_list";
    // 用户获取兑换方案详情
    public static final String userGetHarvestInfo = "user_get_harvest_info";
    // 用户兑换
    public static final String userChangeHarvest = "user_change_harvest";
    // 用户获取广告列表
    public static final String userGetAdList = "user_get_ad_list";
    // 获取抽奖信息
    public static final String drwGetInfo = "drw_get_info";

    // 获取用户参与的抽奖列表
    public static final String drwGetJoinedList = "drw_get_joined_list";

    // 参与抽奖
    public static final String drwJoin = "drw_join";
    // 获取轮播图／轮播广告
    public static final String userGetBannerList = "user_get_banner_list";
    // 获取抽奖列表
    public static final String drwGetList = "drw_get_list";
    // 获取一个红包
    public static final String userGetRdp = "user_get_rdp";
    // 开启一个红包
    public static final String userOpenRedpaper = "user_open_redpaper";
    // 获取活动日志
    public static final String userGetActLog = "user_get_actlog";
    // 举报信息
    public static final String userTipoff = "user_tipoff";
    // 读取红包列表
    public static final String userGetRedpaperList = "user_get_redpaper_list";
    /**
     * These static final fields are set from literals, so they are compile-time constants that
     * javac copies into the classes that use them. Changing a value therefore needs those classes
     * recompiled as well. The same holds for regApiUrl and userApiUrl, which are built only from
     * constants.
     */
    public static final String skaGetInfo = "ska_get_info";
    /**
     * A bare action name, used the same way as skaGetInfo above.
     */
    public static final String skaJoin = "ska_join";
    // 获取我的中奖通知
    public static final String userGetPrizeNotice = "user_get_prize_notice";
    // 用户创建一个晒单
    public static final String userShow = "user_show";
    // 晒单列表
    public static final String userGetShowList = "user_get_show_list";
    // 我的晒单列表
    public static final String userGetMyShowList = "user_get_my_show_list";
    // 拍卖列表
    public static final String aucGetList = "auc_get_list";
    // 拍卖详情
    public static final String aucGetInfo = "auc_get_info";
    // 刷新拍卖详情
    public static final String aucFlushInfo = "auc_flush_info";
    // 参与拍卖
    public static final String aucJoin = "auc_join";
    /*-----------店铺接口---------------*/
    // 店铺添加或修改代金券信息
    public static final String storeDiscountUpsert = "store_discount_upsert";
    // 店铺获取代金券列表
    public static final String storeDiscountGetList = "store_discount_get_list";
    // 店铺创建或更新红包
    public static final String storeRedpaperUpsert = "store_redpaper_upsert";
    // 店铺获取红包列表信息
    public static final String storeRedpaperGetList = "store_redpaper_get_list";
    // 店铺获取店铺信息
    public static final String storeGetInfo = "store_get_info";
    // 店铺更新店铺信息
    public static final String storeUpsert = "store_upsert";
    // 店铺更新密码
    public static final String storeChangePwd = "store_change_pwd";
    // 店铺查询
    public static final String storeQuery = "store_query";
    // 店铺登入
    public static final String storeLogin = "store_login";
    // 店铺获取门户数据
    public static final String storeGetPortalInfo = "store_get_portal_info";
    // 店铺获取某个红包的详情
    public static final String storeRedpaperGetInfo = "store_redpaper_get_info";
    // 店铺获取机器列表
    public static final String storeGetVmList = "store_get_vm_list";
    // 店铺获取红包的用户列表
    public static final String storeRedpaperGetUserList = "store_redpaper_get_user_list";
    // 商家获取申请列表
    public static final String storeSkaGetApplyList = "store_ska_get_apply_list";
    // 商家审批申请
    public static final String storeSkaApply = "store_ska_apply";
    // 获取商品列表
    public static final String storeGetProdList = "store_get_prod_list";
    // 获取开关列表
    public static final String userGetSwitchs = "user_get_switchs";

    // 构建v2的Url
    public static String buildV2Url(String action) {
        return appBaseUrl + "v2/" + action;
    }

    // 构建数据JSON的Url
    public static String buildDataJsonUrl(String url) {
        return dataBaseUrl + "data/" + url + ".json";
    }

    /**
     * Builds the same shape as buildDataJsonUrl, but against portalBaseUrl.
     */
    public static String buildPortalDataJsonUrl(String url) {
        return portalBaseUrl + "data/" + url + ".json";
    }

    // 构建数据的Url
    public static String buildDataUrl(String url) {
        // No "data/" prefix and no ".json" suffix are added, so the path is used as given. For
        // example, buildDataUrl("data/x.json") equals buildDataJsonUrl("x").
        return dataBaseUrl + url;
    }

    // 构建图片的Url
    public static String buildPicUrl(String url) {
        return picBaseUrl + url;
    }
}
