/* Replacement for the floating menu library game.happy.afloat (not served here): a button that opens a menu of entries. */
package game.happy.afloat;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FloatBtn {
    private int age;
    private Activity activity;
    private LinearLayout root;
    private LinearLayout menu;

    public void setAge(int age) {
        this.age = age;
    }

    /** The four booleans show 更多游戏, 道具, 客服 and 用户, in that order. */
    public void init(Activity activity, boolean moreGame, boolean daoJu, boolean keFu, boolean user, final Listener listener) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button btn = new Button(activity);
        btn.setText("菜单");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        root.addView(btn);
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.setVisibility(View.GONE);
        root.addView(menu);
        entry("隐私", true, new Runnable() {
            public void run() {
                listener.onClickYinSi();
            }
        });
        entry("适龄 " + this.age + "+", true, new Runnable() {
            public void run() {
                listener.onClickAge();
            }
        });
        entry("更多游戏", moreGame, new Runnable() {
            public void run() {
                listener.onClickMoreGame();
            }
        });
        entry("道具", daoJu, new Runnable() {
            public void run() {
                listener.onClickDaoJu();
            }
        });
        entry("客服", keFu, new Runnable() {
            public void run() {
                listener.onClickKeFu();
            }
        });
        entry("用户", user, new Runnable() {
            public void run() {
                listener.onClickBtnUser();
            }
        });
    }

    private void entry(String word, boolean shown, final Runnable onClick) {
        if (!shown) {
            return;
        }
        Button item = new Button(activity);
        item.setText(word);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
                onClick.run();
            }
        });
        menu.addView(item);
    }

    public void show() {
        activity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }
}
