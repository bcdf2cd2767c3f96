/*
 * Central static configuration: server roots, every endpoint address, file directories and
 * resource id tables. Endpoint strings are not computed on demand; Url's static initializer builds
 * them from the App roots, and a later change to ServerRoot or the four roots takes effect only
 * when iniConfig runs again, which rewrites every Url field in place. File computes its storage
 * root once, when that nested class is first used, and never changes it. All fields are plain
 * mutable statics read directly by callers.
 */
package com.app.tianqi.zwtj.core;

import android.content.Context;
import android.os.Environment;

import com.app.tianqi.zwtj.R;

/**
 * @Description: 应用配置: 服务器根地址, 各接口地址, 文件目录, 公共资源
 */
public class Config {

    public static class App {
        /**
         * 服务器地址 (配置接口 UrlConfig 由它拼成; 其余地址来自配置接口返回的四个根地址).
         * 改动后需再调用 Url.iniConfig().
         */
        public static String ServerRoot = "http://127.0.0.1:18080/";

        /** 配置接口是否已取到 (为 false 时 NetUtil 只放行 UrlConfig) */
        public static boolean Config = false;

        /**
         * The four roots start empty, so until they are set and iniConfig runs, each derived
         * endpoint is only a relative path such as "user/login". Each root must end with "/"
         * because iniConfig appends paths with no separator: a root "R/" gives UrlLogin
         * "R/user/login", while "R" would give "Ruser/login".
         */
        public static String HttpRoot = "";            // 接口根地址
        public static String HttpH5Root = "";          // H5 页面根地址
        public static String HttpH5ShareRoot = "";     // 分享页面根地址
        public static String HttpResourceRoot = "";    // 资源 (音频等) 根地址
    }

    /**
     * One String per endpoint. A value copied into a local variable or another field before
     * iniConfig reruns keeps the old address.
     */
    public static class Url {
        /**
         * Built from ServerRoot rather than HttpRoot, so it has a usable value before the other
         * roots are known.
         */
        public static String UrlConfig;

        // 用户
        public static String UrlLogin, UrlReg, UrlSendCode, UrlForgetPw, UrlModifyPw, UrlWritePersMsg;
        public static String UrlUserInfo, UrlUserHeader, UrlUserName, UrlUserBirthday, UrlUserSex, UrlUserSuggest;
        public static String UrlUserGetuserdata, UrlUserGetYuanFen, UrlUserQuestionProblem, UrlUseronline;
        public static String UrlUserinviteinfo, UrlUserinvitereward, UrlRanklist;
        public static String UrlUserAddresslist, UrlUserAddaddress, UrlUserUpdateaddress, UrlUserSetchooseaddress, UrlDefaultAddress;
        public static String UrlMessagelist, UrlMessageRead, UrlMessageDelete;
        public static String UrlDailyquest, UrlDailyreward;
        // 首页, 应用
        public static String UrlHome, UrlActivestatus, UrlActivelist, UrlUpdateapp, UrlshareBack, UrlClickjpush, UrlFindlist;
        // 老师
        public static String UrlMasterlist, UrlMasterinfo, UrlMasterQuestion, UrlCategorydetil, UrlAddlistennum;
        public static String UrlArrentionactive, UrlBuyservice, UrlBuyquestion, UrlServicesList, UrlServicesClose;
        // 测算
        public static String UrlBaziHome, UrlBaZiPaiPan, UrlBaZiXingZuo, UrlEightDetail, UrlReckonlist;
        public static String UrlZiwei, UrlZiweidetail, UrlZiweilocking;
        // 商城, 订单, 支付, VIP
        public static String UrlShopDetail, UrlGetRecomshop, UrlCreateReComOrder, UrlDipper, UrlPleasewill, UrlYuyShop;
        public static String UrlShoporder, UrlOrderlist, UrlOrderdetail, UrlAddorder, UrlCheckorderstatus;
        public static String UrlTakeaccount, UrlMConfigure, UrlRecharge, Urlzhifubao, UrlUpgradevip, UrlGetvipmoney;
        // 寺庙 (路径含 "temple", NetUtil 以此区分天玉不足时的提示)
        public static String UrlDraGon, UrlTemple, UrlBurn, UrlShoplist, UrlBless, UrlRandlist, UrlReceiver;
        public static String UrlBead, UrlBeadNum, UrlBeadSaveNum, UrlBeadRank, UrlUseraid, UrlUserfree, UrlMylight;
        public static String UrlLamp, UrlLamplist, UrlHitclock, UrlDonate, UrlClifford, UrlRededmm, UrlHuixiang;
        public static String UrlMarriage, UrlMarriagetree, UrlBooklist, UrlBookdetail, UrlFinishread;
        public static String Urllevelreward, UrlgetReward;
        // H5 页面
        public static String UrlH5Vip, UrlH5VipHelp, UrlH5SignRule, UrlSign, UrlH5TodayDesc, UrlH5_Status, UrlH5_Calendar;
        public static String UrlH5_ZX, UrlH5_XT, UrlH5Zodiac, UrlH5LEFT, UrlH5Chouqianmsg, UrlH5Realservice;
        public static String UrlH5ProductDetail, UrlH5ShopDaoZhang, UrlH5ShopDaoGuan, UrlXieyi, UrlH5_About;
        public static String UrlH5_Desuse, UrlH5_Desguize, UrlH5Desxiuxing, UrlH5Desgongde, UrlH5Desnianzhu;
        public static String UrlH5Deszhuangz, UrlMeritDescription, UrlH5_Lamp, UrlH5_Love, UrlH5_Book, UrlH5_SetFree;
        // 分享页面
        public static String UrlH5_Share;

