package com.ralbetec.android.information_sharing.interfaces;

public interface IProcessCallBack {
    /**
     * @param fetchStatus    whether shared info was read and parsed
     * @param dataFromSdcard read from the public directory rather than from another app
     * @param packageName    the app that wrote it
     * @param info           the parsed info, or the raw text that failed to parse
     * @param srcInfo        the raw text, null when it could not be parsed
     * @param errInfo        what went wrong
     */
    void fetchInfo(boolean fetchStatus, boolean dataFromSdcard, String packageName, String info, String srcInfo, String errInfo);

    void saveInfo(String info);
}
