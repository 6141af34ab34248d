/*
 * Turns two ChannelItem lists, one giving the new order and one giving removals, into lists of
 * Channel holding only id and name, then stores both in Param. Iteration keeps each list's order,
 * so the first item of sortChannelItems becomes the first entry of sortList.
 */
package com.cyrevan.http.request;

import com.cyrevan.bean.ChannelItem;
import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 频道排序
 */
public class SortChannelListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public SortChannelListReq(List<ChannelItem> sortChannelItems, List<ChannelItem> deleteChannelItems) {
        List<Channel> sortChannel = new LinkedList<>();

        // A null or empty input gives an empty list, never null, so the JSON always carries both
        // keys, as [] when there is nothing to send.
        if (sortChannelItems != null && !sortChannelItems.isEmpty()) {
            for (ChannelItem item : sortChannelItems) {
                sortChannel.add(new Channel(item.getId(),item.getChannelName()));
            }
        }

        List<Channel> deleteChannel = new LinkedList<>();

        if (deleteChannelItems != null && !deleteChannelItems.isEmpty()) {
            for (ChannelItem item : deleteChannelItems) {
                deleteChannel.add(new Channel(item.getId(),item.getChannelName()));
            }
        }

        param = new SortChannelListReq.Param(sortChannel,deleteChannel);
    }

    class Param implements Serializable {

        @Expose
        public List<Channel> sortList ;

        @Expose
        public List<Channel> deleteList ;

        public Param(List<Channel> sortChannel, List<Channel> deleteDeleteItems) {
            this.sortList = sortChannel;
            this.deleteList = deleteDeleteItems;
        }
    }

    /**
     * Non-static inner class, so each Channel is created through the enclosing request; it copies
     * only the id and the name from a ChannelItem.
     */
    public class Channel implements Serializable {

        @Expose
        public String channelId;

        @Expose
        public String channelName;

        public Channel(String channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }
}
