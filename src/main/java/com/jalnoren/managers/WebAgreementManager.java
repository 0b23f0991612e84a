/*
 * Static helpers that open screens through the IAgreement module from AgreementManager.get(). Each
 * one builds a view with a builder chain and returns what show reports. The title views have
 * portrait and landscape variants that share one private overload. The privacy and permission
 * screens are confirmation views tied to request codes, so the caller can match the outcome by
 * code.
 */
package com.jalnoren.managers;

import android.app.Activity;

import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.agreement.core.common.PermissionUtil;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager;
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager.AgreementType;
import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager.Builder;

import java.util.List;

/**
 * The app's agreement and permission-guide screens, shown through the agreement module.
 * Every show returns false when the module is missing or has nothing to show.
 */
public class WebAgreementManager {
    /**
     * Request codes given to the confirmation views; code that matches results must compare
     * against these same constants.
     */
    public static final int REQUEST_PRIVACY = 10010;
    public static final int REQUEST_PERMISSION = 10013;

    /** Opens the privacy consent for result 10010 until it has been accepted. */
    public static boolean firstToPrivacyAgreement(Activity activity) {
        // This class reads the flag but never writes it, so each call shows the consent again
        // until some other code stores true under privacy_agreement.
        if (SpUtil.getBoolean("privacy_agreement", false)) {
            return false;
        }
        IAgreement m = AgreementManager.get();
        // The service agreement's builder is passed into the privacy confirmation view, and
        // showAgreement is called twice on the same module.
        return m != null && m.showAgreement(AgreementType.PRIVACY)
                .asConfirmationView(m.showAgreement(AgreementType.SERVICE), REQUEST_PRIVACY).show(activity);
    }

    /** The guide is shown when it has permissions to list. */
    public static boolean isShowPermissionDialog() {
        // A null list and an empty list both count as nothing to show.
        List<String> permissions = PermissionUtil.INSTANCE.getFilteredPermissions();
        return permissions != null && !permissions.isEmpty();
    }

    /** Opens the permission guide for result 10013. */
    public static boolean showPermissionDialog(Activity activity) {
        // Unlike the other shows, this builds a fresh Builder rather than one from the module, and
        // checks the module only for presence; the confirmation view gets null as its paired
        // builder.
        return AgreementManager.get() != null
                && new Builder().asConfirmationView(null, REQUEST_PERMISSION).setViewType(3).show(activity);
    }

    public static boolean toPrivacyAgreementV(Activity activity) {
        return toAgreement(activity, AgreementType.PRIVACY, true);
    }

    public static boolean toPrivacyAgreementH(Activity activity) {
        return toAgreement(activity, AgreementType.PRIVACY, false);
    }

    public static boolean toUserAgreementV(Activity activity) {
        return toAgreement(activity, AgreementType.SERVICE, true);
    }

    public static boolean toUserAgreementH(Activity activity) {
        return toAgreement(activity, AgreementType.SERVICE, false);
    }

    /**
     * Public overload: type is an AgreementType value, and no orientation is set on the builder.
     */
    public static boolean toAgreement(Activity activity, int type) {
        IAgreement m = AgreementManager.get();
        return m != null && m.showAgreement(type).asTitleView().show(activity);
    }

    public static boolean toAgreement(Activity activity, String url, String title) {
        IAgreement m = AgreementManager.get();
        return m != null && m.showAgreementByUrl(url).asTitleView(title).show(activity);
    }

    public static boolean showPayAgreement(Activity activity, String platformId) {
        IAgreement m = AgreementManager.get();
        return m != null && m.showAgreement(AgreementType.PAY).setPlatformId(platformId).asTitleView().show(activity);
    }

    private static boolean toAgreement(Activity activity, int type, boolean vertical) {
        IAgreement m = AgreementManager.get();
        if (m == null) {
            return false;
        }
        Builder builder = m.showAgreement(type).asTitleView();
        // true fixes the screen to portrait and false to landscape; the V and H wrappers above map
        // onto this flag.
        return (vertical ? builder.setScreenPortrait() : builder.setScreenLandscape()).show(activity);
    }
}
