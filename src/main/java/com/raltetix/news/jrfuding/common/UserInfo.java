/*
 * Holds the logged-in user's details in memory and mirrors the login fields and up to three bound
 * account records in the private preferences file named PrefsFile. The constructor loads those
 * values; setLoginInfo and clearLoginInfo write or remove the login keys; setSina, setTencent and
 * setRenRen write or remove one account's four keys. Each of these commits to the file before
 * updating the fields. Every other setter changes memory only, so those values last only as long
 * as the object, and loader and writers stay in step only while their repeated key strings match.
 */
package com.raltetix.news.jrfuding.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 这里描述一个登录用户的信息
 */
public class UserInfo{
	/**
	 * Every preference read and write goes through this context, so after setContext later commits
	 * use the new one.
	 */
	private Context mContext;
    /**
     * -1 marks no logged-in user: it is the field default, the constructor's fallback and the
     * value clearLoginInfo restores.
     */
    private long mUserId=-1;
    private String mSessionId;
    private String mUserName;
    private String mPassword;
    //other
    private String mRealName;
    /**
     * A Boolean wrapper that stays null until setSex is called, since nothing loads it from the
     * file.
     */
    private Boolean mSex;
    private String mTel;
    private String mEmail;
    private String mAddress;
    /**
     * Each binding stays null unless its account key exists in the file at construction or a
     * setter stores one.
     */
    private BindInfo mSina;
    private BindInfo mTencent;
    private BindInfo mRenRen;
    
    public UserInfo(Context context){
    	mContext = context;
    	//读取本地的用户信息
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		// Missing keys fall back to -1 or empty strings, so a fresh install yields a user with id
		// -1 and an empty name and session.
		this.mUserId = settings.getLong("PREF_KEY_USERCODE", -1);
		this.mUserName = settings.getString( "PREF_KEY_USERNAME", "" );
		this.mPassword = settings.getString( "PREF_KEY_PASSWORD", "" );
		this.mSessionId = settings.getString( "PREFS_KEY_SESSION", "" );
		// Only the account key's presence decides whether a BindInfo is built; any of its other
		// three keys that are missing come back as empty strings.
		if(settings.contains("PREF_KEY_SINA_ACCOUNT")) {
			mSina = new BindInfo(settings.getString( "PREF_KEY_SINA_ACCESSTOKEN", "" ),
				settings.getString( "PREF_KEY_SINA_ACCOUNT", "" ),
				settings.getString( "PREF_KEY_SINA_EXPIRES", "" ),
				settings.getString( "PREF_KEY_SINA_REGISTERTIME", "" ));
		}
		if(settings.contains("PREF_KEY_TENCENT_ACCOUNT")) {
			mTencent = new BindInfo(settings.getString( "PREF_KEY_TENCENT_ACCESSTOKEN", "" ),
				settings.getString( "PREF_KEY_TENCENT_ACCOUNT", "" ),
				settings.getString( "PREF_KEY_TENCENT_EXPIRES", "" ),
				settings.getString( "PREF_KEY_TENCENT_REGISTERTIME", "" ));
		}
		if(settings.contains("PREF_KEY_RENREN_ACCOUNT")) {
			mRenRen = new BindInfo(settings.getString( "PREF_KEY_RENREN_ACCESSTOKEN", "" ),
				settings.getString( "PREF_KEY_RENREN_ACCOUNT", "" ),
				settings.getString( "PREF_KEY_RENREN_EXPIRES", "" ),
				settings.getString( "PREF_KEY_RENREN_REGISTERTIME", "" ));
		}
    }
	
	public void setLoginInfo(String username, String password, long userId, String sessionId) {
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong( "PREF_KEY_USERCODE", userId );
		editor.putString( "PREF_KEY_USERNAME", username);
		// the password is kept for this run only: nothing reads it back from the file
		editor.remove( "PREF_KEY_PASSWORD");
		editor.putString( "PREFS_KEY_SESSION", sessionId);
		// commit writes synchronously, so the file is updated before the in-memory fields change
		// below.
		editor.commit();
		mUserName = username;
		mPassword = password;
		mUserId = userId;
		mSessionId = sessionId;
	}
	
	/**
	 * Removes only the four login keys; bound accounts stay in the file and in memory, and mEmail,
	 * mAddress and mSex keep their values.
	 */
	public void clearLoginInfo() {
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("PREF_KEY_USERCODE" );
		editor.remove("PREF_KEY_USERNAME");
		editor.remove("PREF_KEY_PASSWORD");
		editor.remove("PREFS_KEY_SESSION");
		editor.commit();
		
		// mTel and mRealName are reset to empty strings, not null, although they start out null
		// before any setter runs.
		this.mTel = "";
		this.mRealName = "";
		this.mUserName = "";
		this.mPassword = "";
		this.mUserId = -1;
		this.mSessionId = "";
	}
	
	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public long getUserId() {
		return mUserId;
	}

