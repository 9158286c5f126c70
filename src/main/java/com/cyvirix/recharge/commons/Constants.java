/*
 * Shared compile-time values for the app's web calls: a base service address, operation names, one
 * HTTP status value, and the key strings used in request and response data. All are plain static
 * strings or ints with no logic, so changing a value changes every place that reads it.
 */
package com.cyvirix.recharge.commons;

public class Constants {
	public static final String SERVER_URL = "https://api.society.example/society_app_wcf/RestServiceImpl.svc/";
	public static final String GET_COM_INFO="get_app_setting";
	public static final String GET_SOC_INFO_ALL="get_soc_info_all";
	public static final String GET_ALBUM_MAIN_ALL="get_album_main_all";
	public static final String GET_ALBUM_SUB_ALL="get_album_sub_all";
	public static final String GET_DIRECTOR="get_director";
	public static final String GET_SCHEME_ACC="get_scheme_acc";
	public static final String GET_SHARE_IMAGE_MSG="get_share_image_msg";
	public static final String GET_CATEGORY_ALL="get_category_all";
	public static final String GET_DOWNLOAD="get_download";
	public static final String GET_APP_VERSION="get_app_verson";
	public static final String GET_NEWS="get_news";
	public static final String GET_PER_SURITY="get_PersonSurityIn";
	public static final String GET_MEMBER_PROFILE="get_member_profile";
	public static final String SOC_REGISTRATION="register_member";
	public static final String GET_PER_PROFILE="getPersonProfile";
	public static final String GET_SOC_PROFILE="getSocProfile";
	public static final String GET_COMPLAIN="getComplain";
	public static final String INSERT_COMPLAIN_REQ="insertComplain";
	
	/**
	 * Numeric HTTP success status, kept as an int for direct comparison with a response code.
	 */
	public static final int STATUS_200 = 200;
	
	/*
	 * Service parameters
	 */
	
	public static final String socId="socId";
	public static final String per_name="perName";
	public static final String status="status";
	public static final String mob_no="mobNo";
	public static final String per_id="perId";
	public static final String num_of_mobile="num_of_mobile";
	public static final String reg_id="regId";
	public static final String token="token";
	public static final String splash_image_url="splash_image_url";
	public static final String logo_image_url="logo_image_url";
	public static final String viewTran="viewTran";
	public static final String complain="complain";
	public static final String socInfoReq="socInfoReq";
	public static final String photoGalleryReq="photoGalleryReq";
	public static final String detailAccLedger="detailAccLedger";
	public static final String accOpeningReqest="accOpeningReqest";
	public static final String payPortalLink="payPortalLink";
	public static final String downloadForms = "downloadForms";
	public static final String renewDate = "renewDate";
	public static final String annual_rent = "annual_rent";
	public static final String msg="msg";
	public static final String viewDirector="viewDirector";
	public static final String CURR_DATE="curDate";
	
	
	
	/**
	 * Unlike the other keys, these two are not final, so any code can reassign them at runtime and
	 * every later reader sees the new value.
	 */
	public static String socName = "socName";
	public static String socCode= "socCode";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Intent action string for a broadcast, paired with the two extra keys below.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.societymemberapp.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Holds the same text as the lower-case status key above, so either constant names the same
	 * key.
	 */
	public static final String STATUS = "status";
}
