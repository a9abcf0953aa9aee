/*
 * Reply data of a bind request, carrying the user's bind list.
 */
package com.springgame.sdk.bean;

public class LoginBean {
    public BindListBean bind_list;
}
