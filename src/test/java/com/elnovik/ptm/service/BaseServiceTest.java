/*
 * Parses server JSON into Response and ListResultResponse beans, checking that unknown fields are
 * tolerated and that an empty reply gives null.
 */
package com.elnovik.ptm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnovik.ptm.bean.ListResultResponse;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server replies turned into beans: {status,msg,body} and {code,aaData} with extra fields. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    /**
     * Public static with public fields, so Jackson can instantiate it and set fields without
     * accessors.
     */
    public static class Item {
        public int id;
        public String name;
    }

    @Test
    public void repliesBecomeResponseBeansAndAnEmptyReplyNull() throws Exception {
        // The "unknown" field in body must not make parsing fail.
        Response<Item> ok = BaseService.json2HttpContentResult(
                "{\"status\":true,\"msg\":\"ok\",\"body\":{\"id\":3,\"name\":\"a\",\"unknown\":1}}",
                new TypeReference<Response<Item>>() {});
        assertTrue(ok.isStatus());
        assertEquals("ok", ok.getMsg());
        assertEquals(3, ok.getBody().id);
        assertEquals("a", ok.getBody().name);

        Response<Item> failed = BaseService.json2HttpContentResult("{\"status\":false,\"msg\":\"NOT_LOGIN\"}",
                new TypeReference<Response<Item>>() {});
        assertFalse(failed.isStatus());
        assertEquals("NOT_LOGIN", failed.getMsg());
        assertNull(failed.getBody());

        // An empty string yields null instead of throwing.
        assertNull(BaseService.json2HttpContentResult("", new TypeReference<Response<Item>>() {}));
    }

    @Test
    public void listRepliesBecomeListResultResponses() throws Exception {
        // sEcho is null and iTotalRecords is set, but only code and the aaData entries are
        // checked.
        ListResultResponse<Item> list = JsonUtil.node2pojo(JsonUtil.json2node(
                "{\"code\":1,\"iTotalRecords\":2,\"sEcho\":null,\"aaData\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]}"),
                new TypeReference<ListResultResponse<Item>>() {});
        assertEquals(1, list.getCode());
        assertEquals(2, list.getAaData().size());
        assertEquals("b", list.getAaData().get(1).name);
    }
}
