/*
 * Shared key names and settings: preference files, the database name, and the Intent extra keys
 * screens use to pass data, such as the column id SpecialActivity sends to MainActivity.
 */
package com.example.beiqingnews.adapters;

/**
 * 部分变量名
 */
public class Consts {
    public static final String APP_FILE_NAME = "BeiqingNews";
    public static final String DB_NAME = "beiqingnews";
    /**
     * Non-final and empty here, so its value depends on whatever code assigns it.
     */
    public static String APP_FILE_PATH = "";
    public static String ADVER_PIC_PATH = "";

    public static int DB_VERSION = 1;// 数据库版本号

    /**
     * Name of the user-details preference file that SpecialActivity clears on logout.
     */
    public static final String USER_SP = "USERS";
    public static final String LOAD_TIME = "loadtime";
    public static final String LADV_PICNAME = "ladv_pic";

    /* 以下为将数据传递到下一个界面需要的变量名 */
    public static final String PASS_BITMAP = "adv_img";
    public static final String PASS_NEWSID = "newsId";
    public static final String PASS_NEWS = "news";
    public static final String PASS_TYPE_ID = "typeId";
    public static final String PASS_SPECAIL_ID = "specail_id";
    public static final String PASS_COMMENT = "comment";// 跳转到评论界面传递数据

    /* 以下的数据多处用到，每次都要输入太累，设置成常量 */
    public static final String IS_LOGIN = "isLogin";// 是否登录
    public static final String EMAIL = "email";
    public static final String PASS_FROM_COL = "news_from_collect";
    public static final String FROM_SPECIAL = "from_special";
}
