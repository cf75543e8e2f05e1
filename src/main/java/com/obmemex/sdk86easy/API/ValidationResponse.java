/*
 * Reads result, data and errorCode from a validation reply. data and errorCode stay null when
 * absent or JSON null, and a missing result skips the rest.
 */
package com.obmemex.sdk86easy.API;

import org.json.JSONObject;

public class ValidationResponse extends ResponseBase{

    public String result;
    public String data;
    public String errorCode;

    ValidationResponse(JSONObject json){
        super(json);
        try {
            result = json.get("result").toString();
            if(!json.isNull("data"))
                data = json.get("data").toString();
            if(!json.isNull("errorCode"))
                errorCode = json.get("errorCode").toString();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
