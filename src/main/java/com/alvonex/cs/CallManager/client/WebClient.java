/*
 * Posts an XML-serialised request to the call manager gateway and reads an XML response back.
 * Connection details come from the CAMWClient singleton on each post, while the User-Agent is held
 * here and must be set before posting.
 */
package com.alvonex.cs.CallManager.client;

import com.alvonex.cs.CallManager.client.simple.CARequest;
import com.alvonex.cs.CallManager.client.simple.CAResponse;

import general.PrintLog;

import java.io.StringWriter;
import java.security.Security;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class WebClient {
    private String gatewayURL;
    private OkHttpClient httpclient;
    private String userAgent = null;
    
    /**
     * Both properties are process-wide, so creating any instance sets the DNS cache lifetimes to
     * zero for the whole process, not only for this client.
     */
    public WebClient() {
    	System.setProperty("networkaddress.cache.ttl" , "0");
    	Security.setProperty("networkaddress.cache.negative.ttl" , "0");
    	httpclient = new OkHttpClient();
    }
    
    public String getGatewayURL() {
    	return gatewayURL;
    }
    
    public String getUserAgent() {
    	return userAgent;
    }

    /**
     * Blocks the calling thread until the server answers. Query values are appended without
     * encoding, so sid, brand and version must already be URL-safe. Any non-2xx status returns
     * null, so callers must check the result before using it.
     */
    public CAResponse post(CARequest request) throws Exception{
		
		PrintLog.e("WebClient", "post start");
		
		Serializer serializer = new Persister();
		// Overwritten on every post, so getGatewayURL gives the latest post's domain, or null
		// before the first post.
		gatewayURL = CAMWClient.getInstance().getCallManagerDomain();
		StringBuilder url = new StringBuilder();
		url.append(gatewayURL);
		url.append("?sid=");
		url.append(CAMWClient.getInstance().getSid());
		url.append("&brand=");
		url.append(CAMWClient.getInstance().getBrand());
		url.append("&ver=");
		url.append(CAMWClient.getInstance().getAppVersion());
		url.append("&platform=android");
		String requestUrl = url.toString();

		StringWriter serRequest = new StringWriter();
		serializer.write(request, serRequest);

		MediaType postBody= MediaType.parse("application/xml");
		RequestBody body = RequestBody.create(postBody,serRequest.toString());

		PrintLog.e("CAResponse post url: ",requestUrl);
		PrintLog.e("CAResponse post body: ",serRequest.toString());

		// OkHttp rejects a null header value, so this build throws unless setUserAgent has
		// supplied a non-null string.
		Request request_new = new Request.Builder()
				.url(requestUrl)
				.post(body)
				.addHeader("Content-Type","application/xml")
				.addHeader("User-Agent",userAgent)
				.build();
		PrintLog.e("okhttp3_request headers: ",request_new.headers().toString());
		Response responses = httpclient.newCall(request_new).execute();
		if (responses.isSuccessful()) {
			String responseBody = responses.body().string().toString();
			CAResponse responsex = serializer.read(CAResponse.class, responseBody);
			PrintLog.e("okhttp3_request response: ",responseBody);
			return responsex;
		}
		responses.close();
		return null;
    }
        
    public void setUserAgent(String userAgent) {
    	this.userAgent = userAgent;
    }
}