	/**
	 * Like the other plain setters, this changes memory only; the stored id keeps its old value
	 * until setLoginInfo or clearLoginInfo runs, and a new UserInfo will read that stored value.
	 */
	public void setUserId(long userId) {
		this.mUserId = userId;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		this.mRealName = realName;
	}

	public Boolean getSex() {
		return mSex;
	}

	public void setSex(Boolean sex) {
		this.mSex = sex;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String tel) {
		this.mTel = tel;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}
	
	/**
	 * A plain holder for one bound account's four strings; the expiry and registration time are
	 * kept as text and never parsed here.
	 */
	public static class BindInfo {
		public BindInfo(String accessToken, String account, String expires_in, String registertime) {
			this.accessToken = accessToken;
			this.account = account;
			this.expires_in = expires_in;
			this.registertime = registertime;
		}
		
		public String getAccessToken() {
			return accessToken;
		}
		
		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}

		public String getRegistertime() {
			return registertime;
		}

		public void setRegistertime(String registertime) {
			this.registertime = registertime;
		}

		private String accessToken;
		private String account;
		private String expires_in;
		private String registertime;
	}
	
	public BindInfo getSina() {
		return mSina;
	}

	/**
	 * Null removes all four of this account's keys; otherwise all four are written from the
	 * object's private fields, which the enclosing class can read directly. Passing null as a
	 * value to putString acts like remove, so a BindInfo with a null account leaves no account
	 * key, and the constructor will not rebuild it next time.
	 */
	public void setSina(BindInfo sina) {
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		if(sina==null) {
			editor.remove("PREF_KEY_SINA_ACCOUNT");
			editor.remove("PREF_KEY_SINA_ACCESSTOKEN");
			editor.remove("PREF_KEY_SINA_EXPIRES");
			editor.remove("PREF_KEY_SINA_REGISTERTIME");
		} else {
			editor.putString("PREF_KEY_SINA_ACCOUNT", sina.account);
			editor.putString("PREF_KEY_SINA_ACCESSTOKEN", sina.accessToken);
			editor.putString("PREF_KEY_SINA_EXPIRES", sina.expires_in);
			editor.putString("PREF_KEY_SINA_REGISTERTIME", sina.registertime);
		}
		editor.commit();
		this.mSina = sina;
	}

	public BindInfo getTencent() {
		return mTencent;
	}

	/**
	 * Same write-through pattern as setSina, using the TENCENT keys.
	 */
	public void setTencent(BindInfo tencent) {
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		if(tencent==null) {
			editor.remove("PREF_KEY_TENCENT_ACCOUNT");
			editor.remove("PREF_KEY_TENCENT_ACCESSTOKEN");
			editor.remove("PREF_KEY_TENCENT_EXPIRES");
			editor.remove("PREF_KEY_TENCENT_REGISTERTIME");
		} else {
			editor.putString("PREF_KEY_TENCENT_ACCOUNT", tencent.account);
			editor.putString("PREF_KEY_TENCENT_ACCESSTOKEN", tencent.accessToken);
			editor.putString("PREF_KEY_TENCENT_EXPIRES", tencent.expires_in);
			editor.putString("PREF_KEY_TENCENT_REGISTERTIME", tencent.registertime);
		}
		editor.commit();
		this.mTencent = tencent;
	}

	public BindInfo getRenRen() {
		return mRenRen;
	}

	/**
	 * Same pattern again with the RENREN keys; the commit comes before the field is set, so the
	 * file and memory agree once the call returns.
	 */
	public void setRenRen(BindInfo renRen) {
		SharedPreferences settings = mContext.getSharedPreferences( "PrefsFile", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		if(renRen==null) {
			editor.remove("PREF_KEY_RENREN_ACCOUNT");
			editor.remove("PREF_KEY_RENREN_ACCESSTOKEN");
			editor.remove("PREF_KEY_RENREN_EXPIRES");
			editor.remove("PREF_KEY_RENREN_REGISTERTIME");
		} else {
			editor.putString("PREF_KEY_RENREN_ACCOUNT", renRen.account);
			editor.putString("PREF_KEY_RENREN_ACCESSTOKEN", renRen.accessToken);
			editor.putString("PREF_KEY_RENREN_EXPIRES", renRen.expires_in);
			editor.putString("PREF_KEY_RENREN_REGISTERTIME", renRen.registertime);
		}
		editor.commit();
		this.mRenRen = renRen;
	}
}
