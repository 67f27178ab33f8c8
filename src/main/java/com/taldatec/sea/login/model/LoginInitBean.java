/*
 * Plain mutable holder for login start-up settings: a game id, two URLs, two display flags and an
 * SDK version string. Fields stay null or false until set, and no setter validates its input.
 */
package com.taldatec.sea.login.model;

public class LoginInitBean {

    private String gameId;
    private String baseUrl;
    private String clauseUrl;
    private boolean isShowbar;
    private boolean isShowbarService;
    private String sdkVersion;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public void setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
    }

    /**
     * Boolean properties use the is/set pair, so the isShowbar flag is read by isShowbar() and
     * written by setShowbar().
     */
    public boolean isShowbar() {
        return isShowbar;
    }

    public void setShowbar(boolean showbar) {
        isShowbar = showbar;
    }

    public boolean isShowbarService() {
        return isShowbarService;
    }

    public void setShowbarService(boolean showbarService) {
        isShowbarService = showbarService;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Prints all six fields; string values appear in single quotes except sdkVersion, and unset
     * strings print as null.
     */
    @Override
    public String toString() {
        return "LoginInitBean{" +
                "gameId='" + gameId + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", clauseUrl='" + clauseUrl + '\'' +
                ", isShowbar=" + isShowbar +
                ", isShowbarService=" + isShowbarService +
                ", sdkVersion=" + sdkVersion +
                '}';
    }
}
