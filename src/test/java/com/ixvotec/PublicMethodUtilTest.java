/*
 * Exercises the PublicMethodUtil singleton under Robolectric. First it checks the default platform
 * and the empty-string results given before any delegate is set. Then it checks the values and
 * side effects that pass through a dynamic-proxy IPublicMethod and an info listener. Last, it
 * fires the three exit and expire listeners through their public fields. setUp clears the static
 * mInstance by reflection, so each test begins with a new instance instead of one holding an
 * earlier test's platform, proxy or listeners.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class PublicMethodUtilTest {
    /**
     * Backing store for the proxy's getOrderId and saveOrderId, so a change made through the util
     * shows up as a change to this field.
     */
    private String order = "o-1";
    private boolean exited;

    @Before
    public void setUp() throws Exception {
        Field f = PublicMethodUtil.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // Writing null to the static field makes the next getInst() build a new instance.
        f.set(null, null);
    }

    /** J27: platform code, data through the registered interfaces ("" without), game exit, listeners. */
    @Test
    public void publicMethods() {
        PublicMethodUtil u = PublicMethodUtil.getInst();
        assertSame(u, PublicMethodUtil.getInst());
        assertEquals(0, u.getCurrentPlatform());
        u.setCurrentPlatform(PublicMethodUtil.PLATFORM_YYB);
        // Reading through getInst() again shows the platform is kept on the shared singleton;
        // PLATFORM_YYB is 7.
        assertEquals(7, PublicMethodUtil.getInst().getCurrentPlatform());
        // With no IPublicMethod or listener registered, each getter falls back to the empty
        // string, and cleanOrderId returns without throwing.
        assertEquals("", u.getUserData());
        assertEquals("", u.getOrderId());
        assertEquals("", u.getYYBInfo());
        u.cleanOrderId();

        // The proxy answers only the four methods this test expects; any other delegate call
        // throws UnsupportedOperationException naming the method, which fails the test.
        u.setiPublicMethod((PublicMethodUtil.IPublicMethod) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PublicMethodUtil.IPublicMethod.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getUserData": return "lv=9";
                        case "getOrderId": return order;
                        case "saveOrderId": order = (String) a[0]; return null;
                        case "onGameExit": exited = true; return null;
                        default: throw new UnsupportedOperationException(m.getName());
                    }
                }));
        u.setListener(() -> "yyb");
        assertEquals("lv=9", u.getUserData());
        assertEquals("o-1", u.getOrderId());
        assertEquals("yyb", u.getYYBInfo());
        // The proxy's order can only change through saveOrderId, so getOrderId then returning ""
        // shows that cleanOrderId saved an empty order id.
        u.cleanOrderId();
        assertEquals("", u.getOrderId());
        u.onGameExit();
        assertTrue(exited);

        // One-element array slots let the lambdas record their calls, because captured locals must
        // be effectively final.
        boolean[] heard = new boolean[3];
        u.setSWTExitListener(() -> heard[0] = true);
        u.setYDExitListener(() -> heard[1] = true);
        u.setTencentExpireListener(() -> heard[2] = true);
        // Calling the listeners through the public fields checks that each setter stored into the
        // field named for it.
        PublicMethodUtil.getInst().mSWTListener.onSWTExit();
        PublicMethodUtil.getInst().mYDListener.onYDExit();
        PublicMethodUtil.getInst().mExipreListener.onTencentExipre();
        assertTrue(heard[0] && heard[1] && heard[2]);
    }
}
