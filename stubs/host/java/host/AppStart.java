package host;

import android.app.Activity;
import android.widget.TextView;

import com.app.tianqi.zwtj.R;
import com.app.tianqi.zwtj.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * 启动命令 (README): 起替身服务器, 像手机一样从启动入口打开应用, 等主界面显示首页数据, 截图存到
 * target/start.png, 打印屏幕上的文字. 只在 -Dtest=AppStart 时运行.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host host = new Host();
            host.launch();
            Activity[] main = new Activity[1];
            Host.idleUntil(() -> {
                Activity a = host.follow();
                if (a instanceof MainActivity) {
                    main[0] = a;
                }
                return main[0] != null;
            }, 20000);
            if (main[0] == null) {
                throw new AssertionError("没有进入主界面");
            }
            TextView date = main[0].findViewById(R.id.home_date_tv);
            if (!Host.idleUntil(() -> date.getText().length() > 0, 20000)) {
                throw new AssertionError("首页没有数据");
            }
            Host.idleUntil(() -> false, 1500);
            File png = new File("target/start.png");
            Host.screenshot(main[0], png);
            System.out.println("== 截图: " + png.getAbsolutePath());
            System.out.println("== 屏幕上的文字:");
            for (String t : Host.texts(main[0].getWindow().getDecorView())) {
                System.out.println(t);
            }
        } finally {
            server.stop();
        }
    }
}
