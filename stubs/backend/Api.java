/*
 * Stand-in for the app's backend server: the routes. Each request is one POST to
 * /actions/<Name>.action?<method> (the query is a bare key) or to /uploadFile; the reply is
 * always JSON with HTTP 200. Requests are handled one at a time against the store.
 */
package backend;

class Api {

    private final Store store;
    private final AccountHandlers account;
    private final PlaceHandlers place;
    private final CourseHandlers course;
    private final ShopHandlers shop;

    Api(Store store) {
        this.store = store;
        this.account = new AccountHandlers(store);
        this.place = new PlaceHandlers(store);
        this.course = new CourseHandlers(store);
        this.shop = new ShopHandlers(store);
    }

    /** The JSON reply, or null for a route this backend does not have. */
    String handle(Request req) {
        synchronized (store) {
            return route(req);
        }
    }

    private String route(Request req) {
        switch (req.route) {
            // account
            case "Parents.action?sendVerifyCode": return account.sendVerifyCode(req);
            case "Parents.action?register": return account.register(req);
            case "Parents.action?login": return account.login(req);
            case "Parents.action?modifyPwd": return account.modifyPwd(req);
            case "Parents.action?resetPhone": return account.resetPhone(req);
            case "Parents.action?updateParentsInfoName": return account.updateName(req);
            case "Parents.action?updateParentsInfo": return account.updateInfo(req);
            case "uploadFile": return account.upload(req);
            // organizations, class, home
            case "Institution.action?searchInstitutionInfoList": return place.searchInstitutions(req);
            case "Institution.action?searchList": return place.searchList(req);
            case "Institution.action?getInstitutionInfoById": return place.institutionById(req);
            case "Institution.action?insertParentInstitutionInfo": return place.follow(req);
            case "Institution.action?deleteParentInstitutionInfo": return place.unfollow(req);
            case "Institution.action?findNeighInstitutionList": return place.nearby(req);
            case "Institution.action?getActivityInfoList": return place.activities(req);
            case "Institution.action?getActivityInfoById": return place.activity(req);
            case "ClassInfo.action?getClassInfoList": return place.classes(req);
            case "ClassInfo.action?getClassSomeInfo": return place.classSomeInfo(req);
            case "ClassInfo.action?getArticleInfoById": return place.article(req);
            case "Student.action?getStudentRecordList": return place.studentRecords(req);
            case "Task.action?getTaskInfoList": return place.tasks(req);
            case "Task.action?getTaskInfoById": return place.taskById(req);
            case "Task.action?updateTaskResultByParentIdAndTaskId": return place.handIn(req);
            case "Parents.action?getHomePageInfoByInstId": return place.homePage(req);
            case "BroadCast.action?getBroadCastList": return place.broadcasts(req);
            case "Announcement.action?getAnnouncementInfoList": return place.notices(req);
            case "Expert.action?getExpertInfoById": return place.expert(req);
            case "Expert.action?insertExpertEvaluate": return place.rateExpert(req);
            case "TeacherLibrary.action?getTeacherLibraryList": return place.teacherLibrary(req);
            case "Teacher.action?getTeacherList": return place.contactGroups(req);
            case "TeacherApply.action?insertTeacherApply": return place.teacherApply(req);
            // courses, offline courses, tests
            case "CourseInfo.action?getCourseInfoList": return course.courseList(req);
            case "CourseInfo.action?getPadCourseInfoList": return course.paidCourses(req);
            case "CourseInfo.action?getCourseInfoById": return course.courseById(req);
            case "Classify.action?getCourseClassifyList": return course.classifyCourses(req);
            case "Parents.action?addOrUpdateLearningRecord": return course.addLearningRecord(req);
            case "Parents.action?getLearningRecordList": return course.learningRecords(req);
            case "OfflineCourse.action?getOfflineCourseList": return course.offlineCourses(req);
            case "OfflineCourse.action?getOfflineCourseById": return course.offlineCourse(req);
            case "CourseSigned.action?insertCourseSigned": return course.signUp(req);
            case "CourseSignedRecord.action?insertCourseSignedRecord": return course.signIn(req);
            case "Test.action?getTestList": return course.testList(req);
            case "Test.action?getTest1List": return course.practiceList(req);
            case "Test.action?getTestById": return course.testById(req);
            case "Test.action?getTestQuestionList": return course.questions(req);
            case "Test.action?batchSaveTestScore": return course.saveScore(req);
            case "Test.action?getTestScoreList": return course.scores(req);
            // books, cart, orders, addresses, collections
            case "Book.action?getBookOtherInfo": return shop.bookOtherInfo(req);
            case "Book.action?getBookInfoList": return shop.books(req);
            case "Book.action?getBookInfoById": return shop.bookById(req);
            case "Order.action?addCart": return shop.addCart(req);
            case "Order.action?getCartList": return shop.cartList(req);
            case "Order.action?deleteCart": return shop.deleteCart(req);
            case "Order.action?insertOrderInfo": return shop.insertOrder(req);
            case "Order.action?getOrderInfoList": return shop.orders(req);
            case "Order.action?updateOrderInfoStatus": return shop.updateOrderStatus(req);
            case "Order.action?orderPay": return shop.orderPay(req);
            case "Order.action?getUserAddressList": return shop.addresses(req);
            case "Order.action?insertUserAddress": return shop.insertAddress(req);
            case "Order.action?updateUserAddress": return shop.updateAddress(req);
            case "Order.action?deleteUserAddress": return shop.deleteAddress(req);
            case "Collect.action?insertCollectInfo": return shop.collect(req);
            case "Parents.action?deleteCollectInfoByObjId": return shop.uncollect(req);
            case "CourseInfo.action?getObjectListByCollect": return shop.collections(req, "0");
            case "Collect.action?getMyCollectInfoList": return shop.collections(req, "1");
            default: return null;
        }
    }
}
