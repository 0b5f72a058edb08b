/*
 * Builds the server addresses the app posts to as static string constants, each except IMAGE_URL
 * formed by appending an action path and query word to the base that getBaseUrl returns. That base
 * and IMAGE_URL both pass through onServer, which swaps the scheme and host for the fcp.server
 * system property when it is set. The constants are computed once, when the class is initialised,
 * so the property must be set before Contact is first used. getPostUploadFile, getImageUrl and
 * getVoiceUrl call getBaseUrl on every call, so they follow later changes to the property.
 */
package com.jaltavan.fcp;

import com.elnovik.ptm.utils.LogUtil;

public class Contact {

	/**
	 * IMAGE_URL has its own host instead of using getBaseUrl, so it goes through onServer
	 * directly. Its trailing slash means callers can append a bare file name.
	 */
	public static final  String IMAGE_URL=onServer("http://203.0.113.1/app/uploadFiles/");
	/**
	 * The _T and _E variants of login and modifyPwd send the same query word to the Teacher and
	 * Expert actions instead of Parents.
	 */
	public static final  String POST_LOGIN=getBaseUrl()+"/actions/Parents.action?login";
	public static final  String POST_LOGIN_T=getBaseUrl()+"/actions/Teacher.action?login";
	public static final  String POST_LOGIN_E=getBaseUrl()+"/actions/Expert.action?login";
	public static final  String POST_REGIST=getBaseUrl()+"/actions/Parents.action?register";
	public static final  String POST_M_P=getBaseUrl()+"/actions/Parents.action?modifyPwd";
	public static final  String POST_M_P_T=getBaseUrl()+"/actions/Teacher.action?modifyPwd";
	public static final  String POST_M_P_E=getBaseUrl()+"/actions/Expert.action?modifyPwd";
	
	public static final  String POST_SEND_VERIFY_CODE=getBaseUrl()+"/actions/Parents.action?sendVerifyCode";
	public static final  String POST_GET_INSTITUTION_INFO_LIST=getBaseUrl()+"/actions/Institution.action?searchInstitutionInfoList";
	public static final  String POST_GET_CLASS_INFO_LIST=getBaseUrl()+"/actions/ClassInfo.action?getClassInfoList";
	public static final  String POST_INSERT_PARENT_INSTITUTION_INFO=getBaseUrl()+"/actions/Institution.action?insertParentInstitutionInfo";

	public static final  String POST_GET_MY_INSTITUTION_INFO_LIST=getBaseUrl()+"/actions/Institution.action?getMyInstitutionInfoList";
	public static final  String POST_GET_HOME_PAGE_INFO_BY_INST_ID=getBaseUrl()+"/actions/Parents.action?getHomePageInfoByInstId";
	public static final  String POST_GET_INSTITUTION_INFO_BY_ID=getBaseUrl()+"/actions/Institution.action?getInstitutionInfoById";
	public static final  String POST_GET_TEACHER_LIBRARY_LIST=getBaseUrl()+"/actions/TeacherLibrary.action?getTeacherLibraryList";
	public static final  String POST_GET_HOME_PAGE_INFO=getBaseUrl()+"/actions/Parents.action?getHomePageInfo";
	public static final  String POST_GET_SPREAD_COURSE_INFO_LIST=getBaseUrl()+"/actions/CourseInfo.action?getSpreadCourseInfoList";
	/**
	 * Resolves to exactly the same string as POST_GET_COURSE_INFO_LIST. The two names are separate
	 * constants, so editing one path leaves the other unchanged.
	 */
	public static final  String POST_GET_YIN_SHI_COURSE_INFO_LIST=getBaseUrl()+"/actions/CourseInfo.action?getCourseInfoList";//荫室首页
	public static final  String POST_GET_CHARGE_COURSE_INFO_LIST=getBaseUrl()+"/actions/CourseInfo.action?getPadCourseInfoList";
	public static final  String POST_GET_COURSE_INFO_LIST=getBaseUrl()+"/actions/CourseInfo.action?getCourseInfoList";//课程首页

	public static final  String POST_GET_ANNOUNCEMENT_INFO_LIST=getBaseUrl()+"/actions/Announcement.action?getAnnouncementInfoList";
	public static final  String POST_GET_EXPERT_INFO_BY_ID=getBaseUrl()+"/actions/Expert.action?getExpertInfoById";
	public static final  String POST_INSERT_EXPERT_EVALATE=getBaseUrl()+"/actions/Expert.action?insertExpertEvaluate";
			

	public static final  String POST_GET_BOOK_OTHER_INFO=getBaseUrl()+"/actions/Book.action?getBookOtherInfo";
	public static final  String POST_GET_BOOK_INFO_LIST=getBaseUrl()+"/actions/Book.action?getBookInfoList";
	public static final  String POST_GET_BOOK_DETAIL_INFO=getBaseUrl()+"/actions/Book.action?getBookInfoById";

