/*
 * Write-only bean: the request code sets fields and beanToHashMap reads them by reflection, so no
 * getters are needed.
 */
package com.taldatec.sea.login.model;

/**
 * Parameters of the guest-to-email binding request; each field name is the request's parameter
 * name (JavaBeanUtils.beanToHashMap).
 */
public class EmailInfo {

    /**
     * A field left null is left out of the request, because beanToHashMap skips null values;
     * renaming a field renames its parameter.
     */
    private String id;
    private String gameId;
    private String key;
    private String oldPassport;
    private String password;
    private String newPassport;
    private String type;
    private String verificationCode;

    public void setId(String id) {
        this.id = id;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOldPassport(String oldPassport) {
        this.oldPassport = oldPassport;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassport(String newPassport) {
        this.newPassport = newPassport;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
