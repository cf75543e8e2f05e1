/*
 * Holds the code and message strings of a reply. If code cannot be read, message is never read and
 * both stay null.
 */
package com.obmemex.sdk86easy.API;

import org.json.JSONObject;

public class ValidationResponseSunmobile {
    public String code;
    public String message;

    ValidationResponseSunmobile(JSONObject jsonObject){
        try{
            code = jsonObject.getString("code");
            message = jsonObject.getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
