/*
 * Builds every server URL from one base address: each fixed endpoint constant is the base plus a
 * service path, and the helper methods append arguments as slash-separated path segments ending in
 * ".do". Arguments are inserted as given without encoding, so each must already be a valid URL
 * segment. getNewsItemUrl and getSendReport append a query parameter after ".do".
 */
package com.example.beiqingnews.adapters;

/**
 * 放置访问后台的url
 *
 */
public class PathUrl {
    // 后台地址；系统属性 beiqingnews.server 可改指其他服务器（如本机的替身服务器）
    public static final String PATH = System.getProperty("beiqingnews.server", "http://203.0.113.10/");

    public static final String LOGIN = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getUser/";
    public static final String ALL_LIST_NEWS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getAllNews/";
    public static final String ALL_UP_NEWS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getAllUpNews/1.do";
    public static final String CLSFY_UP_NEWS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getUpNews/";
    public static final String CLSFY_LIST_NEWS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNews1/";
    public static final String GET_NEWS_ITEM = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNews/";
    public static final String TOP = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/newsUp/";
    public static final String DOWN = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/newsDown/";
    public static final String SPECIAL_LIST = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNewsGroup/";
    public static final String COLLECT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/saveNews/";
    public static final String DEL_COL = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/delNews/";
    public static final String USER_REG = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/addUser/";
    public static final String RETRIEVE_PWD = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/resetPassword/";
    public static final String CLEAR_COLS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/delAllNews/";
    public static final String GET_COLS = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getSaveNews/";
    public static final String SEND_REPORT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/addReport/";
    public static final String GET_COMMENT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNewsCommentary/";
    public static final String ADD_COMMENT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/addNewsCommentary/";
    public static final String REPLY = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/addCommentary/";
    public static final String GET_NEWS_ADV = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNewsAD/";
    public static final String ADV_COUNT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/clickNewsAD/";
    public static final String LOADING_ADV = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getIndexAD.do";
    public static final String CHK_UPDATE = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getUpdate.do";
    public static final String OPEN_APP_COUNT = PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/openDevice.do";

    /**
     * Gives the same URL as GET_NEWS_ADV plus the id and ".do".
     */
    public static String getNewsAdvUrl(int newsId) {
        return PathUrl.PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/getNewsAD/" + newsId + ".do";
    }

    public static String getAdvCountUrl(int adId) {
        return PathUrl.PATH + "bq_mgr/bq/webServiceMgr/axis2Controller/clickNewsAD/" + adId + ".do";
    }

    public static String getOneTypeUpNewsUrl(int typeId) {
        return CLSFY_UP_NEWS + typeId + ".do";
    }

    /**
     * For page 2 this gives ALL_LIST_NEWS + "2.do".
     */
    public static String getAllListNews(int page) {
        return ALL_LIST_NEWS + page + ".do";
    }

    /**
     * Type comes before page: type 3, page 2 gives CLSFY_LIST_NEWS + "3/2.do".
     */
    public static String getTypeListNews(int type, int page) {
        return CLSFY_LIST_NEWS + type + "/" + page + ".do";
    }

    public static String getNewsItemUrl(String userId, int newsId) {
        // The news id forms the path and the user id goes in the userId query parameter.
        return GET_NEWS_ITEM + newsId + ".do?userId=" + userId;
    }

    public static String getTop(int newsId) {
        return TOP + newsId + ".do";
    }

    public static String getDown(int newsId) {
        return DOWN + newsId + ".do";
    }

    public static String getSpecialList(int page) {
        // SpecialActivity calls this with its page counter; page 1 gives SPECIAL_LIST + "1.do".
        return SPECIAL_LIST + page + ".do";
    }

    public static String getCollect(int uid, int newsId) {
        // User id comes first, then news id, e.g. user 7, news 42 gives COLLECT + "7/42.do";
        // getDelCol uses the same order.
        return COLLECT + uid + "/" + newsId + ".do";
    }

    public static String getDelCol(int uid, int newsId) {
        return DEL_COL + uid + "/" + newsId + ".do";
    }

    public static String getRegisterUrl(String firstname, String lastname, String email, String password) {
        // The four values form four path segments in this order, before ".do".
        return USER_REG + firstname + "/" + lastname + "/" + email + "/" + password + ".do";
    }

    public static String getLoginUrl(String email, String password) {
        // Email and password become the last two path segments.
        return LOGIN + email + "/" + password + ".do";
    }

    public static String getRetrievePwd(String email) {
        return RETRIEVE_PWD + email + ".do";
    }

    public static String getClearCols(int userId) {
        return CLEAR_COLS + userId + ".do";
    }

    public static String getCols(int userId) {
        return GET_COLS + userId + ".do";
    }

    // 1、用户id 2、新闻id(没有为0)
    public static String getSendReport(int userId, int newsId, String content) {
        // Ids go in the path and the report text goes in the repContent query parameter.
        return SEND_REPORT + userId + "/" + newsId + ".do?repContent=" + content;
    }

    // 1、新闻id 2、页码
    public static String getComment(int newsId, int page) {
        return GET_COMMENT + newsId + "/" + page + ".do";
    }

    // 1、评论内容 2、用户id 3、新闻id
    public static String getAddComment(String cmContent, int userId, int newsId) {
        // Unlike getSendReport, the comment text comes first and forms a path segment, followed by
        // the user and news ids.
        return ADD_COMMENT + cmContent + "/" + userId + "/" + newsId + ".do";
    }

    public static String getReply(String content, int userId, int newsId) {
        // Same segment order as getAddComment, content then user id then news id, against the
        // REPLY endpoint.
        return REPLY + content + "/" + userId + "/" + newsId + ".do";
    }

}
