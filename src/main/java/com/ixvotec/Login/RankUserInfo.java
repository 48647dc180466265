package com.ixvotec.Login;

/**
 * One entry of a ranking list.
 */
public class RankUserInfo {
    public String fbid;
    public String nickname;
    public int star;
    public int score;
    public int level;
    public int crown;
    public String pic;
}
