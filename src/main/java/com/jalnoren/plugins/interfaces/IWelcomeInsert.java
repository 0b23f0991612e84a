package com.jalnoren.plugins.interfaces;

/** The image ad shown over the main activity after the start. */
public interface IWelcomeInsert {
    boolean isReady();

    boolean isShowWelcomeInsert();

    void showWelcomeInsert();

    void removeWelcomeInsert();

    boolean isAdaptFold();

    void onFoldChange(boolean isChangeToPad);
}
