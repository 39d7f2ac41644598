package com.peldavik.securityschool;

/** Test application: prepares ARouter's route cache, then runs the app's own onCreate (which calls ARouter.init). */
public class RoutedTestApplication extends App {
    @Override
    public void onCreate() {
        try {
            ARouterTestSupport.resetStatics();
            ARouterTestSupport.seedRouteCache(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
