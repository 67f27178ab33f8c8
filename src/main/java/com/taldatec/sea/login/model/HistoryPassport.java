package com.taldatec.sea.login.model;

/**
 * The server's list of a player's past passports (gson bean).
 */
public class HistoryPassport {

    public static class DataBean {
        private String passportName;
        private String password;
        /** 0: email account, 1: guest. */
        private int state;

        public String getPassportName() {
            return passportName;
        }

        public String getPassword() {
            return password;
        }

        public int getState() {
            return state;
        }
    }
}
