package stubserver;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身: 应用后端服务器替身 (stubs/server) 中的活动列表接口 (UrlActivelist).
 * 每个活动在农历某日开始, 持续若干天; 状态按今天算出: "1" 进行中, "2" 未开始, "3" 已结束 (本农历年).
 */
class ActiveApi {

    /** id, 名称, 介绍, 农历月, 农历日, 天数 */
    private static final Object[][] ACTIVES = {
            {"1", "新春祈福活动", "新春上香祈福，参与即得修行值。", 1, 1, 15},
            {"2", "浴佛节供灯", "四月初八浴佛节，点灯供佛，福慧增长。", 4, 8, 7},
            {"3", "中秋许愿", "月圆之夜许下心愿，祈愿阖家团圆。", 8, 15, 7},
            {"4", "腊八祈福", "腊八节施粥祈福，广结善缘。", 12, 8, 8},
    };

    static void register(StubServer s) {
        s.on("UrlActivelist", q -> {
            LocalDate d = LocalDate.now();
            Solar today = Solar.fromYmd(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            int year = today.getLunar().getYear();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] a : ACTIVES) {
                Solar start = Lunar.fromYmd(year, (Integer) a[3], (Integer) a[4]).getSolar();
                Solar end = start.next((Integer) a[5] - 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a[0]);
                m.put("active_name", a[1]);
                m.put("active_content", a[2]);
                m.put("h5", "active/" + a[0]);
                m.put("active_img", s.root + "res/active/" + a[0] + ".png");
                m.put("status", today.isBefore(start) ? "2" : today.isAfter(end) ? "3" : "1");
                list.add(m);
            }
            return list;
        });
    }
}
