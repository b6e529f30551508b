/*
 * Turns a response body into an object of the Type it was built with. The body is read fully as a
 * UTF-8 string, then fastjson parses that string into the target type.
 */
package com.telnenor.news.network.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException {

        // Closing the buffered source in finally also closes the body's underlying source, even
        // when reading throws.
        BufferedSource bufferedSource = Okio.buffer(body.source());
        String body_string;
        try {
            body_string = bufferedSource.readUtf8();
        } finally {
            bufferedSource.close();
        }
        // Parsing runs after the stream is closed, so a parse error leaves nothing open.
        return JSON.parseObject(body_string, type);
    }
}
