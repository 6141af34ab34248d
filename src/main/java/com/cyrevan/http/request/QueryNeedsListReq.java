/*
 * Builds a paged list query from type, region, classification, source and two sort codes, all
 * stored in Param for serialization. The full constructor takes every value. The short one fills
 * in the rest, so callers that only filter get page 1 with 15 rows and empty sort and source
 * strings.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 查询快递列表信息
 */
public class QueryNeedsListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QueryNeedsListReq(long lastRecordDate, int type, String region, String classificId,
                             String sourcePlatId, String priceSort,String seqSort,
                             int pageNo,int pageSize) {
        param = new Param(lastRecordDate,type,region,classificId,sourcePlatId,priceSort,seqSort,pageNo,pageSize);
    }

    /**
     * sourcePlatId, priceSort and seqSort become "" rather than null, so they are still sent; for
     * example (t, 2, r, c) yields the same body as the full constructor called with (t, 2, r, c,
     * "", "", "", 1, 15).
     */
    public QueryNeedsListReq(long lastRecordDate, int type, String region, String classificId) {
        param = new Param(lastRecordDate,type,region,classificId,"","","",1,15);
    }

    class Param implements Serializable {

        @Expose
        public long lastRecordDate;
        @Expose
        public int type;
        @Expose
        public String region;
        @Expose
        public String classificId;
        @Expose
        public String sourcePlatId;
        @Expose
        public String priceSort; //车新分价格排序 1 表示升序  2 表示降序  0 表示 默认排序
        @Expose
        public String seqSort; //车新分 顺序排序   1 表示升序  2 表示降序  0 表示 默认排序
        /**
         * pageNo and pageSize are primitives, so they are always written; neither is range-checked
         * here.
         */
        @Expose
        public int pageNo;
        @Expose
        public int pageSize;
        public Param(long lastRecordDate, int type, String region, String classificId,
                     String sourcePlatId, String priceSort,String seqSort,
                     int pageNo,int pageSize) {
            this.lastRecordDate = lastRecordDate;
            this.type = type;
            this.region = region;
            this.classificId = classificId;
            this.sourcePlatId = sourcePlatId;
            this.priceSort = priceSort;
            this.seqSort = seqSort;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
}
