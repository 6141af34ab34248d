/*
 * Wraps a list of strings named upChains; it is null until set, and the getter returns the same
 * list that was stored.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

public class UpChainBean implements Serializable {
    private List<String> upChains;

    public List<String> getUpChains() {
        return upChains;
    }

    public void setUpChains(List<String> upChains) {
        this.upChains = upChains;
    }
}
