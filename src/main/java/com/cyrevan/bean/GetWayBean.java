/*
 * Holds a list of steps for one usage-method layout, each a Content with an index, step text and
 * image link.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐页面的服用方式(Get%Way)的排版
 */
public class GetWayBean implements Serializable {

    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * Keeps index as the data gives it; neither class sorts by it, so a caller that needs index
     * order must sort the list first.
     */
    public static class Content implements Serializable {

        public int index; // 排序
        public String step; //内容
        public String image; //链接

        public int getIndex() {
            return index;
        }

        public String getStep() {
            return step;
        }

        public String getImage() {
            return image;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
