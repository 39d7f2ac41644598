package com.peldavik.securityschool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.AppHost;
import com.peldavik.securityschool.RoutedTestApplication;
import com.peldavik.securityschool.ViewRecorder;
import com.peldavik.securityschool.contract.FeedContract;
import com.peldavik.securityschool.presenter.FeedPresenter;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The request path as the app joins it: presenter, ApiManager, CustomInterceptor, server, callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class RequestPathTest {

    private StandInServer server;
    private ViewRecorder<FeedContract.View> view;
    private FeedPresenter<FeedContract.View> presenter;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        view = new ViewRecorder<>(FeedContract.View.class);
        presenter = new FeedPresenter<>();
        presenter.onAttach(view.view);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadCarriesTheTokenHeaderAndTheCommonParameters() throws Exception {
        String token = server.signIn(42);
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserToken(token);
        prefs.setUserId(42);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});

        presenter.uploadImage(Collections.singletonList(photo.getPath()));
        AppHost.waitUntil("the upload", () -> view.called("uploadImageSuccess"));

        StandInServer.Request call = server.lastCall("/sc/uploader/img");
        assertEquals(token, call.header("token"));
        assertEquals("42", call.params.get("userId"));
        assertEquals(token, call.params.get("token"));
        assertEquals(Collections.singletonList(photo.getName()), call.files);
    }

    @Test
    public void aRefusedCallReachesTheErrorBranch() throws Exception {
        presenter.feed(42, "FAMILY", "手环不亮了", Collections.<String>emptyList());
        AppHost.waitUntil("the refusal", () -> view.called("networkError"));
        assertTrue(!view.called("feedSuccess"));
    }
}
