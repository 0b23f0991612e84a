package com.jalnoren.managers;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugins.interfaces.IShanYan;
import com.jalnoren.utils.PluginUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

/**
 * Provides the IShanYan implementation. It loads the "ShanYan" plugin through PluginUtil and falls
 * back to this class when that returns null. The fallback login emits a single failure result,
 * returns no phone info and ignores any phone number it is given.
 */
public class ShanYanManager implements IShanYan {
    private static IShanYan instance;
    private static final String PLUGIN_NAME = "ShanYan";

    @Override
    @NotNull
    public Observable<BaseNetBean<String>> Login(int usageType) {
        // Each subscription emits exactly one BaseNetBean with status "0" and a fixed info text,
        // then completes. The status matches LoginResult.FAIL.
        return Observable.create(new Observable.OnSubscribe<BaseNetBean<String>>() {
            @Override
            public void call(Subscriber<? super BaseNetBean<String>> subscriber) {
                BaseNetBean<String> stringBaseNetBean = new BaseNetBean<>();
                stringBaseNetBean.setStatus("0");
                stringBaseNetBean.setInfo("插件没打进去");
                subscriber.onStart();
                subscriber.onNext(stringBaseNetBean);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The plugin lookup is retried only while instance is null; once the fallback is stored, later
     * calls keep returning it.
     */
    public static IShanYan get() {
        if (instance == null) {
            instance = getPlugin();
        }
        if (instance == null) {
            instance = new ShanYanManager();
        }
        return instance;
    }

    private static IShanYan getPlugin() {
        return (IShanYan) PluginUtil.INSTANCE.getPlugin(PLUGIN_NAME);
    }

    @Override
    @NotNull
    public String getPhoneInfo() {
        return "";
    }

    @Override
    public void setLoginPhoneNumber(@NotNull String phone) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OneKeyLoginType {
        int PC_LOGIN = 3;
        int PC_BIND = 4;
    }


    /**
     * String result codes for login outcomes; Login's fallback reports "0", which is FAIL here.
     */
    public interface LoginResult {
        //失败
        String FAIL = "0";
        //成功
        String SUCCESS = "1";
        //切换号码
        String SWITCH = "2";
        //用户取消
        String CANCEL = "3";
    }
}
