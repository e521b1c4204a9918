/*
 * Bean for one update-check answer, serializable so that UpdateDialogFragment can carry it in its
 * arguments Bundle; the setters return this, so they chain. In HostTest, the answer's version
 * "5.1.0" and its v_intro text show up as the dialog's title and message through versionName and
 * intro.
 */
package com.weldatra.sdk.host.update;

import java.io.Serializable;

/**
 * 版本信息: the update server's answer, as KWSDKHost.init reads it.
 */
public class MCAppVersion implements Serializable {
    private int versionCode;
    private String versionName;
    private String intro;
    private int updateType;//1需要更新
    /**
     * UpdateDialogFragment treats only 1 as forced; any other value gives a dialog that can be
     * cancelled or put off.
     */
    private int forceType;//1强制更新
    /**
     * In HostTest a forced silent answer shows no dialog: the host downloads the file at url into
     * its files directory, installs it, deletes the copy and loads the plugin.
     */
    private boolean silent;
    /**
     * The update button opens this link with ACTION_VIEW, and a silent update downloads from it.
     */
    private String url;
    private long checkIntervalSeconds;
    private String officialUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public MCAppVersion setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public MCAppVersion setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public MCAppVersion setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public int getUpdateType() {
        return updateType;
    }

    public MCAppVersion setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public int getForceType() {
        return forceType;
    }

    public MCAppVersion setForceType(int forceType) {
        this.forceType = forceType;
        return this;
    }

    public boolean isSilent() {
        return silent;
    }

    public MCAppVersion setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public MCAppVersion setUrl(String url) {
        this.url = url;
        return this;
    }

    public MCAppVersion setCheckIntervalSeconds(long checkIntervalSeconds) {
        this.checkIntervalSeconds = checkIntervalSeconds;
        return this;
    }

    public MCAppVersion setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
        return this;
    }
}
