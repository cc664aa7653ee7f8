/*
 * Start-up settings reply. startPhoto gives the boot picture's URL and an expiry value, and
 * faceParam carries the beauty filter data as one string. Either nested object is null when
 * absent, so each level needs a null check.
 */
package com.tormedor.bean;

/**
 * Start settings: the boot picture (url, expiry time) and the beauty filter data.
 */
public class EnvironmentBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private FaceParamBean faceParam;
        private StartPhotoBean startPhoto;

        public FaceParamBean getFaceParam() {
            return faceParam;
        }

        public StartPhotoBean getStartPhoto() {
            return startPhoto;
        }
        public static class FaceParamBean {
            private String data;

            public String getData() {
                return data;
            }
        }
        public static class StartPhotoBean {
            private String url;
            private long expired;

            public String getUrl() {
                return url;
            }

            /**
             * A long with no unit stated here, and a missing value reads as 0.
             */
            public long getExpired() {
                return expired;
            }
        }
    }
}
