package com.qq.e.ads.cfg;

/** Stand-in for Tencent GDT's download confirmation choice. */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
