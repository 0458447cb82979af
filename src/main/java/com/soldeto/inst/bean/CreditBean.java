/*
 * Plain data holder for one verification item as the server delivers it. It carries a name, icon,
 * status, target url, sdk, expiry and two display titles, all kept as strings.
 */
package com.soldeto.inst.bean;

/**
 * 认证项
 */
public class CreditBean {
    private String name;
    private String icon;
    private String status;
    private String url;
    private String sdk;
    /**
     * Status and expire are strings, not numbers or dates, so any comparison on them is textual.
     */
    private String expire;
    private String show_title;
    private String show_status_title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getShow_status_title() {
        return show_status_title;
    }

    public void setShow_status_title(String show_status_title) {
        this.show_status_title = show_status_title;
    }
}
