/*
 * Groups local service entries under a category name. Each entry carries an id, a name, a logo
 * address, a link and an int type that selects how the entry opens.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 本地服务：分类名称 category 与其下的服务 dataList
 */
public class LocalServiceBean implements Serializable {

    @Expose
    private String category;
    /**
     * Null when the JSON omits the key. The element type is a static nested class, so Gson can
     * build it without an outer instance.
     */
    @Expose
    private List<LocalServiceBeanDataList> dataList;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<LocalServiceBeanDataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<LocalServiceBeanDataList> dataList) {
        this.dataList = dataList;
    }

    /**
     * 本地服务项：type 1、2 打开网页，3 分类，4 优惠券
     */
    public static class LocalServiceBeanDataList implements Serializable {

        @Expose
        private String id;
        @Expose
        private String name;
        @Expose
        private String logo;
        @Expose
        private String url;
        /**
         * A missing key leaves 0, which matches none of the listed values 1 to 4.
         */
        @Expose
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
