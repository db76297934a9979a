package com.torletix.mygooddoctor.common.update.pojo;

/**
 * The version the server offers, from the "data" of /api/article/version.
 */
public class UpdateInfo {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
