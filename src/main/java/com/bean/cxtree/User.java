/*
 * Process-wide holder of the signed-in user, created lazily under a class lock. Its text fields
 * start as empty strings rather than null, and isLogin starts false.
 */
package com.bean.cxtree;

/**
 * 当前登录用户
 */
public class User {
	private static User user;

	public String id = "";
	public String nickname = "";
	public String user_img = "";
	public String tel = "";
	public boolean isLogin;

	public static synchronized User getIntence() {
		if (user == null) {
			user = new User();
		}
		return user;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}
