/*
 * Tests how ChannelInfoUtils picks channel and child channel ids from a stored value, the static
 * IxvoTecSDK fields or defaults, and the original channel from stored or bundled data. setUp
 * clears the static fields, which would otherwise carry over between tests.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvotec.internalpush.IxvoTecSDK;
import com.ixvotec.internalpush.utils.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoUtilsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // SharePreferenceHelper must be initialised before any get or set below.
        SharePreferenceHelper.init(ctx);
        IxvoTecSDK.KINFOC_CHANNELID = null;
        IxvoTecSDK.KINFOC_CHILD_CHANNELID = null;
    }

    /** J25: original channel from cmplaysdkcfg.dat, channel ids set by the host. */
    @Test
    public void channelIds() {
        assertEquals("200001", ChannelInfoUtils.getOriginaChannel(ctx));
        ChannelInfoUtils.setChannelId("hw");
        ChannelInfoUtils.setChildChannelId("12");
        assertEquals("hw", ChannelInfoUtils.getChannelId(ctx));
        assertEquals("12", ChannelInfoUtils.getChildChannelId(ctx));
    }

    /** Order: stored value, (assets cn/cn2 are absent in the build), SDK value, default; the first pick is kept. */
    @Test
    public void channelIdOrder() {
        // With nothing set, the defaults are "gp" and "0".
        assertEquals("gp", ChannelInfoUtils.getChannelId(ctx));
        assertEquals("0", ChannelInfoUtils.getChildChannelId(ctx));
        // Stored empty strings count as absent, so the SDK fields are used.
        ChannelInfoUtils.setChannelId("");
        ChannelInfoUtils.setChildChannelId("");
        IxvoTecSDK.KINFOC_CHANNELID = "sdk";
        IxvoTecSDK.KINFOC_CHILD_CHANNELID = "5";
        assertEquals("sdk", ChannelInfoUtils.getChannelId(ctx));
        assertEquals("5", ChannelInfoUtils.getChildChannelId(ctx));
        // The SDK field changes after the first pick, but the picked value stays.
        IxvoTecSDK.KINFOC_CHANNELID = "other";
        assertEquals("sdk", ChannelInfoUtils.getChannelId(ctx));
        // A stored original channel takes the place of the bundled one.
        SharePreferenceHelper.setString("original_channel", "stored");
        assertEquals("stored", ChannelInfoUtils.getOriginaChannel(ctx));
    }
}