        static {
            // Runs once, when Url is first accessed, so its fields are never null when read;
            // values built here use whatever roots exist at that moment, which may still be the
            // empty defaults.
            iniConfig();
        }

        /**
         * 由 App 中的根地址生成全部接口地址; 根地址变动后调用
         */
        public static void iniConfig() {
            UrlConfig = App.ServerRoot + "config";

            // Every API endpoint below is this root plus a fixed relative path; editing a path
            // here changes only that endpoint.
            String api = App.HttpRoot;
            UrlLogin = api + "user/login";
            UrlReg = api + "user/reg";
            UrlSendCode = api + "user/sendcode";
            UrlForgetPw = api + "user/forgetpw";
            UrlModifyPw = api + "user/modifypw";
            UrlWritePersMsg = api + "user/persmsg";
            UrlUserInfo = api + "user/info";
            UrlUserHeader = api + "user/header";
            UrlUserName = api + "user/name";
            UrlUserBirthday = api + "user/birthday";
            UrlUserSex = api + "user/sex";
            UrlUserSuggest = api + "user/suggest";
            UrlUserGetuserdata = api + "user/getuserdata";
            UrlUserGetYuanFen = api + "user/yuanfen";
            UrlUserQuestionProblem = api + "user/questions";
            UrlUseronline = api + "user/online";
            UrlUserinviteinfo = api + "user/inviteinfo";
            UrlUserinvitereward = api + "user/invitereward";
            UrlRanklist = api + "user/ranklist";
            UrlUserAddresslist = api + "address/list";
            UrlUserAddaddress = api + "address/add";
            UrlUserUpdateaddress = api + "address/update";
            UrlUserSetchooseaddress = api + "address/choose";
            UrlDefaultAddress = api + "address/default";
            UrlMessagelist = api + "message/list";
            UrlMessageRead = api + "message/read";
            UrlMessageDelete = api + "message/delete";
            UrlDailyquest = api + "task/daily";
            UrlDailyreward = api + "task/reward";

            UrlHome = api + "home/index";
            UrlActivestatus = api + "home/activestatus";
            UrlActivelist = api + "home/activelist";
            UrlUpdateapp = api + "app/update";
            UrlshareBack = api + "app/shareback";
            UrlClickjpush = api + "app/clickpush";
            UrlFindlist = api + "find/list";

            UrlMasterlist = api + "master/list";
            UrlMasterinfo = api + "master/info";
            UrlMasterQuestion = api + "master/question";
            UrlCategorydetil = api + "master/category";
            UrlAddlistennum = api + "master/addlisten";
            UrlArrentionactive = api + "master/follow";
            UrlBuyservice = api + "master/buyservice";
            UrlBuyquestion = api + "master/buyquestion";
            UrlServicesList = api + "master/services";
            UrlServicesClose = api + "master/serviceclose";

            UrlBaziHome = api + "bazi/home";
            UrlBaZiPaiPan = api + "bazi/paipan";
            UrlBaZiXingZuo = api + "bazi/xingzuo";
            UrlEightDetail = api + "bazi/detail";
            UrlReckonlist = api + "reckon/list";
            UrlZiwei = api + "ziwei/pan";
            UrlZiweidetail = api + "ziwei/detail";
            UrlZiweilocking = api + "ziwei/unlock";

            UrlShopDetail = api + "shop/detail";
            UrlGetRecomshop = api + "shop/recommend";
            UrlCreateReComOrder = api + "shop/recommendorder";
            UrlDipper = api + "shop/dipper";
            UrlPleasewill = api + "shop/pleasewill";
            UrlYuyShop = api + "shop/yuyorder";
            UrlShoporder = api + "shop/orders";
            UrlOrderlist = api + "order/list";
            UrlOrderdetail = api + "order/detail";
            UrlAddorder = api + "order/add";
            UrlCheckorderstatus = api + "order/status";
            UrlTakeaccount = api + "pay/takeaccount";
            UrlMConfigure = api + "pay/configure";
            UrlRecharge = api + "pay/recharge";
            Urlzhifubao = api + "pay/alipay";
            UrlUpgradevip = api + "vip/upgrade";
            UrlGetvipmoney = api + "vip/price";

            // All endpoints from here to UrlgetReward share the "temple/" prefix, including the
            // bead, lamp, marriage and book ones; new entries in this group need the same prefix.
            UrlDraGon = api + "temple/index";
            UrlTemple = api + "temple/info";
            UrlBurn = api + "temple/burn";
            UrlShoplist = api + "temple/shoplist";
            UrlBless = api + "temple/bless";
            UrlRandlist = api + "temple/ranklist";
            UrlReceiver = api + "temple/receiver";
            UrlBead = api + "temple/bead";
            UrlBeadNum = api + "temple/beadnum";
            UrlBeadSaveNum = api + "temple/beadsave";
            UrlBeadRank = api + "temple/beadrank";
            UrlUseraid = api + "temple/aid";
            UrlUserfree = api + "temple/setfree";
            UrlMylight = api + "temple/mylamp";
            UrlLamp = api + "temple/lamp";
            UrlLamplist = api + "temple/lamplist";
            UrlHitclock = api + "temple/hitclock";
            UrlDonate = api + "temple/donate";
            UrlClifford = api + "temple/clifford";
            UrlRededmm = api + "temple/cliffordread";
            UrlHuixiang = api + "temple/huixiang";
            UrlMarriage = api + "temple/marriage";
            UrlMarriagetree = api + "temple/marriagetree";
            UrlBooklist = api + "temple/booklist";
            UrlBookdetail = api + "temple/bookdetail";
            UrlFinishread = api + "temple/finishread";
            Urllevelreward = api + "temple/levelreward";
            UrlgetReward = api + "temple/getreward";

            // H5 pages use a separate root, so pages and API can sit under different addresses.
            String h5 = App.HttpH5Root;
            UrlH5Vip = h5 + "vip";
            UrlH5VipHelp = h5 + "vip/help";
            UrlH5SignRule = h5 + "sign/rule";
            UrlSign = h5 + "sign";
            UrlH5TodayDesc = h5 + "today";
            // Unlike the others this address ends with "?", so text appended to it forms the query
            // directly; appending another "?" would give "status??".
            UrlH5_Status = h5 + "status?";
            UrlH5_Calendar = h5 + "calendar";
            UrlH5_ZX = h5 + "news";
            UrlH5_XT = h5 + "ziwei/school";
            UrlH5Zodiac = h5 + "zodiac";
            UrlH5LEFT = h5 + "left";
            UrlH5Chouqianmsg = h5 + "chouqian";
            UrlH5Realservice = h5 + "realservice";
            UrlH5ProductDetail = h5 + "product/detail";
            UrlH5ShopDaoZhang = h5 + "shop/daozhang";
            UrlH5ShopDaoGuan = h5 + "shop/daoguan";
            UrlXieyi = h5 + "agreement";
            UrlH5_About = h5 + "about";
            UrlH5_Desuse = h5 + "desc/use";
            UrlH5_Desguize = h5 + "desc/rule";
            UrlH5Desxiuxing = h5 + "desc/practice";
            UrlH5Desgongde = h5 + "desc/merit";
            UrlH5Desnianzhu = h5 + "desc/bead";
            UrlH5Deszhuangz = h5 + "desc/bell";
            UrlMeritDescription = h5 + "desc/meritvalue";
            UrlH5_Lamp = h5 + "desc/lamp";
            UrlH5_Love = h5 + "desc/love";
            UrlH5_Book = h5 + "desc/book";
            UrlH5_SetFree = h5 + "desc/setfree";

            // The only address built from HttpH5ShareRoot; while that root is empty it is just
            // "invite".
            UrlH5_Share = App.HttpH5ShareRoot + "invite";
        }
    }

