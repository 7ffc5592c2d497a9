package tmpres;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import de.evvono.AppTestBase;
import de.evvono.R;
import de.evvono.ui.activities.MainActivity;
import java.lang.reflect.Field;
import org.junit.Test;

/** Temporary (res helper): inflates every app layout in MainActivity's context. */
public class TmpInflateAllLayouts extends AppTestBase {
    @Test
    public void inflateAll() throws Exception {
        MainActivity main = launchApp();
        LayoutInflater inf = LayoutInflater.from(main);
        int ok = 0, bad = 0;
        for (String name : new java.io.File("/work/main/src/main/res/layout").list()) {
            String n = name.replace(".xml", "");
            Field f = R.layout.class.getField(n);
            try {
                inf.inflate(f.getInt(null), new FrameLayout(main), false);
                ok++;
            } catch (Throwable t) {
                bad++;
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                System.out.println("== FAIL " + n + ": " + t + " <- " + c);
            }
        }
        System.out.println("== inflated ok=" + ok + " bad=" + bad);
    }
}
