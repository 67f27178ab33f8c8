package com.lk.google;

public final class R {
    public static final class layout {
        public static final int activity_main = 2130968604;
    }
    public static final class id {
        public static final int login = 2131427447;
        public static final int logout = 2131427448;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230858;
    }
    public static final class string {
        public static final int Btn_Cancel_Label = 2131099855;
        public static final int Btn_OK_Label = 2131099854;
        public static final int GooglePlayPay_Error0 = 2131099857;
        public static final int GooglePlayPay_Error101 = 2131099859;
        public static final int GooglePlayPay_Error102 = 2131099860;
        public static final int GooglePlayPay_Error103 = 2131099861;
        public static final int GooglePlayPay_Error104 = 2131099862;
        public static final int GooglePlayPay_Error2 = 2131099858;
        public static final int GooglePlayPay_ErrorTitle = 2131099856;
        public static final int GooglePlayPay_InitInapp_Message0 = 2131099876;
        public static final int GooglePlayPay_Init_faile = 2131099878;
        public static final int GooglePlayPay_Network_Error0 = 2131099877;
        public static final int GooglePlayPay_NotSupport = 2131099879;
        public static final int GooglePlayPay_Purchase_Error0 = 2131099863;
        public static final int GooglePlayPay_Purchase_Error100 = 2131099872;
        public static final int GooglePlayPay_Purchase_Error1001 = 2131099864;
        public static final int GooglePlayPay_Purchase_Error1002 = 2131099865;
        public static final int GooglePlayPay_Purchase_Error1003 = 2131099866;
        public static final int GooglePlayPay_Purchase_Error1004 = 2131099867;
        public static final int GooglePlayPay_Purchase_Error1005 = 2131099868;
        public static final int GooglePlayPay_Purchase_Error1006 = 2131099869;
        public static final int GooglePlayPay_Purchase_Error1007 = 2131099870;
        public static final int GooglePlayPay_Purchase_Error1252 = 2131099874;
        public static final int GooglePlayPay_Purchase_Error1472 = 2131099871;
        public static final int GooglePlayPay_Purchase_Error200 = 2131099873;
        public static final int GooglePlayPay_Purchase_Success = 2131099875;
        public static final int GooglePlayPay_Purchase_fail_lateragain = 2131099881;
        public static final int GooglePlayPay_confirm = 2131099882;
        public static final int GooglePlayPay_sing_error = 2131099880;
    }
}
