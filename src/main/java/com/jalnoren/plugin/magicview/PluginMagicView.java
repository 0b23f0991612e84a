package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.base.BasePlugin;
import com.ralbetec.jalnoren.R;
import com.jalnoren.plugin.magicview.busand4logo.BusIconManager;
import com.jalnoren.utils.GameCallbackManager;

/**
 * The home screen around the game: fetches the bus icon when the game starts and shows it in the
 * top corner while its time window lasts (a tap is recorded); runs the little friends' animation in
 * the game.
 */
public class PluginMagicView extends BasePlugin {
    @Override
    public void onCreate() {
        BusIconManager.getInstance().fetchBusIconData();
    }

    @Override
    public void onResume(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(R.id.iv_bus_icon);
        if (old != null) {
            content.removeView(old);
        }
        String path = BusIconManager.getInstance().getImagePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ImageView icon = new ImageView(activity);
        icon.setId(R.id.iv_bus_icon);
        icon.setImageBitmap(BitmapFactory.decodeFile(path));
        icon.setOnClickListener(v -> BusIconManager.getInstance().recordCurrentEvent());
        content.addView(icon, new FrameLayout.LayoutParams(160, 160, Gravity.TOP | Gravity.RIGHT));
        BusIconManager.getInstance().setCurrentId("");
    }

    public void gotoLittleFriendsAnimation(int type, String name) {
        GameCallbackManager.gameCallback("MAGIC_VIEW_CALLBACK", "LITTLE_FRIENDS_ANIMATION", "{\"type\":" + type + ",\"name\":\"" + name + "\"}");
    }
}
