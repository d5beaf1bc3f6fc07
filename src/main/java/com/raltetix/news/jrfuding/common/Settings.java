/*
 * Collects app-wide settings as static fields: a debug flag, storage folder paths, a few fixed
 * codes, the server endpoints grouped by feature, two size limits and screen metrics. The final
 * String and boolean values are compile-time constants, so Java copies them into each class that
 * reads them, and a change here takes effect only after those classes are recompiled. The
 * non-final paths and screen sizes are shared mutable state with no synchronisation: they keep
 * their initial values until other code assigns them, and every reader sees whatever was written
 * last.
 */
package com.raltetix.news.jrfuding.common;

/**
 * 这里放置了一些通用的常量，比如路径、网络地址等
 */

public class Settings
{
    /**
     * Because it is a compile-time constant, any code guarded by if (Settings.DEBUG) is dropped by
     * the compiler when it is false, so flipping it changes behaviour only after a full rebuild.
     */
    public static final boolean DEBUG = true; //调试开关
    /**
     * The folder paths are plain static fields rather than constants, so they can be filled in at
     * run time; until then each holds its empty initial value.
     */
    public static String TEMP_PATH = "";        //临时文件夹的路径
    public static String CACHE_PATH = "";       //缓存文件夹
    public static String RESERVE_PATH = "";
    public static String APK_SAVE = "";         //apk暂存目录
    public static String DOWNLOAD_PATH = "";    //下载存放目录
    /**
     * Includes the leading dot, so it is appended directly to a base file name with no separator
     * added.
     */
    public static final String PICTURE_TEMP_EXTENSION = ".tmp";
    
    /**
     * NID and RENT_CODE hold the same text, and the same digits are written directly into
     * GET_PRO_VER_URL, COLUMNS_URL and ABOUT_URL; those literals do not refer to these constants,
     * so changing one value leaves the others as they were.
     */
    public static final String NID = "8647";
    public static final String RENT_CODE = "8647";

	/**
	 * External geocoding endpoint whose path asks for a JSON reply, unlike the cms endpoints below
	 * that request XML through format=xml.
	 */
	public static final String MAP_GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/json";
    
    
  //文件上传URL
    public static final String FILE_UPLOAD_URL = "http://cms.newsapp.example:9008/api/FileService/FileUpload?format=xml";

    //ver  
    public static final String GET_PRO_VER_URL = "http://webapi.newsapp.example/api/Newspaper/Get/8647?JSON=TRUE";
    
    //default city
    public static final String DEFAULT_CITY = "福鼎";
    /**
     * DEFAULT_CITY and DEFAULT_CITY_CODE are separate literals, so changing the default city means
     * updating both together.
     */
    public static final String DEFAULT_CITY_CODE = "101230308";
    public static final String ACTION_URL = "http://stat.newsapp.example:85/Action";
    
  
    /**
     * Points at the cms host on port 9005, while the other cms api endpoints in this class use
     * port 9008.
     */
    public static final String INTERACTIVE_SUBMIT_WRIGHT = "http://cms.newsapp.example:9005/api/Mobile/SubmitDraft?format=xml";
    public static final String INTERACTIVE_SUBMIT_UPDATA = "http://webapi.newsapp.example/api/User/UpdateFact";
    
    //banner column
    public static final String COLUMN_NEWS_URL = "http://cms.newsapp.example:9008/api/Column?format=xml";
   
    //banner LoadingDefine
    public static final String LOADING_NEWS_URL = "http://cms.newsapp.example:9008/api/Column?format=xml";
    
    /**
     * Unlike the api endpoints, this points at a static XML file under a folder named with the
     * same digits as NID.
     */
    public static final String COLUMNS_URL = "http://cms.newsapp.example:9008/UserData/8647/Column.xml";

    public static final String SERVICE_COLUMN_URL = "http://cms.newsapp.example:9008/api/ServiceColumn?format=xml";
     public static final String SERVICE_URL = "http://cmsapi.newsapp.example/api/ServiceLinkApi/GetService";

    //news  frame
    public static final String BASE_URL = "http://cms.newsapp.example:9008";

    //interactive webView
    public static final String MDOIFY_PASSWORD_URL = "https://apiv3.newsapp.example/api/User/UpdatePassword";
    /**
     * Same string as REGISTER_STEP2, so the password-change check and the registration check reach
     * one endpoint.
     */
    public static final String MDOIFY_GETCHAHGEPASSWORD_URL = "https://apiv3.newsapp.example/api/User/CheckPhoneCode";
    public static final String MDOIFY_CHAHGEPASSWORD_URL = "https://apiv3.newsapp.example/api/User/ChangePassword";
    public static final String AUTHORIZED_URL="http://webapi.newsapp.example/api/BindAccount";
    //interactive  setting
    public static final String PERSONAL_URL = "https://apiv3.newsapp.example/api/User/Update";
    public static final String GET_USER_URL = "https://apiv3.newsapp.example/api/User/GetUserinfoByToken";
    public static final String FEEDBACK_URL="http://webapi.newsapp.example/api/PostFeedBack";
    public static final String FEEDBACK_URL_POST="http://webapi.newsapp.example/api/Feedback";
    public static final String METHOD_CHANTURL="https://apiv3.newsapp.example/api/Merchant/QueryComments";
    
