package com.jalnoren.plugins.interfaces;

/** The parents' check before a paid or grown-up action: type and code say which, title is shown. */
public interface IVerify {
    void showVerify(int type, int code, String title, int orientation);
}
