/*
 * Reuses every field of NewsEntity so that list code can treat an item as NewsEntity, and adds one
 * counter exposed for Gson.
 */
package com.finance.finbean;

import com.cyrevan.bean.NewsEntity;
import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 财经资讯/评论条目
 * 字段与 NewsEntity 相同（列表适配器把条目当作 NewsEntity 使用），另加评论的评论数 commentCnt1
 */
public class GeNewsBean extends NewsEntity implements Serializable {

    /** 评论的评论数 */
    @Expose
    public Integer commentCnt1 = 0;

    public Integer getCommentCnt1() {
        return commentCnt1;
    }

    public void setCommentCnt1(Integer commentCnt1) {
        this.commentCnt1 = commentCnt1;
    }
}
