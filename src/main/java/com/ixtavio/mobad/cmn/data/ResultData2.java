/*
 * Result holder with an int code, a message and an optional string map of extras.
 */
package com.ixtavio.mobad.cmn.data;

import java.util.Map;

/**
 * 结果数据实体类
 */

public class ResultData2 {
  
    /**
     * The constructor leaves extras null, so toString prints extras=null until it is assigned.
     */
    public Map<String,String> extras;
    public int code;
    public String msg;

    public ResultData2(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RsData{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            ", extras=" + extras +
            '}';
    }
}