    //interactive  about
     public static final String ABOUT_URL="http://cms.newsapp.example:9008/UserData/8647/Site.xml";
    
    //interactive  vipcard select
     public static final String COUPON_COUNT_URL = "http://webapi.newsapp.example/api/Merchant/GetEnshrineCountBySalesPromotion";
     public static final String USER_TONS_URL = "http://webapi.newsapp.example/api/User/GetCheckUid";
     public static final String COUPON_DATA_URL = "http://webapi.newsapp.example/api/Merchant/GetCoupon";
     /**
      * Ends with a slash, ready for a path segment to be appended; the other constants here whose
      * value ends in '/' work the same way.
      */
     public static final String COUPON_DELETE_LIST_URL = "http://webapi.newsapp.example/api/Merchant/CanecelCoupon/";
   
      //interactive  follow
     public static final String COUPON_COMMENT_USER_URL = "http://cmsapi.newsapp.example/api/CommentApi/GetCommentsCountByUser";
     public static final String COUPON_COMMENT_URL = "http://webapi.newsapp.example/api/Merchant/GetCommentsCount";
      
   	//注册
    public static final String REGISTER_REG = "https://apiv3.newsapp.example/api/User/GetRegisterPhoneCode";
    public static final String REGISTER_STEP2 = "https://apiv3.newsapp.example/api/User/CheckPhoneCode";
    public static final String REGISTER_URL = "https://apiv3.newsapp.example/api/User/Register";

    //登录
    public static final String LOGIN_URL = "https://apiv3.newsapp.example/api/Auth/CheckUserPWD";
    public static final String LOGOUT_URL = "http://webapi.newsapp.example/api/LoginOut";
    public static final String VERIFICATIONCODE_URL = "http://webapi.newsapp.example/api/GetCaptcha";
    //找回密码
    public static final String FIND_PASSWORD_URL = "https://apiv3.newsapp.example/api/User/ForgetPassword";

    public static final String SHOP_COUNT_URL = "https://apiv3.newsapp.example/api/Merchant/GetEnshrineCount";      //收藏数量
    public static final String SHOP_PHOTO_LIST_URL = "https://apiv3.newsapp.example/api/Merchant/QueryShowImages"; //商家图片
    public static final String SHOP_DATA_URL = "https://apiv3.newsapp.example/api/Merchant/GetMerchantsByUser";     //收藏列表
    public static final String SHOP_DATA_ITEM_URL = "https://apiv3.newsapp.example/api/Merchant/GetMerchantDetail"; //商家信息
    public static final String SHOP_DELETE_LIST_URL = "https://apiv3.newsapp.example/api/Merchant/Enshrine/delete";  //取消收藏
    /**
     * SHOP_GET_URL and SHOP_SET_URL carry the same text and reach one address.
     */
    public static final String SHOP_GET_URL = "https://apiv3.newsapp.example/api/Merchant/Enshrine/";               //获得收藏
    public static final String SQUARE_CLASSIFY_GET = "https://apiv3.newsapp.example/api/Classify/QueryClassify";  //点评的分类
    /**
     * INFO_SHARE and SHOP_SHARE end in a hyphen, so they are prefixes that form a page address
     * only once an item identifier is appended.
     */
    public static final String INFO_SHARE = "http://www.newsapp.example/ClassifiedAds-view-";
    public static final String SHOP_SHARE = "http://www.newsapp.example/shop-view-";
    
    
    
    public static final String SHOP_USER_COUPON_URL = "http://webapi.newsapp.example/api/Merchant/GetSalesPromotionById/";    //获得优惠券信息
    
    
    public static final String SHOP_COUPON_URL = "http://webapi.newsapp.example/api/Merchant/GetSalesPromotion";          //获得优惠券
    public static final String SHOP_COUPON_GET_URL = "http://webapi.newsapp.example/api/Merchant/PostCoupon/";            //发送优惠券
    public static final String SHOP_USER_SALES_COUPON_URL = "http://webapi.newsapp.example/api/Merchant/GetUserSalesPromotion";
    public static final String SHOP_SET_URL = "https://apiv3.newsapp.example/api/Merchant/Enshrine/";
    //我的点评
    public static final String GET_MYCOMMENT_URL = "https://apiv3.newsapp.example/api/Merchant/QueryCommentsByUser";  //获取我的点评
    public static final String GET_OTHER_MYCOMMENT_URL = "http://cmsapi.newsapp.example/api/CommentApi/GetOtherForMyComment";
    /**
     * PUBLISH_COMMENT_URL and ADDCOMMENT_URL are identical strings kept as two constants.
     */
    public static final String PUBLISH_COMMENT_URL = "https://apiv3.newsapp.example/api/Merchant/Comment/";
    public static final String ADDCOMMENT_URL="https://apiv3.newsapp.example/api/Merchant/Comment/";                                    //对用户点评
    public static final String PUBLISH_MYCOMMENT_URL = "http://webapi.newsapp.example/api/Merchant/GetComments";
    public static final String PUBLISH_COMMENTLIST_URL = "http://webapi.newsapp.example/api/Merchant/GetComments/1";
    
