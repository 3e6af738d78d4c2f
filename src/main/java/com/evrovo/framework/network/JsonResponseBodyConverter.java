/*
 * Retrofit converter that reads the whole response body as a string and returns it as an org.json
 * JSONObject cast to T.
 */
package com.evrovo.framework.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    JsonResponseBodyConverter() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody value)
            throws IOException {
        try {
            // Malformed JSON gives a null result instead of an exception.
            return (T) new JSONObject(value.string());
        } catch (JSONException e) {
            return null;
        }
    }
}
