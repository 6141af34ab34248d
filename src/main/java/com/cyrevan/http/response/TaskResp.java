/*
 * Parsed response with a list of TaskBean entries as data; toString prints only that list, not the
 * inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.TaskBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TaskResp extends CommonResponse implements Serializable {
    @Expose
    public List<TaskBean> data;


    @Override
    public String toString() {
        return "TaskResp{" +
                "data=" + data +
                '}';
    }
}
