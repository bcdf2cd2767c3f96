package stubserver;

/** 替身服务器的接口注册表: 每组接口一个类 */
class Apis {
    static void register(StubServer s) {
        UserApi.register(s);
        HomeApi.register(s);
        ActiveApi.register(s);
        TempleApi.register(s);
        MasterApi.register(s);
        MeApi.register(s);
        MeasureApi.register(s);
        ShopApi.register(s);
    }
}