	public static final  String POST_GET_COURSE_CLASSIFY_LIST=getBaseUrl()+"/actions/Classify.action?getCourseClassifyList";
	public static final  String POST_INSERT_ORDER_INFO=getBaseUrl()+"/actions/Order.action?insertOrderInfo";
	public static final  String POST_ADD_CART=getBaseUrl()+"/actions/Order.action?addCart";
	public static final  String POST_GET_CART_LIST=getBaseUrl()+"/actions/Order.action?getCartList";
	public static final  String POST_DELETE_CART=getBaseUrl()+"/actions/Order.action?deleteCart";
	public static final  String POST_GET_ORDER_INFO_LIST=getBaseUrl()+"/actions/Order.action?getOrderInfoList";
	public static final  String POST_GET_USER_ADDRESS_LIST=getBaseUrl()+"/actions/Order.action?getUserAddressList";
	public static final  String POST_INSERT_USER_ADDRESS=getBaseUrl()+"/actions/Order.action?insertUserAddress";
	public static final  String POST_UPDATE_USER_ADDRESS=getBaseUrl()+"/actions/Order.action?updateUserAddress";
	public static final  String POST_DELETE_USER_ADDRESS=getBaseUrl()+"/actions/Order.action?deleteUserAddress";
	
	public static final  String POST_GET_CLASS_SOME_INFO=getBaseUrl()+"/actions/ClassInfo.action?getClassSomeInfo";
	public static final  String POST_GET_TASK_INFO_LIST=getBaseUrl()+"/actions/Task.action?getTaskInfoList";
	public static final  String POST_GET_TASK_INFO_BY_ID=getBaseUrl()+"/actions/Task.action?getTaskInfoById";
	public static final  String POST_GET_TASK_RESULT_BY_ID=getBaseUrl()+"/actions/Task.action?getTaskResultById";
	public static final  String POST_U_T_R_B_P_I_A_T_I=getBaseUrl()+"/actions/Task.action?updateTaskResultByParentIdAndTaskId";
	public static final  String POST_GET_STUDENT_RECORD_LIST=getBaseUrl()+"/actions/Student.action?getStudentRecordList";
	public static final  String POST_GET_ARTICLE_INFO_BY_ID=getBaseUrl()+"/actions/ClassInfo.action?getArticleInfoById";
	
	public static final  String POST_U_P_I=getBaseUrl()+"/actions/Parents.action?updateParentsInfo";
	public static final  String POST_R_P=getBaseUrl()+"/actions/Parents.action?resetPhone";
	public static final  String POST_R_N_P=getBaseUrl()+"/actions/Parents.action?updateParentsInfoName";
	
	public static final  String POST_GET_LEARNING_RECORD_LIST=getBaseUrl()+"/actions/Parents.action?getLearningRecordList";
	public static final  String POST_GET_TEST_SCORE_LIST=getBaseUrl()+"/actions/Test.action?getTestScoreList";

	public static final  String POST_G_T_L=getBaseUrl()+"/actions/Test.action?getTestList";
	public static final  String POST_G_T_P_L=getBaseUrl()+"/actions/Test.action?getTest1List";
	public static final  String POST_B_S_T_S=getBaseUrl()+"/actions/Test.action?batchSaveTestScore";
	public static final  String POST_G_T_Q_L=getBaseUrl()+"/actions/Test.action?getTestQuestionList";
	
	public static final  String POST_INSERT_COLLECT_INFO=getBaseUrl()+"/actions/Collect.action?insertCollectInfo";
	public static final  String POST_DELETE_C_I_B_O_I=getBaseUrl()+"/actions/Parents.action?deleteCollectInfoByObjId";
	
	public static final  String POST_G_O_L_B_C_C=getBaseUrl()+"/actions/CourseInfo.action?getObjectListByCollect";
	public static final  String POST_G_O_L_B_C_B=getBaseUrl()+"/actions/Collect.action?getMyCollectInfoList";
	
	public static final  String POST_G_TEACHER_L=getBaseUrl()+"/actions/Teacher.action?getTeacherList";
	public static final  String POST_G_BROADCAST_L=getBaseUrl()+"/actions/BroadCast.action?getBroadCastList";
	public static final  String POST_GET_TEST_BY_ID = getBaseUrl()+"/actions/Test.action?getTestById";
	
