/*
 * Retrofit converter factory that turns a response body into a JSON object of the exact requested
 * type, or into raw text. It declines every other type so that later factories can handle it.
 */
package com.evrovo.framework.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 接口返回JSON对象：org.json的JSONObject(JsonResponseBodyConverter)、Gson的JsonObject、fastjson的JSONObject，
 * 也可以是字符串
 */
public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    private JsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are matched with ==, so only these exact classes match; a subclass or a generic
        // type falls through to null.
        if (type == org.json.JSONObject.class) {
            return new JsonResponseBodyConverter<org.json.JSONObject>();
        }
        if (type == com.google.gson.JsonObject.class) {
            return new Converter<ResponseBody, com.google.gson.JsonObject>() {
                @Override
                public com.google.gson.JsonObject convert(ResponseBody value) throws IOException {
                    try {
                        // Reads the whole body as text. getAsJsonObject throws when the body is
                        // valid JSON but not an object.
                        return com.google.gson.JsonParser.parseString(value.string()).getAsJsonObject();
                    } catch (RuntimeException e) {
                        // Parse errors are rethrown as IOException, the only checked exception
                        // convert declares.
                        throw new IOException(e);
                    }
                }
            };
        }
        if (type == com.alibaba.fastjson.JSONObject.class) {
            return new Converter<ResponseBody, com.alibaba.fastjson.JSONObject>() {
                @Override
                public com.alibaba.fastjson.JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        return com.alibaba.fastjson.JSON.parseObject(value.string());
                    } catch (RuntimeException e) {
                        throw new IOException(e);
                    }
                }
            };
        }
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        // Null tells Retrofit that this factory cannot convert the type, so Retrofit asks the next
        // registered factory.
        return null;
    }
}
