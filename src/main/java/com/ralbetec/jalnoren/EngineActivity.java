/*
 * Hosts the Cocos2d-x game surface inside a root LinearLayout. init builds that layout in one of
 * three arrangements, chosen from a screen-ratio limit in the app metadata and from the game
 * config, and setRootView installs it as the content view. Key down and key up events are
 * normalised, with Enter mapped to DPAD center, and forwarded as strings to a Lua global handler
 * on the GL thread. Start and stop are posted as native notifications, and resume asks the GL
 * surface for focus again. Each method first checks PatchProxy and returns early when a
 * replacement body handles the call.
 */
package com.ralbetec.jalnoren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.interfaces.IGameCallback;
import com.jalnoren.utils.BBLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class EngineActivity extends BBCocos2dxActivity implements IGameCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Asset paths of the four border images drawn around a game that is not full screen;
     * createFrameImage loads them.
     */
    private final static String TOP_FRAME_PATH = "frame/frame_top.png";
    private final static String LEFT_FRAME_PATH = "frame/frame_left.png";
    private final static String RIGHT_FRAME_PATH = "frame/frame_right.png";
    private final static String BOTTOM_FRAME_PATH = "frame/frame_bottom.png";
    /**
     * Root container built by init; setGamePadding pads it, getLeftPadding reads it, and
     * setRootView shows it.
     */
    private LinearLayout gameRootLayout;
    /**
     * Last key code received, with Enter already replaced by DPAD center; onKeyUp and onKeyDown
     * both write it.
     */
    private int keyCode;

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads 0 when the metadata key is absent, and 0 disables the ratio branch, so the
        // full-screen or framed layout is used.
        float maxRatio = App.getMetaData().getFloat("MAX_RATATION", 0.0f);
        BBLogUtil.e("ratio", "android.max_aspect = " + maxRatio);
        //满屏时，根据宽高比判断是否需要黑边
        if (!(maxRatio > 0 && App.getPhoneConf().getRatio() > maxRatio)) {
            //游戏全屏
            if (App.getGameConf().isFullScreen()) {
                // Reached when there is no ratio limit or the phone ratio is within it, e.g. limit
                // 2.0 with phone ratio 1.9. A full-screen game makes the GL view fill a plain
                // LinearLayout.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                gameRootLayout = new LinearLayout(this);
                gameRootLayout.setLayoutParams(lp);
                addGameView(gameRootLayout);
            }
            //游戏非全屏,添加边框
            else {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                gameRootLayout = new LinearLayout(this);
                gameRootLayout.setLayoutParams(lp);
                // Left/right margins take precedence: when both margins are positive only side
                // frames are added. When neither is positive, just the sized game view is added
                // and the orientation stays the LinearLayout default.
                if (App.getGameConf().getMarginLR() > 0) {
                    gameRootLayout.setOrientation(LinearLayout.HORIZONTAL);
                    addLeftFrame(gameRootLayout);
                } else if (App.getGameConf().getMarginTB() > 0) {
                    gameRootLayout.setOrientation(LinearLayout.VERTICAL);
                    addTopFrame(gameRootLayout);
                }
                // Adding the game view between the opening and closing frames makes the
                // LinearLayout place it between the two borders.
                addGameViewWithFrame(gameRootLayout);
                // The same test is repeated so the closing frame always matches the opening one:
                // right after left, bottom after top.
                if (App.getGameConf().getMarginLR() > 0) {
                    addRightFrame(gameRootLayout);
                } else if (App.getGameConf().getMarginTB() > 0) {
                    addBottomFrame(gameRootLayout);
                }
            }
        } else {
            // Reached only when the phone ratio exceeds a positive limit, e.g. phone 2.2 against
            // limit 2.0. The game area is then capped by addRatioGameView and centred by the
            // root's gravity.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gameRootLayout = new RatioLinearLayout(this);
            ((RatioLinearLayout) gameRootLayout).setGravity(Gravity.CENTER);
            gameRootLayout.setLayoutParams(lp);
            addRatioGameView(gameRootLayout, maxRatio);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.e("Test", "onCreate");
        // Defaults to false when the launching intent lacks the extra.
        App.get().isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);
        // Debug builds store the channel through the unverified setter, other builds through
        // setUserDefault.
        if (App.get().debug) {
            CallNative.setUserDefaultWithoutVertify("BB_CHANNEL_ID", App.get().channel);
        } else {
            CallNative.setUserDefault("BB_CHANNEL_ID", App.get().channel);
        }
    }

    public void setRootView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setRootView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BBLogUtil.d("setRootView");
        BBLogUtil.d("setRootView:" + System.currentTimeMillis());
        // gameRootLayout stays null until init has built it.
        setContentView(gameRootLayout);
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        // mGLSurfaceView is the inherited field that whichever add*GameView method init reached
        // has set.
        return mGLSurfaceView;
    }

    @Override
    public void setGamePadding(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "setGamePadding(int,int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The padding is ignored when init has not built the layout yet; any exception is
            // printed and swallowed.
            if (gameRootLayout != null) {
                gameRootLayout.setPadding(left, top, right, bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLeftPadding() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLeftPadding()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // Also returns 0 when the root layout does not exist yet.
            if (gameRootLayout != null) {
                return gameRootLayout.getPaddingLeft();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;//发生异常返回默认值0
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "onKeyUp(int,KeyEvent)", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Enter is reported the same way as DPAD center, e.g. KEYCODE_ENTER (66) becomes 23, so
        // Lua receives "GLOBAL_EVENT_KEY_UP_23".
        this.keyCode = keyCode;
        if (this.keyCode == KeyEvent.KEYCODE_ENTER) {
            this.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        // The Lua handler is called on the GL thread. The runnable uses the key code captured
        // when it is posted.
        final int upKeyCode = this.keyCode;
        runOnGLThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_UP_" + upKeyCode);
            }
        });
        // The superclass still receives the original, unmapped key code.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "onKeyDown(int,KeyEvent)", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Same mapping as in onKeyUp, so Lua gets "GLOBAL_EVENT_KEY_DOWN_23" for Enter.
        this.keyCode = keyCode;
        if (this.keyCode == KeyEvent.KEYCODE_ENTER) {
            this.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        // Copied into a local because the field can be overwritten by the next key event before
        // the GL-thread runnable executes.
        final int downKeyCode = this.keyCode;
        runOnGLThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_DOWN_" + downKeyCode);
            }
        });
        // The superclass gets the unmapped code, as in onKeyUp.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, "onKeyLongPress(int,KeyEvent)", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        // The long press is not forwarded to Lua; it goes straight to the superclass unless a
        // patch handles it.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.onKeyLongPress(i, keyEvent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs after super.onResume, so the GL surface regains input focus every time the activity
        // comes back.
        setFocus();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // The start notification is posted after the superclass has started.
        CallNative.postNotification("APP_ON_START");
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stop notification is posted before the superclass stops, the reverse of onStart.
        CallNative.postNotification("APP_ON_STOP");
        super.onStop();
    }

    /**
     * 添加顶部边框.
     */
    private void addTopFrame(LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "case(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // The strip is as wide as the game area and as tall as the vertical margin.
        ImageView topFrame = createFrameImage(TOP_FRAME_PATH, new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getMarginTB()));
        gameRootLayout.addView(topFrame);
    }

    /**
     * 添加左侧边框
     */
    private void addLeftFrame( LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "for(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // The strip is as wide as the horizontal margin and as tall as the game area, matching the
        // right frame.
        ImageView leftFrame = createFrameImage(LEFT_FRAME_PATH, new LinearLayout.LayoutParams(App.getGameConf().getMarginLR(), App.getGameConf().getHeight()));
        gameRootLayout.addView(leftFrame);
    }

    /**
     * 添加游戏布局层
     */
    private void addGameView(LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "if(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 初始化GLSurfaceView
        mGLSurfaceView = this.onCreateView();

        // Test whether running on emulator.
        if (Cocos2dxActivity.isAndroidEmulator()) {
            // On emulators an explicit config is chosen: 8 bits per RGBA channel, 16-bit depth and
            // no stencil.
            mGLSurfaceView.setEGLConfigChooser(8,8,8,8,16,0);
        }
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // Unframed: the surface fills the whole root layout.
        gameRootLayout.addView(mGLSurfaceView, lp);

    }


    /**
     * 按最大宽高比添加游戏布局层
     */
    private void addRatioGameView( LinearLayout gameRootLayout, float maxRatio) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout, new Float(maxRatio)}, this, changeQuickRedirect, false, "do(LinearLayout,float)", new Class[]{LinearLayout.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Portrait caps the height and landscape caps the width at phone width times the limit,
        // truncated to int. For example, portrait with width 1080 and limit 2.0 gives a height of
        // 2160, while the other side matches the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((App.get().isScreenVertical ? LinearLayout.LayoutParams.MATCH_PARENT : (int) (App.getPhoneConf().getWidth() * maxRatio)),
                (App.get().isScreenVertical ? (int) (App.getPhoneConf().getWidth() * maxRatio) : LinearLayout.LayoutParams.MATCH_PARENT));


        // The FrameLayout carries the capped size, so the surface inside it fills only that area,
        // which the root then centres.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(layoutParams);
        // 初始化GLSurfaceView
        mGLSurfaceView = this.onCreateView();

        // Test whether running on emulator.
        if (Cocos2dxActivity.isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8,8,8,8,16,0);
        }
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());

        frameLayout.addView(mGLSurfaceView);
        gameRootLayout.addView(frameLayout);

    }

    /**
     * 添加游戏布局层
     */
    private void addGameViewWithFrame( LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "try(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Framed mode uses the fixed game width and height from the config, so the frames and the
        // surface add up to the configured layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getHeight());
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(layoutParams);
        // 初始化GLSurfaceView
        mGLSurfaceView = this.onCreateView();

        // Test whether running on emulator.
        if (Cocos2dxActivity.isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8,8,8,8,16,0);
        }
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        frameLayout.addView(mGLSurfaceView);
        gameRootLayout.addView(frameLayout);

    }

    /**
     * 添加右侧边框
     */
    private void addRightFrame( LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "new(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same size as the left frame, so the two sides stay symmetric.
        ImageView rightFrame = createFrameImage(RIGHT_FRAME_PATH, new LinearLayout.LayoutParams(App.getGameConf().getMarginLR(), App.getGameConf().getHeight()));
        gameRootLayout.addView(rightFrame);
    }

    /**
     * 添加底部边框
     */
    private void addBottomFrame( LinearLayout gameRootLayout) {
        if (PatchProxy.proxy(new Object[]{gameRootLayout}, this, changeQuickRedirect, false, "do(LinearLayout)", new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same size as the top frame.
        ImageView bottomFrame = createFrameImage(BOTTOM_FRAME_PATH, new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getMarginTB()));
        gameRootLayout.addView(bottomFrame);
    }

    /**
     * Builds an ImageView with the given size and stretches the asset image over it with FIT_XY.
     */
    private ImageView createFrameImage(String FramePath, LinearLayout.LayoutParams layoutParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{FramePath, layoutParams}, this, changeQuickRedirect, false, "do(String,LinearLayout$LayoutParams)", new Class[]{String.class, LinearLayout.LayoutParams.class}, ImageView.class);
        if (proxy.isSupported) {
            return (ImageView) proxy.result;
        }
        ImageView imageFrame = new ImageView(this);
        imageFrame.setLayoutParams(layoutParams);
        // An empty path yields a blank ImageView that still takes up the frame's space.
        if (!TextUtils.isEmpty(FramePath)) {
            imageFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            // try-with-resources closes the asset stream. An IOException is only logged, which
            // leaves the frame without an image.
            try (InputStream frameStream = getAssets().open(FramePath)) {
                Bitmap topBitmap = BitmapFactory.decodeStream(frameStream);
                imageFrame.setImageBitmap(topBitmap);
            } catch (IOException e) {
                BBLogUtil.e(e);
            }
        }
        return imageFrame;
    }

    public void setFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setFocus()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the call when no surface exists yet or when it already has focus.
        if (mGLSurfaceView != null && !mGLSurfaceView.hasFocus()) {
            mGLSurfaceView.requestFocus();
        }
    }
}
