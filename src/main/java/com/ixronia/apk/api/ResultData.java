/*
 * Plain DataItem carrying a reply's message, code and data strings.
 */
package com.ixronia.apk.api;

import com.sdk.android.data.DataItem;

/**
 * 功能描述：　json 返回结果
 */
public class ResultData implements DataItem{
    public String message;
    public String code;
    public String     data;
 

}
