package com.jalnoren.plugin.magicview.bean;

import java.util.List;

/**
 * The home bus icons: status "1" means success; each entry has its image, its time window (epoch
 * seconds) and the time it was last changed.
 */
public class BusIconDataBean {
    private String status;
    private List<DataBean> data;

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String image;
        private String starttime;
        private String endtime;
        private long updatetime;
        private String localPath;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
