/*
 * Response wrapper whose data is a nested PublishTikoff holding a single reward flag. The flag is
 * private and reached through isReward and setReward.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PublishTikoffResp extends CommonResponse implements Serializable {

    @Expose
    public PublishTikoff data;

    public static class PublishTikoff {

        /**
         * A primitive boolean, so it reads false unless something sets it to true.
         */
        private boolean reward;

        public boolean isReward() {
            return reward;
        }

        public void setReward(boolean reward) {
            this.reward = reward;
        }
    }
}
