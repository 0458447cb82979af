/* Stand-in for the Moxie SDK's MxParam used by this app; not the vendor's code. Holds what an
 * import is started with: the user id, the API key and the function (e.g. "email", "jingdong",
 * "taobao"). */
package com.moxie.client.model;

public class MxParam {

    private String userId;
    private String apiKey;
    private String function;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }
}
