/*
 * Plain holder for SIP account settings, all set by the constructor and left as public, non-final
 * fields.
 */
package com.obmemex.sdk86easy.Linphone;

public class LinphoneProxyConf {
    public LinphoneProxyConf(String username,String pwd, String domain, String userid, String proxy){
        UserName = username;
        Password = pwd;
        Domain = domain;
        UserId = userid;
        Proxy = proxy;
    }

    public String UserName;
    public String UserId;
    public String Password;
    public String Domain;
    public String Proxy;
}
