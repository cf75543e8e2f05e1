/*
 * Copies a JSON response's code and description as strings; a lookup failure is printed, leaving
 * unread fields null.
 */
package com.obmemex.sdk86easy.API;

import org.json.JSONObject;

public class ResponseBase {
    public String code;
    public String description;

    ResponseBase(JSONObject response){

        try {

            code = response.get("code").toString();
            description = response.get("description").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
