/*
 * Uploads a photo as a Volley POST with a multipart body. getBody writes a text part for each
 * entry from getParams, then one JPEG part from buildPhotoParams, then the closing boundary. The
 * params are an encrypted data field and a hash, both built from a JSON object holding the
 * security token, customer id and stored password. The shared boundary field ties the body to
 * getBodyContentType. Successful responses go to the AppTaskHandler and errors go to the
 * ResponseHandler, and no extra headers are added.
 */
package com.fennotro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennotro.data.AppTaskHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BinaryPayload;
import com.fennotro.data.ServerCall;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload of a profile photo as multipart form data. holder.extra must be a Profile and holder.value a
 * Bitmap.
 */
public final class MultipartUploadRequest extends com.android.volley.Request<NetworkResponse> {
    public final String boundary;
    public final ServerCall holder;
    public final AppTaskHandler responseListener;
    public final ResponseHandler errorListener;

    public MultipartUploadRequest(ServerCall holder,
                                  String url,
                                  AppTaskHandler responseListener,
                                  ResponseHandler errorListener) {

        // The error listener is passed to Volley's base class and also kept here, because
        // deliverError below calls it directly.
        super(Method.POST, url, errorListener);
        // Fixed per instance, so the body from getBody() and the content type from
        // getBodyContentType() share the same boundary.
        this.boundary = "apiclient-" + System.currentTimeMillis();
        this.holder = holder;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverError(VolleyError volleyError) {
        this.errorListener.onErrorResponse(volleyError);
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        this.responseListener.onResponse(response);
    }

    @Override
    public final byte[] getBody() {
        // Body layout: the text parts from getParams(), then the photo part, then the closing
        // "--boundary--" line. The order must stay the same. Returns null if writing fails.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // populate text payload
            Map<String, String> params = getParams();
            if (!params.isEmpty()) {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        writeTextPart(dos, entry.getKey(), entry.getValue());
                    }
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: UTF-8", uee);
                }
            }

            // populate data byte payload
            HashMap<String, BinaryPayload> data = buildPhotoParams();
            if (!data.isEmpty()) {
                writeFilePart(dos, data);
            }

            // close multipart form data after text and file data
            dos.writeBytes("--" + boundary + "--" + "\r\n");

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("securityToken", AppConfig.securityToken);
            jsonObject.put("customer_id", AppUtils.customerId);
            SharedPreferences preferences = ((Profile) this.holder.extra).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
            // The stored password is decrypted only if the key exists; otherwise an empty string
            // is sent. A JSONException is only printed, and whatever fields were put before it are
            // still sent.
            String password = preferences.contains("password") ? AppUtils.decrypt(preferences.getString("password", "")) : "";
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data and hash are both computed from the same JSON string, so they describe identical
        // content.
        String data = AppUtils.encrypt(jsonObject.toString());
        String hash = AppUtils.hashPassword(jsonObject.toString());
        params.put("data", data);
        params.put("hash", hash);
        return params;
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The raw response is passed on unchanged, with a cache entry built from its headers.
            // Any failure there becomes a ParseError, which Volley delivers through deliverError.
            com.android.volley.Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(response, cacheEntry);
        } catch (Exception e) {
            ParseError parseError = new ParseError(e);
            return Response.error(parseError);
        }
    }

    /**
     * Writes a String part
     */
    public final void writeTextPart(DataOutputStream dos, String fieldName, String fieldValue) throws IOException {
        // Each text part is the dash-prefixed boundary line, a Content-Disposition line naming the
        // field, a blank line, then the value, each ended by CRLF. writeBytes keeps only the low
        // eight bits of each char.
        dos.writeBytes("--" + boundary + "\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + "\r\n");
        dos.writeBytes("\r\n");
        dos.writeBytes(fieldValue + "\r\n");
    }

    public final void writeFilePart(DataOutputStream dos, HashMap<String, BinaryPayload> data) throws IOException {
        for (Map.Entry<String, BinaryPayload> entry : data.entrySet()) {
            BinaryPayload dataFile = entry.getValue();
            String key = entry.getKey();
            // The part headers name the field key and the file name and always declare image/jpeg,
            // which matches the JPEG bytes that buildPhotoParams produces.
            dos.writeBytes("--" + boundary + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + dataFile.fileName + "\"\r\n");
            dos.writeBytes("Content-Type: image/jpeg" + "\r\n");
            dos.writeBytes("\r\n");

            ByteArrayInputStream fileInputStream = new ByteArrayInputStream(dataFile.bytes);
            int bytesAvailable = fileInputStream.available();

            // Bytes are copied in chunks of at most 2 MiB (2,097,152). For 3,000,000 bytes the
            // chunks are 2,097,152 and then 902,848; after that nothing is available and read ends
            // the loop. An empty array writes no bytes.
            int maxBufferSize = 1024 * 1024 * 2;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // This CRLF ends the file part before the next boundary line.
            dos.writeBytes("\r\n");
        }
    }

    /**
     * Returns PhotoParams for the request.
     *
     * @return A hashmap of the PhotoParams.
     */
    public final HashMap<String, BinaryPayload> buildPhotoParams() {
        HashMap<String, BinaryPayload> photoParams = new HashMap<>();
        // The name embeds the current time in milliseconds, so each body that is built gets a
        // different file name.
        String filename = "photo_" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = (Bitmap) holder.value;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 90;
        // Lower the JPEG quality until the image is at most 300 KB, or quality 0 has been tried
        while (stream.toByteArray().length / 1024 > 300 && quality >= 0) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        byte[] byteArray = stream.toByteArray();
        BinaryPayload dataPayload = new BinaryPayload();
        dataPayload.fileName = filename;
        dataPayload.bytes = byteArray;
        // The map holds just one entry, under "photo_file", so exactly one file part is written.
        photoParams.put("photo_file", dataPayload);
        return photoParams;
    }
}
