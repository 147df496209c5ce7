package com.ixronia.apk.api;

import com.sdk.android.request.DataModel;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements DataModel, Serializable {
	/**
	 * imsi
	 */
	public String imsi;
	/**
	 * imei
	 */
	public String imei;
	/**
	 * model
	 */
	public String model;
	/**
	 * model name
	 */
	public String modelName;
	
	/**
	 * sdk
	 */
	public String sdk;
	
	/**
	 * packageName
	 */
	public String packageName;
	
	/**
	 * net
	 */
	public String net;
	
	
	/**
	 * status
	 */
	public String status;
	/**
	 * message
	 */
	public String message;

	/**
	 * density
	 */
	public String density;

	/**
	 * resolution
	 */
	public String resolutionText;
	
	/**
	 * versionText
	 */
	public String versionText;
	
	/**
	 * versionCode
	 */
	public String versionCode;
	
	/**
	 * versionName
	 */
	public String versionName;
	
	/**
	 * versionCode2
	 */
	public String versionCode2;
	
	/**
	 * hash
	 */
	public String hash;
	
	/**
	 * hashCode
	 */
	public String hashCode;
	/**
	 * sequence is separate from seqId, which requests send as vu_seq_id. The hashCode field above
	 * is text and does not replace Object.hashCode().
	 */
	public int sequence;
	/**
	 * resolution
	 */
	public String resolution;
	/**
	 * zero
	 */
	public String zero = "0";
	/**
	 * extra
	 */
	public Object extra = null;
	/**
	 * 用户名称
	 */
	private String name;
	
	/**
	 * mioText
	 */
	public String mioText = "";
	
	/**
	 * mioTextTwo
	 */
	public String mioTextTwo = "";
	
	/**
	 * seqId
	 */
	public String seqId;
	
	/**
	 * service
	 */
	public String service; 
	
	/**
	 * updateUrl
	 */
	public String updateUrl;
	
	/**
	 * showAds
	 */
	public String showAds = "1";
	
	/**
	 * adsSplitTime
	 */
	public String adsSplitTime = "";
	
	/**
	 * adsShowTime
	 */
	public int adsShowTime = 0;
	
	/**
	 * 用户等级;
	 */
	public String levelPoint = "0";
	/**
	 * 用户点数;
	 */
	public String point = "0";
	
	/**
	 * 答案点数;
	 */
	public String answerReduce = "200";
	
	/** 
	 * 答案点数;
	 */
	public String answerReduceRmb = "2";
	
	/**
	 * 观看广告点数;
	 */
	public String adsReduce = "300";
	
	/** 
	 * 观看广告点数;
	 */
	public String adsReduceRmb = "3";
	/**
	 * wouldGetAdsPoint
	 */
	public boolean wouldGetAdsPoint = false;
	
	/**
	 * wouldGetAdsPointValue
	 */
	public String wouldGetAdsPointValue = "0";
	
	/**
	 * mioAppId
	 */
	public String mioAppId = "";
	/**
	 * mioAppKey
	 */
	public String mioAppKey = "";
	/**
	 * showWx
	 */
	public String showWx = "";
	
	/**
	 * wxGroupPicId
	 */
	public String wxGroupPicId = "0";
	
	/**
	 * wxGroupAction
	 */
	public String wxGroupAction = "Y29tLnRlbmNlbnQubW0tY29tLnRlbmNlbnQubW0udWkuTGF1bmNoZXJVSS1MYXVuY2hlclVJLkZyb20uU2NhbmVyLlNob3J0Y3V0LTMzNTU0NDMyMA==";
	
	/**
	 * email
	 */
	public String email;
	
	/**
	 * pvSeqId
	 */
	public int pvSeqId;
	
	/**
	 * orderId
	 */
	public String orderId;
	
	/**
	 * isNetGuide
	 */
	public String isNetGuide = "0";
	
	/**
	 * netGuideUrl
	 */
	public String netGuideUrl = "http://www.sample-reader.example/images/wxgroup_guide.gif";
	
	/**
	 * initPage
	 */
	public ResultData initPage;

	/**
	 * getName
	 * @return String
	 */
	public String getName() {
		// Null unless setName was called; both request classes send "name" only when it is not
		// null.
		return name;
	}

	/**
	 * setName
	 * @param name  String
	 */
	public void setName(String name) {
		// The value is not checked; setting null keeps "name" out of later requests.
		this.name = name;
	}
}