    /**
     * Directory paths; each ends with "/" so a file name can be appended directly, e.g.
     * TempDataPath + "a.jpg".
     */
    public static class File {
        /**
         * Computed once at class initialization; TempDataPath and LogDataPath are derived from it
         * then and are not recomputed if storage availability changes later.
         */
        private static final String Root = rootPath();
        public static String TempDataPath = Root + "temp/";     // 临时文件 (拍照, 下载等), 以 / 结尾
        public static String LogDataPath = Root + "log/";       // 日志 (崩溃记录)

        /**
         * Picks the first available directory in this order: the app's external files directory,
         * the app's internal files directory, then a "zwtj" folder under the external storage
         * root.
         */
        private static String rootPath() {
            Context context = TJApplication.getInstance();
            // Without an application context both app-directory branches are skipped and the last
            // fallback is used.
            java.io.File dir = context == null ? null : context.getExternalFilesDir(null);
            // getExternalFilesDir can return null when external storage is unavailable, hence the
            // internal fallback.
            if (dir == null && context != null) {
                dir = context.getFilesDir();
            }
            // Reached only without a context or when both app directories are null; this location
            // is on shared external storage, not in the app-specific directories.
            if (dir == null) {
                dir = new java.io.File(Environment.getExternalStorageDirectory(), "zwtj");
            }
            // Adds the trailing "/" that the path concatenations above rely on, since
            // getAbsolutePath does not end a directory path with one.
            return dir.getAbsolutePath() + "/";
        }
    }

    /**
     * Resource id tables indexed by a number from data: 6 level entries and 14 star entries, so
     * star level 3 maps to index 2 and star_txt3. An index outside an array throws
     * ArrayIndexOutOfBoundsException, so values must be clamped before use.
     */
    public static class Common {
        /** 老师等级图标, 下标为等级 (0..5) */
        public static int[] Imgs = {R.drawable.master_level0, R.drawable.master_level1, R.drawable.master_level2,
                R.drawable.master_level3, R.drawable.master_level4, R.drawable.master_level5};

        /** 称号星级图片, 下标为星级减一 (0..13) */
        public static int[] StarTxtIds = {R.drawable.star_txt1, R.drawable.star_txt2, R.drawable.star_txt3,
                R.drawable.star_txt4, R.drawable.star_txt5, R.drawable.star_txt6, R.drawable.star_txt7,
                R.drawable.star_txt8, R.drawable.star_txt9, R.drawable.star_txt10, R.drawable.star_txt11,
                R.drawable.star_txt12, R.drawable.star_txt13, R.drawable.star_txt14};
    }
}
