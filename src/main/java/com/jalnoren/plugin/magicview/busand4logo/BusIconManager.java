/*
 * Keeps one time-limited bus icon campaign on local storage and serves its image path.
 * fetchBusIconData downloads the list and picks the first entry that is in its time window and has
 * an image. processBean then stores that entry as JSON in bus_icon.data and downloads the image to
 * a path built from its URL; when no entry qualifies, the stored JSON is blanked instead.
 * getImagePath reads the JSON back and returns the local image only while the entry is in time and
 * the file exists. It also sets currentId, which the recordCurrentEvent and setCurrentId analytics
 * calls report.
 */
package com.jalnoren.plugin.magicview.busand4logo;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugin.magicview.bean.BusIconDataBean;
import com.jalnoren.plugin.magicview.dl.MagicViewManager;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.ExtendBBFileUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class BusIconManager {

    private static final String LOG_TAG = "BusIconManager:";
    private static final String dataFileName = "bus_icon.data";
    /**
     * currentId is shared state that starts as "0". getImagePath and setCurrentId change it, and
     * recordCurrentEvent reports whatever value it holds at that moment.
     */
    private String currentId = "0";
    /**
     * Together with the double null check in getInstance, volatile makes sure only one instance is
     * created and other threads see it fully built.
     */
    private static volatile BusIconManager instance = null;

    public static BusIconManager getInstance() {
        if (instance == null) {
            synchronized (BusIconManager.class) {
                if (instance == null) {
                    instance = new BusIconManager();
                }
            }
        }
        return instance;
    }

    public void fetchBusIconData() {
        // Without a network the method returns at once and records no result.
        if (!NetUtil.isNetActive()) {
            return;
        }
        BBResponseObserver<BusIconDataBean> disposableObserver = new BBResponseObserver<BusIconDataBean>() {
            @Override
            public void onSuccess(@NonNull BusIconDataBean model) {
                super.onSuccess(model);
                boolean success = model.isSuccess();
                // A response whose success flag is false is recorded as a failure and leaves the
                // stored data untouched.
                if (!success) {
                    recordResult("失败");
                    return;
                }
                recordResult("成功");
                List<BusIconDataBean.DataBean> data = model.getData();
                // An empty or missing data list returns here before clearData, so the previously
                // stored entry stays.
                if (data == null || data.isEmpty()) {
                    return;
                }
                BusIconDataBean.DataBean inTimeBean = null;
                // Null entries and in-time entries without an image are skipped. The first entry
                // that passes wins even if later ones also qualify.
                for (BusIconDataBean.DataBean dataBean : data) {
                    if (dataBean == null) {
                        continue;
                    }
                    boolean inTime = isInTime(dataBean);
                    if (inTime) {
                        String image = dataBean.getImage();
                        if (TextUtils.isEmpty(image)) {
                            continue;
                        }
                        inTimeBean = dataBean;
                        break;
                    }
                }
                if (inTimeBean != null) {
                    processBean(inTimeBean);
                } else {
                    // Writing an empty string makes getImagePath return "" from then on.
                    clearData();
                }
            }

            @Override
            public void onFail(@Nullable Response<BusIconDataBean> response, @NonNull Throwable throwable) {
                super.onFail(response, throwable);
                recordResult("失败");
            }
        };
        // The request is subscribed on the io scheduler, so the observer is not started on the
        // caller's thread.
        MagicViewManager.do_()
                .do_(UrlUtil.getBusIconData())
                .subscribeOn(Schedulers.io())
                .subscribe(disposableObserver);
    }

    public void recordResult(String result) {
        AiolosAnalytics.get().recordEvent("S83257070_02C9_4CF3_9706_C0AD3297D33D", result);
    }

    public void recordCurrentEvent() {
        recordEvent2(currentId);
    }

    private void clearData() {
        ExtendBBFileUtil.saveData("", getSaveDir(), dataFileName);
    }

    public String getImagePath() {
        // Empty stored data, whether never saved or cleared, gives "" without parsing.
        String jsonData = ExtendBBFileUtil.getData(getSaveDir() + dataFileName);
        if (TextUtils.isEmpty(jsonData)) {
            return "";
        }
        BusIconDataBean.DataBean dataBean = new Gson().fromJson(jsonData, BusIconDataBean.DataBean.class);
        if (dataBean == null) {
            return "";
        }
        // The time window is checked again on each read, so a stored entry stops being served once
        // it expires, even without a new fetch.
        boolean inTime = isInTime(dataBean);
        if (!inTime) {
            return "";
        }
        String imagePath = dataBean.getLocalPath();
        boolean fileExist = BBFileUtil.checkFile(imagePath);
        if (fileExist) {
            BBLogUtil.e(LOG_TAG, "getImagePath imagePath = " + imagePath);
            // currentId is updated only when a path is actually returned.
            currentId = dataBean.getId() + "";
            return imagePath;
        }
        BBLogUtil.e(LOG_TAG, "不存在");
        return "";
    }

    private String getSaveDir() {
        String savePath;
        // App.writeSDCard picks between two base paths, and saving and reading both go through
        // this method. Both must see the same flag to find the same file.
        if (App.writeSDCard) {
            savePath = C.Path.PUBLIC_PATH + "bus_icon/";
        } else {
            savePath = C.Path.SDCARD_SELF_PATH + "bus_icon/";
        }
        return savePath;
    }

    public void recordEvent2(String id) {
        AiolosAnalytics.get().recordEvent("AEE0F6958_9174_1268_8160_4612D3780A5F", id);
    }

    private void processBean(BusIconDataBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        String url = bean.getImage();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String saveDir = getSaveDir();
        String localPath = buildLocalPath(url);
        // The local path is set before saving, so the stored JSON carries it for getImagePath.
        bean.setLocalPath(localPath);
        // With no stored data the entry is saved directly; otherwise it is saved only if its
        // updatetime changed.
        String jsonData = ExtendBBFileUtil.getData(saveDir + dataFileName);
        if (TextUtils.isEmpty(jsonData)) {
            saveBean(bean);
        } else {
            saveIfUpdated(bean, jsonData);
        }
        // The download is tried even when the stored entry was kept, and downloadImage skips it if
        // the file already exists.
        downloadImage(bean);
    }

    @NotNull
    private String buildLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = StringUtil.getFileNameWithOutExtension(url);
        BBLogUtil.e(LOG_TAG, "fileName = " + fileName);
        String suffix = StringUtil.getEndType(url);
        BBLogUtil.e(LOG_TAG, "suffix = " + suffix);
        String filePath = getSaveDir();
        // The directory, the URL's file name without its extension and the value from getEndType
        // are joined with no added separator. The same image URL therefore always maps to the same
        // local file.
        String imageSavePath = filePath + fileName + suffix;
        BBLogUtil.e(LOG_TAG, "imageSavePath = " + imageSavePath);
        return imageSavePath;
    }

    private void downloadImage(BusIconDataBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        String url = bean.getImage();
        String filePath = bean.getLocalPath();
        // An existing file counts as already downloaded, with no size or content check.
        if (BBFileUtil.checkFile(filePath)) {
            BBLogUtil.e(LOG_TAG, "图片已经存在 = " + filePath);
            return;
        }
        BBLogUtil.e(LOG_TAG, "filePath = " + filePath);
        // The outcome is only logged. Because getImagePath checks that the file exists, an image
        // is served only once it is on disk.
        DownloadManagerPao.startSimpleDownload(url, filePath, false, new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo info) {

            }

            @Override
            public void onDownloading(BaseDownloadInfo info) {

            }

            @Override
            public void onPause(BaseDownloadInfo info) {

            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                BBLogUtil.e(LOG_TAG, "onCompleted");
            }

            @Override
            public void onFailed(BaseDownloadInfo info, int errorCode, String errorMsg) {
                BBLogUtil.e(LOG_TAG, "onFailed = " + errorCode + "," + errorMsg);
            }
        });
    }

    public void setCurrentId(String currentId) {
        // An empty id keeps the current id but still records the status event with it.
        if (TextUtils.isEmpty(currentId)) {
            recordStatusEvent(this.currentId);
        } else {
            this.currentId = currentId;
            recordStatusEvent(this.currentId);
        }
    }

    public void recordStatusEvent(String id) {
        AiolosAnalytics.get().recordEvent("RC653896D_2E04_D678_A42D_D83ACB743790", id);
    }

    public static boolean isInTime(BusIconDataBean.DataBean bean) {
        // Appending "" turns the start and end fields into strings for BusinessAdUtil.inTime. This
        // method is static, so the fetch and the read apply the same window check.
        String start = bean.getStarttime() + "";
        String end = bean.getEndtime() + "";
        return BusinessAdUtil.inTime(start, end);
    }

    private void saveBean(BusIconDataBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        String saveString = new Gson().toJson(bean);
        String directory = getSaveDir();
        ExtendBBFileUtil.saveData(saveString, directory, dataFileName);
    }

    private void saveIfUpdated(BusIconDataBean.DataBean bean, String jsonData) {
        BusIconDataBean.DataBean lastBean = new Gson().fromJson(jsonData, BusIconDataBean.DataBean.class);
        // When the stored and new updatetime are equal under !=, the stored record, including its
        // localPath, is left as it was.
        if (lastBean.getUpdatetime() != bean.getUpdatetime()) {
            saveBean(bean);
        }
    }
}
