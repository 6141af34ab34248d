/*
 * Wraps one list of ClassificationBean.CDetail entries. The field is public, and the accessors
 * read and write that same reference, which is null until set.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

public class SingleClassificationBean implements Serializable{

    public List<ClassificationBean.CDetail> details;

    public List<ClassificationBean.CDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ClassificationBean.CDetail> details) {
        this.details = details;
    }
}
