/*
 * Sends a user's profile image to a URL as a multipart POST and logs the message from the JSON
 * reply. post builds the form, checks the HTTP status, reads the body and passes it to parser,
 * which extracts the message field.
 */
package com.veldator.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {

    public void post(String url, File image, String userID) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // The same boundary string is given to the entity and written into the Content-Type
            // header. The two must match for the server to split the parts.
            final String BOUNDRY = "----_Part_40_30154021.1312258728328";

            HttpPost httppost = new HttpPost(url);
            FileBody bin = new FileBody(image, "image/png", "binary");

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDRY, MIME.DEFAULT_CHARSET);
            reqEntity.addPart("userID", new StringBody(userID));
            reqEntity.addPart("userImage", bin);
            reqEntity.addPart("userImageEXT", new StringBody("jpg"));

            httppost.addHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDRY);
            httppost.setEntity(reqEntity);

            Log.d("httppost", httppost.toString());
            HttpResponse response = httpClient.execute(httppost);
            // Any status other than 200 becomes an IOException carrying the status line, which the
            // catch below logs and rethrows.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new IOException(response.getStatusLine().toString());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String sResponse;
            StringBuilder dataBuffer = new StringBuilder();
            while ((sResponse = reader.readLine()) != null)
                dataBuffer = dataBuffer.append(sResponse);
            // The reply is only logged. post returns nothing, so callers learn of a failure only
            // through an exception.
            Application_Utility.debug(parser(dataBuffer.toString()));
        } catch (Exception e) {
            Application_Utility.debug(e.toString());
            throw e;
        } finally {
            // Runs on success and on failure alike, so each call's client always releases its
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public String parser(String aData)
    {
	// Returned unchanged when the body is not JSON or has no message key.
	String mMessage = "Undefined";
	
	try {
	    
	    JSONObject mObject = new JSONObject(aData);
	    
	    mMessage = mObject.getString("message");
	    
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	
	return mMessage;
	
    }
    
}
