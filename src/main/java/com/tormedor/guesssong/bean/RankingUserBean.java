package com.tormedor.guesssong.bean;

/**
 * One ranking row; every field, index and money included, is kept as a string.
 */
public class RankingUserBean {

    //头像
    public String url;
    //用户名
    public String username;
    //奖额
    public String money;
    //奖排名
    public String index;
}
