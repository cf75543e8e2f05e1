/*
 * Reads result from the reply, and reads clubid only when the inherited code equals "0"; otherwise
 * clubid is empty. Any exception leaves the remaining fields unset.
 */
package com.obmemex.sdk86easy.API;

import org.json.JSONObject;

public class ValidationResponseClubsim extends ResponseBase {
    public String result;
    public String clubid;
    ValidationResponseClubsim(JSONObject json){
        super(json);
        try{
            result = json.get("result").toString();
            if(code.equals("0")){
                clubid = json.get("clubid").toString();
            }else{
                clubid = "";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
