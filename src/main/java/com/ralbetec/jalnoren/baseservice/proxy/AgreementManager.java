/*
 * Forwards every IAgreement call to the module that ModuleManager returns under the key
 * SDK_AgreementManager, looking it up again on each call. When no module is registered, each
 * method falls back to a neutral result: nothing happens, false, an empty path, or a fresh default
 * Builder, so the NotNull methods never return null. Builder collects the display options for one
 * agreement screen and is handed back to the module through showAgreement(activity, builder) or
 * its own show method. The nested annotations group the int constants that the type, view and
 * group arguments take.
 */
package com.ralbetec.jalnoren.baseservice.proxy;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class AgreementManager implements IAgreement {

    /**
     * Source-retained, so the annotation itself is gone after compilation; the constants are read
     * as plain ints by methods such as isAgreementUpdate and the Builder constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AgreementType {
        // 自定义类型
        int CUSTOM = 0;

        // 隐私政策类型
        int PRIVACY = 1;

        // 服务协议类型
        int SERVICE = 2;

        // 支付协议
        int PAY = 3;
    }

    /**
     * Values for Builder.setViewType; asTitleView and asConfirmationView set TITLE and
     * CONFIRMATION directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        // 标题View，可以被替换掉
        int TITLE = 0;

        // 确认内视图，不可轻易被替换
        int CONFIRMATION = 1;

        // VIP 版 标题View，可以被替换掉
        int TITLE_VIP = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {
        // 其他
        int OTHER = 0;

        // 常规
        int NORMAL = 1;
    }

    /**
     * 获取Agreement的管理类
     * @return IAgreement 管理类
     */
    public static IAgreement get() {
        // Can return null when no module is registered under this key; the instance methods below
        // check for that before delegating.
        return ModuleManager.getModule("SDK_AgreementManager", IAgreement.class);
    }

    @Override
    public void updateAgreement() {
        IAgreement m = get();
        // Without a module the update request is dropped silently.
        if (m != null) {
            m.updateAgreement();
        }
    }

    @Override
    public boolean isAgreementUpdate(int type) {
        IAgreement m = get();
        if (m != null) {
            return m.isAgreementUpdate(type);
        }
        return false;
    }

    @NotNull
    @Override
    public String getAgreementPath(int type) {
        IAgreement m = get();
        if (m != null) {
            return m.getAgreementPath(type);
        }
        // An empty string keeps the NotNull contract when no module can resolve the path.
        return "";
    }

    @Override
    public boolean showAgreement(@NotNull Activity activity, @NotNull Builder builder) {
        IAgreement m = get();
        if (m != null) {
            return  m.showAgreement(activity, builder);
        }
        // False signals that no module was available to show the builder.
        return false;
    }

    @NotNull
    @Override
    public Builder showAgreement(int agreementType) {
        IAgreement m = get();
        if (m != null) {
            return m.showAgreement(agreementType);
        }
        // The fallback ignores agreementType: the new Builder carries CUSTOM, so a request for
        // PRIVACY (1) yields a builder whose getAgreementType returns 0.
        return new Builder();
    }

    @NotNull
    @Override
    public Builder showAgreementByUrl(@NotNull String url) {
        IAgreement m = get();
        if (m != null) {
            return m.showAgreementByUrl(url);
        }
        // The fallback builder has no url set, so getUrl on it returns null.
        return new Builder();    }

    @NotNull
    @Override
    public Builder showAgreementByPath(@NotNull String path) {
        IAgreement m = get();
        if (m != null) {
            return m.showAgreementByPath(path);
        }
        return new Builder();    }

    @NotNull
    @Override
    public Builder showAgreementByPostH5(@NotNull String h5Url) {
        IAgreement m = get();
        if (m != null) {
            return m.showAgreementByPostH5(h5Url);
        }
        return new Builder();    }

    /**
     * 协议选择UI
     */
    public static class Builder {
        /**
         * Fixed at construction; the no-argument constructor uses CUSTOM (0).
         */
        private final int mAgreementType;
        /**
         * Defaults to TITLE, so a builder shown without asConfirmationView or setViewType is a
         * title view.
         */
        private int  mViewType = ViewType.TITLE;
        // 标题切换时-- 标题文本
        @Nullable
        private String mTitle = null;

        // 屏幕方向 （0 未设置 1.竖屏 2.横屏）
        private int mOrientation = 0;

        // 确认对话框限定，记录请求码
        private int mRequestCode = 0;

        // 协议url
        @Nullable
        private String mUrl = null;

        @Nullable
        private String mH5Url = null;

        @Nullable
        private String mPath = null;

        /**
         * Stays null until setPlatformId is called.
         */
        private String mPlatformId = null;

        /**
         * Wide view port defaults on and system-browser jumping defaults off until the setters
         * below change them.
         */
        private boolean mUseWideViewPort = true;

        private boolean mJumpLinkBySystemBrowser = false;

        // 确认对话框限定，记录确定完整的协议信息
        @Nullable
        private Builder mServiceAgreementBuilder = null;

        // 确认对话框限定，确定按钮文本
        @Nullable
        private String confirmStr = null;

        // 确认对话框限定，取消按钮文本
        @Nullable
        private String cancelStr = null;

        /**
         * Default builder with type CUSTOM; this is also what the proxy methods return when no
         * module exists.
         */
        public Builder() {
            mAgreementType = AgreementType.CUSTOM;
        }

        public Builder(int agreementType) {
            mAgreementType = agreementType;
        }

        public int getAgreementType() {
            return mAgreementType;
        }

        public Builder setUrl(@NotNull String url) {
            mUrl = url;
            return this;
        }

        public String getUrl() {
            return mUrl;
        }

        public Builder setPath(@NotNull String path) {
            mPath = path;
            return this;
        }

        public String getPath() {
            return mPath;
        }

        public Builder setH5Url(@NotNull String h5Url) {
            mH5Url = h5Url;
            return this;
        }

        public String getH5Url() {
            return mH5Url;
        }

        public Builder setTitle(@NotNull String title) {
            mTitle = title;
            return this;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * 设置横屏
         */
        public Builder setScreenLandscape() {
            // Configuration.ORIENTATION_LANDSCAPE is 2 and ORIENTATION_PORTRAIT is 1, matching the
            // 1/2 codes noted on mOrientation.
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            return this;
        }

        /**
         * 设置竖屏
         */
        public Builder setScreenPortrait() {
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            return this;
        }

        /**
         * 自动横竖屏
         */
        public Builder setScreenAuto() {
            // ORIENTATION_UNDEFINED is 0, so auto is stored the same as never having set an
            // orientation.
            mOrientation = Configuration.ORIENTATION_UNDEFINED;
            return this;
        }


        public int getOrientation() {
            return mOrientation;
        }

        public Builder setViewType(int type) {
            mViewType = type;
            return this;
        }

        /**
         * 设置为Title
         */
        public Builder asTitleView() {
            // Clears any title set earlier, since the one-argument form stores null.
            return asTitleView(null);
        }
        /**
         * 设置为Title
         */
        public Builder asTitleView(@Nullable String title) {
            mViewType = ViewType.TITLE;
            mTitle = title;
            return this;
        }


        //设置为确确认内视图界面
        public Builder asConfirmationView(Builder serviceAgreement, int requestCode) {
            // Leaves both button texts null.
            return asConfirmationView(serviceAgreement, requestCode,null, null);
        }

        // 设置为确认对话框
        public Builder asConfirmationView(Builder serviceAgreement, int requestCode, String confirmStr, String cancelStr) {
            // Later setScreenPortrait or setScreenAuto calls overwrite the forced landscape, so
            // the order of calls decides the final orientation; likewise a later setViewType
            // replaces CONFIRMATION.
            mViewType = ViewType.CONFIRMATION;
            // 强制切修改为横屏
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            // The service agreement builder is kept by reference, so later changes to it are
            // visible through getServiceAgreementBuilder.
            mServiceAgreementBuilder = serviceAgreement;
            mRequestCode = requestCode;
            this.confirmStr = confirmStr;
            this.cancelStr = cancelStr;
            return this;
        }

        @Nullable
        public Builder getServiceAgreementBuilder() {
            return mServiceAgreementBuilder;
        }

        public int getViewType() {
            return mViewType;
        }

        public int getRequestCode() {
            return mRequestCode;
        }

        public Builder setPlatformId(@NotNull String platformId) {
            mPlatformId = platformId;
            return this;
        }

        public String getPlatformId() {
            return mPlatformId;
        }

        public boolean show(Activity activity) {
            IAgreement m = AgreementManager.get();
            // Short-circuits to false when no module is registered, without calling showAgreement.
            return m != null && m.showAgreement(activity, this);
        }

        public Builder setUseWideViewPort(boolean useWideViewPort) {
            mUseWideViewPort = useWideViewPort;
            return this;
        }

        public boolean getUseWideViewPort() {
            return mUseWideViewPort;
        }

        public String getConfirmStr() {
            return confirmStr;
        }

        public String getCancelStr() {
            return cancelStr;
        }

        //获取是否调用系统浏览器 跳转链接
        public boolean isJumpLinkBySystemBrowser() {
            return mJumpLinkBySystemBrowser;
        }

        //设置是否调用系统浏览器 跳转链接
        public Builder setJumpLinkBySystemBrowser(boolean jumpLinkBySystemBrowser) {
            mJumpLinkBySystemBrowser = jumpLinkBySystemBrowser;
            return this;
        }

        @NotNull
        @Override
        public String toString() {
            // Lists type, view type, request code, url, h5 url, path, platform id, title and
            // orientation; button texts and the boolean flags are not included.
            return "{ AgreementType:" + mAgreementType
                    + ", ViewType:" + mViewType
                    + ", RequestCode:" + mRequestCode
                    + ", Url:" + mUrl
                    + ", H5Url:" + mH5Url
                    + ", FilePath:" + mPath
                    + ", PlatformId:" + mPlatformId
                    + " title:" + mTitle
                    + ", orientation:" + mOrientation
                    + " }";
        }
    }


}
