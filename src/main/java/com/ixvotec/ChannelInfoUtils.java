/*
 * Resolves channel identifiers and caches them through SharePreferenceHelper. getChannelId and
 * getChildChannelId use the same fallback chain: the stored preference, then the first line of an
 * asset file, then a constant on IxvoTecSDK, then a hard default. The chosen value is written
 * back, so later calls stop at the preference. getOriginaChannel instead reads CHANNELID from an
 * INI-style asset and caches it under its own key. The getters and setters that are synchronized
 * share the class lock; getOriginaChannel does not take it.
 */
package com.ixvotec;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.base.util.IniResolver;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.ixvotec.internalpush.utils.SharePreferenceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelInfoUtils
{

    /**
     * Preference key for the value from cmplaysdkcfg.dat, kept apart from key_channel_id so the
     * two sources never overwrite each other.
     */
    private static final String ORIGINAL_CHANNEL = "original_channel";
    private ChannelInfoUtils()
    {

    }

    /**
     * Get and save channel id
     */
    public synchronized static String getChannelId(Context context)
    {
        // An empty stored string counts as missing, so the asset and fallback chain runs again.
        // For example, if the first line of assets/cn is "  abc  ", "abc" is returned and saved.
        String channel = SharePreferenceHelper.getString("key_channel_id", "");
        CMLog.d("CampaignTrack", "ChannelInfoUtils.getChannelId  channel of SharePreference:" + channel);
        if (TextUtils.isEmpty(channel))
        {
            // Read channel id from assets/cn
            channel = readAssetsFileLineString(context, "cn");
            CMLog.d("CampaignTrack", "ChannelInfoUtils.getChannelId  channel of Assets cn file:" + channel);
            if (TextUtils.isEmpty(channel))
            {
                if(!TextUtils.isEmpty(IxvoTecSDK.KINFOC_CHANNELID)){
                    channel=IxvoTecSDK.KINFOC_CHANNELID;
                }else {
                    //Set default value
                    channel = "gp";
                }
            }
            // Saved whether it came from the asset, the SDK constant or the default "gp", so a
            // later change to the asset has no effect once a value is stored.
            setChannelId(channel);
        }
        CMLog.d("CampaignTrack", "ChannelInfoUtils.getChannelId  channel of final:" + channel);
        return channel;
    }

    public synchronized static String getChildChannelId(Context context)
    {

        String childChannel = SharePreferenceHelper.getString("key_app_child_channel_id", "");

        CMLog.d("CampaignTrack", "ChannelInfoUtils.getChildChannelId  childChannel of SharePreference:" + childChannel);
        if (TextUtils.isEmpty(childChannel))
        {
            // The same chain as getChannelId, but it uses asset cn2,
            // IxvoTecSDK.KINFOC_CHILD_CHANNELID, the default "0" and its own preference key.
            childChannel = readAssetsFileLineString(context, "cn2");

            CMLog.d("CampaignTrack", "ChannelInfoUtils.getChildChannelId  childChannel of Assets cn2 file:" + childChannel);
            if (TextUtils.isEmpty(childChannel))
            {
                if(!TextUtils.isEmpty(IxvoTecSDK.KINFOC_CHILD_CHANNELID)){
                    childChannel=IxvoTecSDK.KINFOC_CHILD_CHANNELID;
                }else {
                    //Set default value
                    childChannel = "0";
                }

            }
            setChildChannelId(childChannel);
        }

        CMLog.d("CampaignTrack", "ChannelInfoUtils.getChildChannelId  childChannel of final:" + childChannel);
        return childChannel;
    }


    public static String getOriginaChannel(Context context) {
        // Unlike the other getters, it initializes the helper with the given context before
        // reading.
        SharePreferenceHelper.init(context);
        String channel = SharePreferenceHelper.getString(ORIGINAL_CHANNEL, "");
        // An empty cached value leads to a reread of the asset on every call. If the asset is
        // missing or unreadable, the IOException is printed and "" is returned without being
        // saved.
        if (TextUtils.isEmpty(channel)) {
            channel = "";
            IniResolver ir = new IniResolver ();
            AssetManager am = context.getAssets();
            InputStream is = null;
            InputStreamReader ins = null;
            try {
                is = am.open("cmplaysdkcfg.dat");
                ins = new InputStreamReader(is, "utf-8");
                ir.load(ins);
                // Takes the CHANNELID entry of the common section and caches it before returning.
                channel = ir.getStringValue("common","CHANNELID") ;
                SharePreferenceHelper.setString(ORIGINAL_CHANNEL,channel);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return channel;
    }

    /**
     * Returns the trimmed first line of the named asset, or null when there is no AssetManager,
     * the file cannot be opened or read, or the file is empty, because readLine gives null at end
     * of stream.
     */
    private static String readAssetsFileLineString(Context context, String fileName)
    {
        String channel = null;

        try
        {
            AssetManager assetManager = context.getAssets();
            if (assetManager == null)
            {
                return channel;
            }

            InputStream is = assetManager.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try
            {
                // Only the first line of the file is used
                channel = br.readLine();
                // A line of only spaces is trimmed to "", which callers also treat as missing.
                if (!TextUtils.isEmpty(channel))
                {
                    channel = channel.trim();
                }
            }
            finally
            {
                br.close();
            }
        }
        catch (Exception ex)
        {
            // Also resets a line that was already read if closing the reader throws, so any
            // failure reports null.
            channel = null;
        }

        return channel;
    }

    /**
     * Stores the value as given; the getters treat an empty stored value as missing.
     */
    public synchronized static void setChannelId(String channelid)
    {
        SharePreferenceHelper.setString("key_channel_id", channelid);
    }

    public synchronized static void setChildChannelId(String childChannel)
    {
        SharePreferenceHelper.setString("key_app_child_channel_id", childChannel);
    }
}
