/*
 * Fetches a URL with GET on a new thread and parses the body as a JSON object. It reports back
 * through a Handler message whose what is SUCCESS or FAILD and whose Result string holds the JSON
 * text or "Faild".
 */
package com.veldator.utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JParser {

    public static final short SUCCESS = 100;
    public static final short FAILD = 200;

    private JSONObject iJSONObject;
    private Handler iHandler = null;

    /**
     * The handler and parsed object live in fields shared by every call on this instance. A second
     * call made before the first finishes redirects the first reply, so issue one request at a
     * time per instance.
     */
    public void getJSONFromUrl(Handler aHandler, final String aURL) {
	iHandler = aHandler;

	Thread mThread = new Thread(new Runnable() {
	    @Override
	    public void run() {
		HttpURLConnection conn = null;
		try {
		    URL mURL = new URL(aURL);
		    conn = (HttpURLConnection) mURL.openConnection();
		    conn.setRequestMethod("GET");

		    System.out.println("Response Code: "+ conn.getResponseCode());

		    InputStream is = new BufferedInputStream(conn.getInputStream());

		    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		    }

		    String json = sb.toString();
		    iJSONObject = new JSONObject(json);

		    finish(true);
		} catch (Exception e) {
		    // Any exception ends in a FAILD message, including the IOException that getInputStream
		    // throws for an error status and a body that is not a JSON object.
		    finish(false);
		} finally {
		    if (conn != null) {
			conn.disconnect();
		    }
		}
	    }
	});

	mThread.start();
    }

    private void finish(boolean aSuccess) {
	Message messageToParent = new Message();
	Bundle messageData = new Bundle();

	if (aSuccess) {
	    messageToParent.what = SUCCESS;
	    messageData.putString("Result", iJSONObject.toString());
	} else {
	    messageToParent.what = FAILD;
	    messageData.putString("Result", "Faild");
	}

	messageToParent.setData(messageData);

	iHandler.sendMessage(messageToParent);
    }
}
