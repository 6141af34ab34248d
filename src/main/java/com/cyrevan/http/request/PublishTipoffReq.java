/*
 * Builds the request body for publishing a post. The constructor copies its arguments into a
 * nested Param object held in the field param, and pairs two image lists into Image entries.
 * Nothing beyond construction happens here. All fields are marked for Gson.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发爆料 / 发私信（PublishTipoffActivity）：tipoffUid 为私信的收信人，爆料时为空；
 * channelId 为爆料的作物种类（爆料列表按它筛选）
 */
public class PublishTipoffReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public PublishTipoffReq(String tipoffUid, String content, String userImage, String userName, String cityCode,
                            String address, String channelId, List<String> originImageList, List<String> imageList) {
        param = new Param(tipoffUid, content, userImage, userName, cityCode, address, channelId, originImageList, imageList);
    }

    /**
     * A non-static inner class, so each Param holds a reference to its enclosing request.
     */
    class Param implements Serializable {
        @Expose
        public String tipoffUid;
        @Expose
        public String content;
        @Expose
        public String userImage;
        @Expose
        public String userName;
        @Expose
        public String cityCode;
        @Expose
        public String address;
        @Expose
        public String channelId;
        /**
         * image 缩略图，originImage 原图
         */
        @Expose
        public List<Image> images;

        public Param(String tipoffUid, String content, String userImage, String userName, String cityCode,
                     String address, String channelId, List<String> originImageList, List<String> imageList) {
            this.tipoffUid = tipoffUid;
            this.content = content;
            this.userImage = userImage;
            this.userName = userName;
            this.cityCode = cityCode;
            this.address = address;
            this.channelId = channelId;
            // images is built only for a non-null originImageList: null leaves images null, and an
            // empty list gives an empty images list.
            if (originImageList != null) {
                this.images = new ArrayList<>();
                for (int i = 0; i < originImageList.size(); i++) {
                    // Pairs entries by index, so index 1 combines imageList[1] as image with
                    // originImageList[1] as originImage. imageList must be non-null and at least
                    // as long as originImageList, or get throws.
                    this.images.add(new Image(imageList.get(i), originImageList.get(i)));
                }
            }
        }

        class Image implements Serializable {
            @Expose
            public String image;
            @Expose
            public String originImage;

            public Image(String image, String originImage) {
                this.image = image;
                this.originImage = originImage;
            }
        }
    }
}
