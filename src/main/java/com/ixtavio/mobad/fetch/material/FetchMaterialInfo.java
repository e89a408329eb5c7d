/*
 * Material result that can be built directly with a status code and message.
 */
package com.ixtavio.mobad.fetch.material;

public class FetchMaterialInfo extends MaterialResult {
    public FetchMaterialInfo() {
    }

    public FetchMaterialInfo(int code, String msg) {
        super();
        super.setCode(code);
        super.setMsg(msg);
    }
}