    //square
    public static final String SHOP_SEARCH = "https://apiv3.newsapp.example/api/Merchant/QueryMerchants";               //点评搜索
    public static final String SHOP_NEARBY = "https://apiv3.newsapp.example/api/Merchant/QueryMerchants";                //点评 附近
    public static final String SQUARE_SHOP_LIST_URL = "https://apiv3.newsapp.example/api/Merchant/QueryMerchants";       //推荐点评
    public static final String SQUARE_INFO_LIST_URLPP = "http://webapi.newsapp.example/api/ClassifiedAds/GetPage";
    public static final String SQUARE_INFO_LIST_URL = "https://apiv3.newsapp.example/api/ClassifiedAds/QueryPage";       //分类信息列表
    public static final String INFO_DATA_ITEM_URL = "https://apiv3.newsapp.example/api/ClassifiedAds/GetClassifiedDetail";       //分类信息
    public static final String SHOP_PayDetail_URL="https://apiv3.newsapp.example/api/Pay/QueryPayOrderPayDetailsByUserID";
    public static final String SQUARE_COLIMN_URL="http://webapi.newsapp.example/api/Classify/GetClassify";       //分类信息

    public static final String BASE_SQUARE_URL = "http://webapi.newsapp.example";
    /**
     * Ends in address= with no value, so it forms a complete request only once an address is
     * appended; WEATHER_URL likewise ends in cityCode=.
     */
    public static final String SQUARE_CITYNAME_URL = "http://webapi.newsapp.example/api/Region/Get?address=";
    public static final String SQUARE_CITY_LIST_URL = "http://webapi.newsapp.example/api/Region/GetAll";         //获得城市列表
  //orderID
    public static final String ORDERID_URL="https://apiv3.newsapp.example/api/Pay/GenerateOrders";
    public static final String PAYDETAIL_URL="https://apiv3.newsapp.example/api/Pay/GetOrderPayDetail";
  
    public static final String PREPAY_URL="https://apiv3.newsapp.example/api/Pay/PrePay";
    public static final String RES_URL="https://apiv3.newsapp.example/api/Pay/GetOrderPayResult";
    public static final String BASE_ORDER_URL="https://apiv3.newsapp.example";
    public static final String APPLYBACK_URL="https://apiv3.newsapp.example/api/Pay/Order/";
    public static final String COUPON_COUNT_LIST_URL="https://apiv3.newsapp.example/api/Pay/QueryUserOrders"; //--消费列表
    
    public static final String FEEDBACKS_URL = "http://webapi.newsapp.example/api/Device/Post"; 
    
    //comment
    public static final String ARTICLE_APPLY = "http://cmsapi.newsapp.example/api/Article/ApplyArticle";       //赞
    public static final String ARTICLE_CLASSIFY_GET = "http://cmsapi.newsapp.example/api/Article/Classify";     //新闻的分类
    
    public static final String ARTICLE_LIST_GET = "http://cmsapi.newsapp.example/api/Article/List";             //新闻列表
    public static final String ARTICLE_IMAGES = "http://cmsapi.newsapp.example/api/Article/GetArticleForImages";
    public static final String ARTICLE_TOUCHNEWS_GET = "http://cmsapi.newsapp.example/api/Article/TouchNews";
    public static final String ARTICLE_COMMENT_POST = "http://cmsapi.newsapp.example/api/Article/Comment";        //添加评论
    public static final String ARTICLE_COMMENTS_GET = "http://cmsapi.newsapp.example/api/CommentApi/GetComments/";   //获取评论
    public static final String ARTICLE_COMMENTS_COUNT_GET = "http://cmsapi.newsapp.example/api/CommentApi/GetCommentsCount/";  //获取评论数
    
    
    public static final String WEATHER_URL = "http://weather.51wnl.com/weatherinfo/GetMoreWeather?weatherType=0&cityCode=";
    
    /**
     * These three cmsapi base constants hold the same host text but are separate literals, so each
     * must be changed on its own.
     */
    public static final String NEWS_CONTENT_OR_PHOTO_URL = "http://cmsapi.newsapp.example";
    public static final String DEFAULT_IMAGE_DOWLOAD_URL = "http://cmsapi.newsapp.example";  //默认资源服务器
    public static final String TBASE_USERINFO_URL = "http://cmsapi.newsapp.example";
    public static final String BASE_USERINFO_URL = "http://webapi.newsapp.example";
    /**
     * Kept as a pair, with MIN at half of MAX.
     */
    public static final int SAVE_SIZE_MAX = 200;
    public static final int SAVE_SIZE_MIN = 100;
    
	//screen
	public static int DISPLAY_HEIGHT;
	public static int DISPLAY_WIDTH;
	public static int STATUS_BAR_HEIGHT;

}
