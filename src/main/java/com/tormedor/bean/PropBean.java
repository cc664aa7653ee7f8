/*
 * Holds groups of props. Each group has an item list, and each item pairs an image URL with a
 * parameter URL. Only the item class has setters, so callers can replace either URL on a decoded
 * item. The group list and the outer list are returned as held and are null when absent.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * Face props in groups: icon URL and the URL of the prop bundle.
 */
public class PropBean {

    private List<DatabodyBean> databody;

    public List<DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<DatabodyBean> databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
        private List<ItemListBean> itemList;

        public List<ItemListBean> getItemList() {
            return itemList;
        }
        public static class ItemListBean {
            private String imageUrl;
            private String paramUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getParamUrl() {
                return paramUrl;
            }

            public void setParamUrl(String paramUrl) {
                this.paramUrl = paramUrl;
            }
        }
    }
}
