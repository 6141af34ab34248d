/*
 * Builds the body for posting user content: text, author image and name, city, address, optional
 * image pairs, topic, channel, phone and classification, plus five optional trade fields. Three
 * constructors feed one Param constructor. The two shorter ones fill topicTitle, sourcePlatId,
 * amount, price and expireTime with empty strings, and the last one also passes null for both
 * image lists. Param then pairs the two image lists index by index into Image objects.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 爆料吐槽
 */
public class TipoffReq extends CommonRequest implements Serializable {

    private static final long serialVersionUID = 6801667937853137183L;
    @Expose
    public Param param;


    public TipoffReq(String content, String userImage, String userName, String cityCode, String address,
                     List<String> originImageList, List<String> imageList, String topicId
                     , String channelId, String phone, String classificId) {
        // Equivalent to the full constructor with the five trailing fields set to "", so they are
        // still sent as empty strings rather than left out.
        param = new Param(content,userImage,userName,cityCode,address,originImageList,imageList,topicId
                ,channelId,phone,classificId,"","","","","");
    }

    public TipoffReq(String content, String userImage, String userName, String cityCode, String address,
                     List<String> originImageList, List<String> imageList, String topicId
            , String channelId, String phone, String classificId,String topicTitle,
                     String sourcePlatId,String amount,String price,String expireTime) {
        param = new Param(content,userImage,userName,cityCode,address,originImageList,imageList,topicId
                ,channelId,phone,classificId,topicTitle,sourcePlatId,amount,price,expireTime);
    }

    /**
     * No image lists: Param receives null for both, so images stays null and Gson's default
     * settings omit it from the JSON.
     */
    public TipoffReq(String content, String userImage, String userName, String cityCode, String address
            , String topicId, String channelId, String phone, String classificId) {
        param = new Param(content,userImage,userName,cityCode,address,null,null,topicId
                ,channelId,phone,classificId,"","","","","");
    }

    class Param implements Serializable {
        /**
         *  - content
         * 反馈内容
         * String
         */
        @Expose
        public String content;
        /**
         * - content
         * 反馈的头像
         * String
         */
        @Expose
        public String userImage;
        /**
         * - content
         * 反馈的姓名
         * String
         */
        @Expose
        public String userName;
        /**
         * - cityCode
         * 城市code
         * String
         */
        @Expose
        public String cityCode;
        /**
         * - time
         * 反馈地址
         * String
         */
        @Expose
        public String address;
        /**
         * - image
         * 图片
         * List<>(image,originImage)
         * String
         * image    小采缩略图
         * originImage 大采原始图
         */
        @Expose
        public List<Image> images;

        /**
         * - topicId
         * 主题分类
         * String
         */
        @Expose
        public String topicId;

        /**
         * - channelId 所属频道
         * - topicTitle 主题类型--- 如果发布的为供求信息  比如出售类发布的 1  求购类发布的     2
         */
        @Expose
        public String channelId;
        /**
         * contact
         * String
         * 联系电话
         */
        @Expose
        public String phone;
        @Expose
        public String classificId;

        /**
         * topicTitle, sourcePlatId, amount, price and expireTime are all strings, so numbers and
         * dates reach the server in whatever text form the caller chose, for example price "12.5".
         */
        @Expose
        public String topicTitle;

        @Expose
        public String sourcePlatId;
        /**
         * 数量
         */
        @Expose
        public String amount;

        /**
         * 价格
         */
        @Expose
        public String price;

        /**
         * 截止日期
         */
        @Expose
        public String expireTime;

        /**
         * Takes originImageList before imageList, the reverse of the order Image's constructor
         * uses.
         */
        public Param(String content, String userImage, String userName, String cityCode, String address
                , List<String> originImageList, List<String> imageList, String topicId
                , String channelId, String phone, String classificId
                ,String topicTitle,String sourcePlatId,String amount,String price,String expireTime){
            this.content = content;
            this.userImage = userImage;
            this.userName = userName;
            this.cityCode = cityCode;
            this.address = address;
            this.topicId = topicId;
            this.channelId = channelId;
            this.phone = phone;
            this.classificId = classificId;
            this.topicTitle = topicTitle;
            this.sourcePlatId = sourcePlatId;
            this.amount = amount;
            this.price = price;
            this.expireTime = expireTime;

            // Only imageList is tested for null. When it is set, the loop runs over
            // originImageList's length and reads imageList at the same index, so both lists must
            // be non-null and imageList must be at least as long. For example, originals [A, B]
            // with thumbnails [a, b] yield images [Image(a, A), Image(b, B)].
            if (imageList != null) {
                // A new list is built, so images does not share storage with the caller's lists,
                // though the strings are the same objects.
                this.images = new ArrayList<>();
                for (int i =0;i<originImageList.size();i++) {
                    String originImage = originImageList.get(i);
                    String image = imageList.get(i);
                    Image image1 = new Image(image,originImage);
                    this.images.add(image1);
                }
            }
        }

        /**
         * Non-static class inside Param; here its instances are made by Param's constructor, each
         * holding one thumbnail and original pair.
         */
        class Image implements Serializable {
            @Expose
            public String image;
            @Expose
            public String originImage;

            /**
             * Argument order is image then originImage, which is why the loop passes the imageList
             * entry first.
             */
            public Image(String image, String originImage) {
                this.image = image;
                this.originImage = originImage;
            }
        }
    }
}