	public static final  String POST_GET_COURSE_INFO_BY_ID=getBaseUrl()+"/actions/CourseInfo.action?getCourseInfoById";
	public static final  String POST_GET_CHECK_VERSION_URL = getBaseUrl()+"/actions/SysKeys.action?getVersion";
	/**
	 * Unlike its neighbours, this points at a file under the base rather than at an action
	 * handler.
	 */
	public static final  String DOWNLOAD_FILE_URL=getBaseUrl()+"/uploadFiles/parent_apk.apk";
	public static final  String POST_GET_COURSE_BUY_NEW = getBaseUrl()+"/actions/Order.action?orderPay";
	public static final  String POST_GET_FLEXIBLE_LIST = getBaseUrl()+"/actions/Institution.action?getActivityInfoList";
	public static final  String POST_GET_FLEXIBLE_DETAIL = getBaseUrl()+"/actions/Institution.action?getActivityInfoById";
	public static final  String POST_GET_COURSE_LEARNING_RECORD=getBaseUrl()+"/actions/Parents.action?addOrUpdateLearningRecord";//进度
	public static final  String POST_GET_ORGANIZATION_CANCLE=getBaseUrl()+"/actions/Institution.action?deleteParentInstitutionInfo";//解绑组织机构
	public static final  String POST_GET_ORDER_CANCLE=getBaseUrl()+"/actions/Order.action?updateOrderInfoStatus";//订单取消
	public static final  String POST_GET_TEACHER_APPLY=getBaseUrl()+"/actions/TeacherApply.action?insertTeacherApply";
	public static final  String POST_GET_SEARCH_LIST=getBaseUrl()+"/actions/Institution.action?searchList";//搜索课程
	public static final  String POST_GET_TEST_LOGIN=getBaseUrl()+"/actions/Parents.action?testlogin";//登录
	/**
	 * Same resulting string as POST_LOGIN, so both names reach the Parents login action.
	 */
	public static final  String POST_GET_LOGIN=getBaseUrl()+"/actions/Parents.action?login";//登陆
	public static final  String POST_GET_NEIGH_LIST=getBaseUrl()+"/actions/Institution.action?findNeighInstitutionList";//列表LBS
	public static final  String POST_GET_ACTIVE_COURSE_LIST=getBaseUrl()+"/actions/OfflineCourse.action?getOfflineCourseList";
	public static final  String POST_GET_ACTIVE_OFFLINE_DETAIL=getBaseUrl()+"/actions/OfflineCourse.action?getOfflineCourseById";
	public static final  String POST_GET_JOIN=getBaseUrl()+"/actions/CourseSigned.action?insertCourseSigned";
	public static final  String POST_GET_SIGN_RECORD=getBaseUrl()+"/actions/CourseSignedRecord.action?insertCourseSignedRecord";

	/**
	 * INTERFACE
	 */
	private static final String getBaseUrl() {
		// Reads the property again on every call. The constants each capture a single result at
		// class initialisation, while the URL-building methods below pick up the current value
		// each time.
		return onServer("http://203.0.113.2");
	}

	/**
	 * SERVER: the system property fcp.server (e.g. http://127.0.0.1:8080) points every fixed address at that server
	 */
	public static String onServer(String address) {
		// Returns null when the property is unset, and the address is then returned unchanged.
		String server = System.getProperty("fcp.server");
		return server == null ? address : address.replaceFirst("^http://[^/]+", server);
	}

	/**
	 * UPLOAD
	 */
	 public static final String getPostUploadFile() {
		 // Declared as a method rather than a constant, so it resolves the base, and any
		 // fcp.server override, at call time.
		 return getBaseUrl()+"/uploadFile";
	 }

	/**
	 * Turns a stored file path into a full URL under the current base. A null argument throws
	 * NullPointerException at contains. If the text holds "uploadFiles" anywhere it is appended
	 * after a single slash; otherwise "/uploadFiles/" is inserted first. So "uploadFiles/a.png"
	 * and "a.png" both give base + "/uploadFiles/a.png".
	 */
	public static String getImageUrl(String str) {
		String imageUrl = "";
		if (str.contains("uploadFiles")) {
			imageUrl = getBaseUrl() + "/" + str;
		}else {
			imageUrl = getBaseUrl() + "/uploadFiles/" + str;
			// Logs only in this branch, when the prefix had to be added.
			LogUtil.e("imageUrl    "+imageUrl);
		}
		return imageUrl;
	}

	/**
	 * Applies the same prefixing rule as getImageUrl, but logs both the input and the result on
	 * every call, whichever branch is taken.
	 */
	public static String getVoiceUrl(String str) {
		String songUrl = "";
		if (str.contains("uploadFiles")) {
			songUrl = getBaseUrl() + "/" + str;
		}else {
			songUrl = getBaseUrl() + "/uploadFiles/" + str;
		}
		LogUtil.e("input:" + str + ",result:" + songUrl);
		return songUrl;
	}
}
