/*
 * Round-trip tests of the app's request classes against a Backend server that is started before
 * each test and stopped after it. Each test builds a request and sends it with send, which blocks
 * until the request's listener reports success or error. The test then parses createResponse()
 * into beans and checks the values the server returned. The login tests first get a uid with
 * requireUid and store it in AppPrefs. They then register a phone number and log in with the SMS
 * code the Backend reports for that number.
 */
package com.app.lib.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.xs.lib.core.bean.ConfigParam;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.GNewsListParam;
import com.xs.lib.core.bean.PosterList;
import com.xs.lib.core.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each of the app's hosts answers a request of the app's own classes through RequestManager, and
 * the answer parses into the app's beans.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Each test gets a new server, so no server state from one test reaches the next.
        backend = new Backend();
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Sends the request and waits for its listener, which runs on the request's worker thread. */
    private static boolean send(BaseRequest request) throws InterruptedException {
        // The queue hands the outcome from the request's worker thread to the test thread: true
        // from onResponse, false from onResponseError.
        final BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        // The listener is added before send, so an answer that comes back at once still has
        // someone to receive it.
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest r) {
                result.add(true);
            }

            @Override
            public void onResponseError(BaseRequest r) {
                result.add(false);
            }
        });
        request.send();
        // poll returns null if no answer arrives within 30 s. The assertion turns that into a "no
        // answer" failure instead of a NullPointerException when null is unboxed on return.
        Boolean ok = result.poll(30, TimeUnit.SECONDS);
        assertNotNull("no answer", ok);
        return ok;
    }

    private String requireUid() throws InterruptedException {
        // The uid is parsed from the RequireResp and stored in AppPrefs before the phone and login
        // requests. The first login test then expects the server to report it as olduid.
        RequireReq require = new RequireReq("101");
        assertTrue(send(require));
        String uid = ((RequireResp) require.createResponse()).parseUserRequire().uid;
        AppPrefs.getInstance().setUid(uid);
        return uid;
    }

    @Test
    public void loginWithTheSmsCodeGivesALoginIdForThisUser() throws Exception {
        String uid = requireUid();
        PhoneReq phone = new PhoneReq();
        phone.phone = "13900000001";
        assertTrue(send(phone));

        LoginRequest login = new LoginRequest();
        login.phone = "13900000001";
        // The code is the one the Backend holds for this number, which is why the PhoneReq above
        // must succeed first.
        login.code = backend.smsCode("13900000001");
        assertTrue(send(login));
        LoginResp.Result result = ((LoginResp) login.createResponse()).parseResult();
        assertFalse(result.loginid.isEmpty());
        assertEquals(uid, result.olduid);
    }

    @Test
    public void loginWithAWrongCodeEndsInErrorWithCode21() throws Exception {
        requireUid();
        PhoneReq phone = new PhoneReq();
        phone.phone = "13900000002";
        assertTrue(send(phone));

        LoginRequest login = new LoginRequest();
        login.phone = "13900000002";
        // Picks a code that cannot match: "1111" when the real code is "0000", and "0000"
        // otherwise.
        login.code = backend.smsCode("13900000002").equals("0000") ? "1111" : "0000";
        assertFalse(send(login));
        // A failed request still has a response whose result code can be read. For a wrong code,
        // the server answers 21.
        assertEquals(21, login.createResponse().getResultCode());
    }

    @Test
    public void productHostSendsTheConfig() throws Exception {
        ConfigParamReq req = new ConfigParamReq();
        assertTrue(send(req));
        ConfigParam config = ((ConfigParamResp) req.createResponse()).parseConfigParam();
        assertEquals("4000000000", config.getHot400());
        assertEquals("http://cdnpic.service.example/info/", config.getInfo());
    }

    @Test
    public void infoHostSendsTheNewsList() throws Exception {
        NewsListReq req = new NewsListReq();
        req.param = new GNewsListParam();
        assertTrue(send(req));
        NewsListResp.NewsResult result = ((NewsListResp) req.createResponse()).parseResult();
        // The list has three items, and the first item's iid, 100003, matches maxiid given as a
        // string.
        assertEquals(3, result.getInfolist().size());
        assertEquals(100003L, result.getInfolist().get(0).getIid());
        assertEquals("100003", result.getMaxiid());
    }

    @Test
    public void forumHostListsAModulesPostsNewestFirst() throws Exception {
        PosterListReq req = new PosterListReq();
        req.param = new PosterListReq.PostListParam();
        req.param.mid = "1";
        // mid, si and ei are all strings. With this range the module returns two posts, the one
        // with idx 2 first.
        req.param.si = "999999999";
        req.param.ei = "1";
        assertTrue(send(req));
        List<PosterList> pl = ((PosterListResp) req.createResponse()).parseResult().getPl();
        assertEquals(2, pl.size());
        assertEquals(2, pl.get(0).getIdx());
        assertEquals("10000002", pl.get(1).getU());
    }

    @Test
    public void courseHostSendsTheCourseLists() throws Exception {
        AppPrefs.CourseTimes times = AppPrefs.getInstance().getCourseTimes();
        CourseReq req = new CourseReq();
        req.param = new CourseReq.CourseParam();
        // The three values are the CourseTimes stored in AppPrefs, sent as tut, cut and mut.
        req.param.tut = times.teacherTime;
        req.param.cut = times.courseListTime;
        req.param.mut = times.musicListTime;
        assertTrue(send(req));
        CourseResult result = ((CourseResp) req.createResponse()).parseCourse();
        assertEquals("30001", result.cl.get(0).id);
        assertEquals("60001", result.tl.get(0).id);
        assertEquals("70001", result.ml.get(0).mid);
        // assign.c holds several ids joined by commas.
        assertEquals("30001,30002,30003", result.assign.c);
    }

    @Test
    public void mallHostSendsAClassificationsGoods() throws Exception {
        GetGoodsListReq req = new GetGoodsListReq();
        assertTrue(send(req));
        // No param is set; the server answers with two goods.
        assertEquals(2, ((GetGoodsListResp) req.createResponse()).parseResult().gl.size());
    }
}
