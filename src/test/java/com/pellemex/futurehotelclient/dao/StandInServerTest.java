package com.pellemex.futurehotelclient.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellemex.base.model.BonusModel;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.RecoderModel;
import com.pellemex.base.model.UserCenterModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The DAOs against the running stand-in server, for the rules the screens rest on (demo account of stubs/data/server.json). */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private static final String PHONE = "13800000001", PASSWORD = "123456";

    /** Holds what a callback got; await runs the main looper until it came. */
    static class Result<T> implements ApiCallback<T> {
        T model;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T model) {
            this.model = model;
            done = true;
        }

        @Override
        public void onFailure(String msg) {
            failure = String.valueOf(msg);
            done = true;
        }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("no callback within 10 s", done);
            return this;
        }
    }

    @Before
    public void signIn() throws InterruptedException {
        StubServer.ensureRunning();
        UserSession.user = null;
        Result<UserModel> login = new Result<>();
        UserApi.login(PHONE, PASSWORD, login);
        login.await();
    }

    @Test
    public void sessionIsKeptAfterLoginAndItsTokenUsed() throws InterruptedException {
        assertEquals(PHONE, UserSession.user.phone_Number);
        assertEquals("e10adc3949ba59abbe56e057f20f883e", UserSession.user.user_Pwd);
        Result<UserCenterModel> center = new Result<>();
        MeDao.getUserCenter(UserSession.user.user_Id, center);
        assertEquals("演示用户", center.await().model.getData().getUserNickName());

        UserSession.user.token = "stale";
        Result<UserCenterModel> refused = new Result<>();
        MeDao.getUserCenter(UserSession.user.user_Id, refused);
        assertTrue(refused.await().failure.contains("401"));
    }

    @Test
    public void refusedLoginReachesTheFailureHandler() throws InterruptedException {
        UserSession.user = null;
        Result<UserModel> refused = new Result<>();
        UserApi.login(PHONE, "wrong", refused);
        assertTrue(refused.await().failure.contains("401"));
        assertNull(UserSession.user);
    }

    @Test
    public void recordsComeInPagesThatEnd() throws InterruptedException {
        Result<RecoderModel> first = new Result<>();
        WalletApi.getRecords("" + UserSession.user.user_Id, "", first);
        RecoderModel.DataBean page1 = first.await().model.data;
        assertEquals(1, page1.pageInfo.pageIndex);
        assertEquals(10, page1.list.size());
        assertTrue(page1.pageInfo.pageCount >= 2);

        Result<RecoderModel> last = new Result<>();
        WalletApi.getRecords("" + UserSession.user.user_Id, "{\"pageIndex\":" + page1.pageInfo.pageCount + "}", last);
        RecoderModel.DataBean pageN = last.await().model.data;
        assertEquals(page1.pageInfo.pageCount, pageN.pageInfo.pageIndex);
        assertTrue(pageN.list.size() >= 1 && pageN.list.size() <= 10);
    }

    @Test
    public void withdrawalIsCheckedAgainstTheBalance() throws InterruptedException {
        String userId = "" + UserSession.user.user_Id;
        assertNull(bind(userId).failure);
        int balance = bonus(userId);

        Result<DataModel> over = new Result<>();
        WalletApi.withdraw(userId, 84, "" + (balance + 1), over);
        assertNotNull(over.await().failure);
        assertEquals(balance, bonus(userId));

        Result<DataModel> within = new Result<>();
        WalletApi.withdraw(userId, 84, "5", within);
        assertNull(within.await().failure);
        assertEquals(balance - 5, bonus(userId));
    }

    private static Result<DataModel> bind(String userId) throws InterruptedException {
        Result<DataModel> bound = new Result<>();
        WalletApi.bindAccount(userId, 84, "demo@pay.example", "", "", bound);
        return bound.await();
    }

    private static int bonus(String userId) throws InterruptedException {
        Result<BonusModel> bonus = new Result<>();
        WalletApi.getBonus(userId, bonus);
        return bonus.await().model.data;
    }
}
