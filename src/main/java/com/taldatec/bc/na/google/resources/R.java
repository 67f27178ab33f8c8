package com.taldatec.bc.na.google.resources;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int notify_icon_small=0x7f020002;
    }
    public static final class raw {
        public static final int boing=0x7f030000;
    }
}
