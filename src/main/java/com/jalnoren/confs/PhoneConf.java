package com.jalnoren.confs;

/** The screen's size in design units, as App.getPhoneConf() gives it. */
public interface PhoneConf {
    int getWidthUnit();

    int getHeightUnit();
}
