/*
 * Holds one statistics step in public fields, and clone gives a shallow copy of it.
 */
package com.jalnoren.bean;

/**
 * Describe:统计步骤：status 步骤，apiTag 1友盟事件(str1,str2) 2友盟带参事件(str1,str2,str3) 3经分事件(str1,str2,str3)
 */
public class AnalysisBean implements Cloneable {
    public String status;
    public String apiTag;
    public String str1;
    public String str2;
    public String str3;

    @Override
    public AnalysisBean clone() {
        try {
            return (AnalysisBean) super.clone();
        } catch (CloneNotSupportedException e) {
            return new AnalysisBean();
        }
    }
}
