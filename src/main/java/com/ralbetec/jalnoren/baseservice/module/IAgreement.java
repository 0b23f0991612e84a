/*
 * The agreement module's contract: refresh agreements, ask per type about updates and stored
 * paths, and get an AgreementManager.Builder from a type, URL, path or posted H5 page. A separate
 * method shows a given builder on an activity.
 */
package com.ralbetec.jalnoren.baseservice.module;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.proxy.AgreementManager;

/**
 * The agreement module: update check, stored pages, and builders of the agreement screens.
 */
public interface IAgreement {
    void updateAgreement();

    boolean isAgreementUpdate(int type);

    String getAgreementPath(int type);

    boolean showAgreement(Activity activity, AgreementManager.Builder builder);

    AgreementManager.Builder showAgreement(int agreementType);

    AgreementManager.Builder showAgreementByUrl(String url);

    AgreementManager.Builder showAgreementByPath(String path);

    AgreementManager.Builder showAgreementByPostH5(String h5Url);
}
