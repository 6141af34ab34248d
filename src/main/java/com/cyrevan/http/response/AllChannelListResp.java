/*
 * Holds the channel lists parsed from a response: subscrbed and left. sort() can reorder subscrbed
 * in place. The data field starts as an empty Data, so getData() returns non-null until
 * setData(null) is called. Its lists stay null until deserialization or the setters fill them.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ChannelItem;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道
 */
public class AllChannelListResp extends CommonResponse implements Serializable {

    @Expose
    public Data data = new Data();

    public class Data implements Serializable {

        /**
         * 已定阅
         */
        @Expose
        public List<ChannelItem> subscrbed;

        /**
         * 待定阅
         */
        @Expose
        public List<ChannelItem> left;

        public List<ChannelItem> getSubscrbed() {
            return subscrbed;
        }

        public void setSubscrbed(List<ChannelItem> subscribe) {
            this.subscrbed = subscribe;
        }

        public List<ChannelItem> getLeft() {
            return left;
        }

        public void setLeft(List<ChannelItem> left) {
            this.left = left;
        }

        @Override
        public String toString() {
            return "Data [subscrbed=" + subscrbed + ", left=" + left + "]";
        }

    }

    /**
     * Does a stable partition of subscrbed: items whose isFixed equals 1 move to the front, and
     * all others follow, each group keeping its original order. For example, A(0), B(1), C(0),
     * D(1) becomes B, D, A, C. data.subscrbed must be non-null and modifiable, or this throws.
     */
    public void sort() {
        List<ChannelItem> listResult = new ArrayList<ChannelItem>();
        List<ChannelItem> listNoSort = new ArrayList<ChannelItem>();
        for (int i = 0; i < data.subscrbed.size(); i++) {

            if (data.subscrbed.get(i).isFixed == 1) {
                listResult.add(data.subscrbed.get(i));

            } else {
                listNoSort.add(data.subscrbed.get(i));
            }
        }
        // Refills the same list object rather than assigning a new one, so any caller holding a
        // reference to subscrbed sees the new order.
        data.subscrbed.clear();
        data.subscrbed.addAll(listResult);
        data.subscrbed.addAll(listNoSort);
        listResult.clear();
        listNoSort.clear();
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AllChannelListResp [data=" + data + "]";
    }

}
