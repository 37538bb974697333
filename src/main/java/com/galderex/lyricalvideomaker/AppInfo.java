/*
 * Plain data holder for one app entry: a numeric id plus name, logo, banner, link and acc strings,
 * each with a getter and setter that store values as given, without checks. AppListAdapter shows
 * the name and logo in a row, and AppLinkClickListener opens the link.
 */
package com.galderex.lyricalvideomaker;

public class AppInfo {
    String app_acc;
    String app_banner;
    int app_id;
    /**
     * AppLinkClickListener passes this to Uri.parse for a VIEW intent, so it must be a link some
     * installed app can open.
     */
    String app_link;
    String app_logo;
    String app_name;

    public String getApp_acc() {
        return this.app_acc;
    }

    public String getApp_banner() {
        return this.app_banner;
    }

    public int getApp_id() {
        return this.app_id;
    }

    public String getApp_link() {
        return this.app_link;
    }

    public String getApp_logo() {
        return this.app_logo;
    }

    public String getApp_name() {
        return this.app_name;
    }

    public void setApp_acc(String app_acc) {
        this.app_acc = app_acc;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
