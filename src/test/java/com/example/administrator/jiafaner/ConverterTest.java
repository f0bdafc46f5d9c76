package com.example.administrator.jiafaner;

import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.retrofit.MyGsonConverterFactory;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The reply rule of MyGsonResponseBodyConverter that the stub server never answers with (an empty body),
 * reached through the factory that MainApplication installs. The other codes are met by the job tests.
 */
public class ConverterTest {
    private final Converter<ResponseBody, ?> converter = MyGsonConverterFactory.create()
            .responseBodyConverter(new TypeToken<ResultBean<UserBean>>() {}.getType(), new Annotation[0], null);

    @Test
    public void emptyBodyIsAnError() throws IOException {
        try {
            converter.convert(ResponseBody.create(MediaType.parse("application/json"), ""));
            fail("no exception for an empty body");
        } catch (ResultErrorException e) {
            assertEquals("数据错误", e.getMsg());
            assertEquals("1001", e.getCode());
        }
    }
}
