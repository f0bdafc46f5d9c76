package com.example.administrator.jiafaner;

import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.retrofit.MyGsonConverterFactory;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The reply rules of MyGsonResponseBodyConverter, reached through the factory that MainApplication installs. */
public class ConverterTest {
    private final Converter<ResponseBody, ?> converter = MyGsonConverterFactory.create()
            .responseBodyConverter(new TypeToken<ResultBean<UserBean>>() {}.getType(), new Annotation[0], null);

    private Object convert(String json) throws IOException {
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    private IOException failure(String json) {
        try {
            convert(json);
        } catch (IOException e) {
            return e;
        }
        fail("no exception for " + json);
        return null;
    }

    @Test
    public void code200GivesTheTypedBean() throws IOException {
        ResultBean<?> result = (ResultBean<?>) convert("{\"code\":\"200\",\"info\":\"ok\",\"data\":{\"uid\":\"42\"}}");
        assertEquals("42", ((UserBean) result.getData()).getUid());
    }

    @Test
    public void code203SplitsNoDataFromHeadPicture() {
        assertTrue(failure("{\"code\":\"203\",\"info\":\"none\",\"data\":\"\"}") instanceof NoDataException);
        ResultErrorException head = (ResultErrorException) failure(
                "{\"code\":\"203\",\"info\":\"exists\",\"data\":{\"headpic\":\"upload/head/1.jpg\"}}");
        assertEquals("upload/head/1.jpg", head.getMsg());
        assertEquals("203", head.getCode());
    }

    @Test
    public void otherCodesAndEmptyBodiesAreErrors() {
        ResultErrorException other = (ResultErrorException) failure("{\"code\":\"402\",\"info\":\"密码错误\",\"data\":\"\"}");
        assertEquals("密码错误", other.getMsg());
        assertEquals("402", other.getCode());
        ResultErrorException empty = (ResultErrorException) failure("");
        assertEquals("数据错误", empty.getMsg());
        assertEquals("1001", empty.getCode());
    }
}
