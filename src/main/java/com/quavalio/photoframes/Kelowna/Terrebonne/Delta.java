/*
 * Fetches a catalogue of apps from the backend once, when the service is created, and spreads it
 * into the static lists of AppData. onCreate calls getData, which posts the device id and this
 * package's name as JSON through a Volley queue. The reply's payload holds three arrays:
 * onResponse keeps them in fields, clears the four lists and starts the first DecodeLatestData
 * task. Each task fills lists on a background thread, and its onPostExecute on the main thread
 * starts the next, AllApp then WithBanner then WithoutBanner, so the decodes run strictly one
 * after another. The service stops itself after the last decode, on a payload it cannot read, or
 * on any request error.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service that fetches a list of apps from the backend once on creation, fills the static
 * lists in AppData, then stops itself after the last list is decoded.
 */
public class Delta extends Service {

    JsonObjectRequest jsonObjRequest;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * Built in onCreate before getData adds the request to it, and stopped in onDestroy.
     */
    private RequestQueue mVolleyQueue;
    JSONObject responseAppData;
    String requestBody, AppDataSuccess, TodayTrandingSuccess;
    public String CurveMastersuccess = "1";

    public static String name = "", email = "";
    /**
     * Set in onResponse and read later by the chained tasks' onPostExecute, so the WithBanner and
     * WithoutBanner arrays outlive the response callback.
     */
    JSONArray jsonAllApp,jsonWithBanner ,jsonWithoutBanner ,jsonGifData;

    AsyncTask<Void, Void, Void> mRegisterTask;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        mVolleyQueue = Volley.newRequestQueue(this);

