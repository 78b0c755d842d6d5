package com.ellavio.secureparatransit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ellavio.secureparatransit.Utils.UserSessionManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.DispatchStub;

/** starts the dispatch stand-in of stubs/ and stores the session that its driver has after logging in **/
public abstract class DispatchStubRunner {
    protected DispatchStub stub;
    protected DispatchStub.Driver driver;
    protected Application app;

    @Before
    public void startStubAndLogin() throws Exception {
        stub = DispatchStub.start(0, "stubs/dispatch.txt");
        app = RuntimeEnvironment.getApplication();
        login("jdoe");
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** what the login (not part of this code) stores **/
    protected void login(String username) {
        driver = stub.driver(username);
        UserSessionManager us = new UserSessionManager();
        us.setmsg(app, "domain", "localhost:" + stub.port());
        us.setmsg(app, "drv_code", driver.id);
        us.setmsg(app, "username", driver.username);
        us.setmsg(app, "password", driver.password);
        us.setmsg(app, "fname", driver.fname);
        us.setmsg(app, "lname", driver.lname);
    }

    /** idles the main looper, where loopj answers, until done holds **/
    protected void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
