package api;

/**
 * 页面地址
 */
public class PageUrls {

    // 网页地址
    public static final String webappHtmlBaseUrl = ApiUrls.portalBaseUrl + "prod/webapp/html";
    // 会员主页
    public static final String userPageUrl = webappHtmlBaseUrl + "/user.html";
    // 店铺主页
    public static final String storePageUrl = webappHtmlBaseUrl + "/store.html";
    // 机器页面
    public static final String vmPageUrl = webappHtmlBaseUrl + "/vm.html";
    // 红包页面
    public static final String redpacketPageUrl = webappHtmlBaseUrl + "/redpacket.html";
    // 关于-about页面
    public static final String aboutPageUrl = webappHtmlBaseUrl + "/about.html";
    // 我的预付卡
    public static final String prepaidPageUrl = webappHtmlBaseUrl + "/prepaid.html";
    // 秒杀页面
    public static final String miaoshaPageUrl = webappHtmlBaseUrl + "/miaosha.html";
    // 计算详情
    public static final String calculateDetailPageUrl = webappHtmlBaseUrl + "/calculatedetail.html";

    // 规则页
    public static final String rulesPageUrl = webappHtmlBaseUrl + "/rules.html";
    // 晒单页
    public static final String shaidanPageUrl = webappHtmlBaseUrl + "/shaidan.html";
    // 没有红包的页面
    public static final String noHongbaoPageUrl = webappHtmlBaseUrl + "/no-hongbao.html";

    // json 数据文件
    public static final String cityDataUrl = ApiUrls.portalBaseUrl + "data/city_data.json";

}
