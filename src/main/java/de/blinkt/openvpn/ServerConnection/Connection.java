/*
 * Posts the stored user token as a JSON body to the server's CreateUser endpoint and returns the
 * parsed JSON reply. The constructor loads the private preferences that hold the token, so it must
 * run before CreateUser is called. CreateUser builds the request and relaxes StrictMode so it can
 * run the request on the calling thread. It then reads the body line by line and shuts the client
 * down. Network and JSON parse failures end in a null return rather than an exception.
 */
package de.blinkt.openvpn.ServerConnection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import de.blinkt.openvpn.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Connection {
     Context context;
     public SharedPreferences pref;
     public SharedPreferences.Editor editor;
     /**
      * The base URL comes from the JVM system property "server" and falls back to the built-in
      * address when that property is unset; service names are appended after a slash.
      */
     private final String ip = System.getProperty("server", "http://203.0.113.1:8080");

     /**
      * A policy that permits everything, including network access on the main thread; CreateUser
      * installs it so the blocking execute call is not rejected.
      */
     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
     HttpClient httpclient;
     HttpResponse response;
     HttpPost httppost;
     public Connection(Context context){
         this.context =context;
         install_sharedp();
     }


     public JSONObject CreateUser(){

         Log.e("connection_2","ServerLogin");
         JSONObject json = new JSONObject();

         StrictMode.setThreadPolicy(policy);

         //connect to the server
         InputStream is = null;
         String result = "";
         httpclient = new DefaultHttpClient();
         String service = "CreateUser";
         httppost = new HttpPost(ip+"/"+service);
         // A missing token is sent as an empty string rather than left out of the body.
         String usertoken =pref.getString("usertoken","");




         try {
             // Logs only whether a token exists, never its value.
             Log.e("con_2","ut : "+(usertoken.isEmpty() ? "none" : "set"));
             json.put("usertoken",usertoken);
         }catch ( Exception con){Log.e("con_2","con : "+con);}


         try {
             // Add data to post
             String jsonText = json.toString();
             StringEntity se = new StringEntity(jsonText,"UTF8");
             httppost.setEntity(se);
             httppost.setHeader("Content-type", "application/json");
             Log.e("con_4","con");
         }catch (Exception con){Log.e("con_5","con : "+con);}

         //execute the webservice
         try {
             // Executes synchronously; on any failure the client is shut down here and null is
             // returned, because every later step needs a response.
             response = httpclient.execute(httppost);
         }catch (Exception con){
             Log.e("connnn", "exception : "+con);
             httpclient.getConnectionManager().shutdown();
             return null;
         }


         //Read the answer
         try {
             HttpEntity entity = response.getEntity();
             is = entity.getContent();
         }catch (Exception con){Log.e("con_7","con : "+con);}


         //build a string from this
         try{
             // Uses a reader buffer of 8 characters, and each line gets a newline added back, so
             // result keeps the body's line structure.
             BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF8"),8);
             StringBuilder sb = new StringBuilder();
             String line = null;
             while ((line = reader.readLine()) != null) {
                 sb.append(line + "\n");
             }
             is.close();
             result = sb.toString();
             result.trim();
         }catch (Exception con){Log.e("con_10","con : "+con);
         }finally {
             // Shutting the manager down closes the connection, so the close below never waits on the rest of the body.
             httpclient.getConnectionManager().shutdown();
             try { if (is != null) is.close(); } catch (Exception con) {}
         }


         //then take the json object from it and return
         JSONObject realmessage=null;
         try{
             // If reading failed, result is still "" and this constructor throws JSONException, so
             // the method returns null.
             realmessage = new JSONObject(result);
             Log.e("con_20",realmessage.toString());
             // getString throws when the reply has no "result" key, so a body like {"ok":1} parses
             // but the method still returns null.
             Log.e("con21",realmessage.getString("result"));
         }catch (JSONException con) {
             Log.e("con_13","con : "+con);
             realmessage = null;
         }

         return realmessage;


     }



     public void install_sharedp(){
         try{
             // The preferences file is named by the app_id string resource and is private to the
             // app; CreateUser reads the token from pref, so it relies on this step succeeding.
             pref = context.getSharedPreferences(context.getString(R.string.app_id), Context.MODE_PRIVATE);
             editor = pref.edit();
         }catch (Exception shared){
             shared.printStackTrace();
         }
     }



}