        // The request runs on Volley's threads; onCreate returns immediately and the service stays
        // alive until stopSelf is called once the reply or its error is handled.
        getData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Returning null means clients cannot bind; the service only does its work when started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        // Stops the queue's dispatcher threads, so no queued request is processed once the service
        // is gone.
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }


    /**
     * Builds and queues a single POST; its result arrives later in onResponse or onErrorResponse,
     * which Volley calls on the main thread.
     */
    private void getData() {
            String url = AppData.PreviewURL + "/index.php/api/getappdata";
        try {
            // With devidId "6" the body reads {"devid":"6","packname":<this app's package>}. If a
            // put throws, requestBody keeps its earlier value, null on the first call, and getBody
            // then sends no body.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("devid", AppData.devidId);
            jsonBody.put("packname", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();
        } catch (Exception e) {

        }

        Uri.Builder builder = Uri.parse(url).buildUpon();

        // The JSON argument is null, so the body and its type come only from the overridden
        // getBody and getBodyContentType below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                builder.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // A missing "payload" or any missing array throws here, so no decoding starts
                    // and the catch stops the service.
                    JSONObject payloadObj = response.getJSONObject("payload");
                    jsonAllApp = payloadObj.getJSONArray("AllApp");
                    jsonWithBanner = payloadObj.getJSONArray("WithBanner");
                    jsonWithoutBanner = payloadObj.getJSONArray("WithoutBanner");

                    // The lists are filled anew, so a later start of the service does not add
                    // duplicates.
                    AppData.allAppsArrayList.clear();
                    AppData.withBannersArrayList.clear();
                    AppData.withoutBannersArrayList.clear();
                    AppData.commonAllAppsArrayList.clear();

                    // Only the first array is decoded here; the other two are picked up from the
                    // fields by the chained tasks.
                    new DecodeLatestData(jsonAllApp, "AllApp").execute();

                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse networkResponse = error.networkResponse;
                // For a server error that carries a body, the bytes are decoded with the charset
                // named in the response headers and parsed as JSON; a decode or parse failure is
                // printed, and the service still stops below.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Whatever the error, the request is over, so the service stops.
                stopSelf();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    // Encodes the string prepared in getData as UTF-8, matching the content type
                    // above; a null requestBody yields a POST with no body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        // The first attempt waits 30000 ms. Volley adds timeout times multiplier before retrying,
        // so the single retry waits 60000 ms, and after two failed attempts onErrorResponse runs.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0F));

        // Make the request and add it to the Que
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }


    /**
     * Decodes one named array into the AppData lists on a background thread; type selects which
     * array shape is expected.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr, jsonArraySticker, jsonArrayABC;
        String type;

        /**
         * Only "AllApp", "WithBanner" and "WithoutBanner" fill any list; any other type decodes
         * nothing, and onPostExecute then stops the service.
         */
        public DecodeLatestData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {

                // AllApp is matched ignoring case. The WithBanner test below is a separate if, so
                // an AllApp task still reaches it and falls through without a match.
                if (type.equalsIgnoreCase("AllApp")) {

                    try {
                        JSONObject jObj = null;
                        // A missing key makes getString throw out of the loop, while items added
                        // before it stay. For example, if the third of five objects lacks Logo,
                        // the first two go into both lists and the last three are skipped. Numeric
                        // values are accepted, since getString returns them as text.
                        for (int i = 0; i < jsonArr.length(); i++) {

                            jObj = jsonArr.getJSONObject(i);
                            AppData.allAppsArrayList.add(new AllAppItem(jObj.getString("Id"),
                                    jObj.getString("AppName"),
                                    jObj.getString("PackageName"),
                                    jObj.getString("ShortDiscription"),
                                    jObj.getString("Logo"),
                                    jObj.getString("Icon"),
                                    jObj.getString("PromoBanner"),jObj.getString("Views"),jObj.getString("Downloads")));

                            // Common entries from this array keep the promo banner and get an
                            // empty last field. WithoutBanner entries below swap this: an empty
                            // banner, with AcName last.
                            AppData.commonAllAppsArrayList.add(new CommonAppItem(jObj.getString("Id"),
                                    jObj.getString("AppName"),
                                    jObj.getString("PackageName"),
                                    jObj.getString("ShortDiscription"),
                                    jObj.getString("Logo"),
                                    jObj.getString("Icon"),
                                    jObj.getString("PromoBanner"),jObj.getString("Views"),jObj.getString("Downloads"),""));

                        }


                        // On an empty array this index is -1 and throws. The catch only prints it,
                        // so onPostExecute still starts the next task.
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("AllApp " , " :: "  + jObj.getString("Id"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                if (type.equalsIgnoreCase("WithBanner")) {

                    try {
                        JSONObject jObj = null;
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // WithBanner items go only into their own list, never into
                            // commonAllAppsArrayList.
                            AppData.withBannersArrayList.add(new WithBannerItem(
                                    jObj.getString("Id"),
                                    jObj.getString("AcName"),
                                    jObj.getString("AppName"),
                                    jObj.getString("PackageName"),
                                    jObj.getString("ShortDiscription"),
                                    jObj.getString("Logo"),
                                    jObj.getString("Icon"),
                                    jObj.getString("PromoBanner"),
                                    jObj.getString("Views"),
                                    jObj.getString("Downloads")));
                        }

                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("WithBanner " , " :: "  + jObj.getString("Id"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }else
                if (type.equals("WithoutBanner")) {

                    try {
                        JSONObject jObj = null;
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);

                            AppData.withoutBannersArrayList.add(new WithoutBannerItem(
                                    jObj.getString("Id"),
                                    jObj.getString("AcName"),
                                    jObj.getString("AppName"),
                                    jObj.getString("PackageName"),
                                    jObj.getString("ShortDiscription"),
                                    jObj.getString("Logo"),
                                    jObj.getString("Icon"),
                                    jObj.getString("Views"),
                                    jObj.getString("Downloads")));

                            // onResponse cleared the lists before the first decode, so each
                            // fetch fills them anew.
                            AppData.commonAllAppsArrayList.add(new CommonAppItem(jObj.getString("Id"),
                                    jObj.getString("AppName"),
                                    jObj.getString("PackageName"),
                                    jObj.getString("ShortDiscription"),
                                    jObj.getString("Logo"),
                                    jObj.getString("Icon"),
                                    "",jObj.getString("Views"),
                                    jObj.getString("Downloads"),
                                    jObj.getString("AcName")));
                        }


                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("WithoutBanner " , " :: "  + jObj.getString("Id"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                System.gc();
            } finally {
            Log.e("Insert " , "Data Success");
            }
            // The result is always null; onPostExecute picks the next step from type alone.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread after the decode finishes, so starting the
            // next task here keeps the three decodes serial. commonAllAppsArrayList is therefore
            // ordered with the AllApp entries first, then the WithoutBanner ones.
            if (type.equalsIgnoreCase("AllApp")){
                new DecodeLatestData(jsonWithBanner, "WithBanner").execute();
            }else if (type.equalsIgnoreCase("WithBanner")) {
                new DecodeLatestData(jsonWithoutBanner, "WithoutBanner").execute();
            }
            else if (type.equalsIgnoreCase("WithoutBanner")) {

                Log.e("All App","" +AppData.allAppsArrayList.size());
                Log.e("Without Banner","" +AppData.withoutBannersArrayList.size());
                Log.e("With Banner","" +AppData.withBannersArrayList.size());
                // Last link of the chain: all lists are filled, so the service ends.
                stopSelf();
            }else
            {
                stopSelf();
            }

        }


    }


}
