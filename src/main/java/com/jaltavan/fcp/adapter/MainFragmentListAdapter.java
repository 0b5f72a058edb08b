/*
 * Builds a home-screen RecyclerView whose item count is fixed at one, so the list shows only a
 * header row inflated from fragment_main_1_header and filled from the first HomePageInfo and
 * HomePageInfo2 given to the constructor. A full bind writes the first broadcast, comment and news
 * titles into the header and relabels the course tiles from the organization stored through
 * PreferenceHelper. It also wires each tile to start an activity through mContext, and wires the
 * play button to post a MainCourseInfo on the default EventBus and start Player. A partial bind
 * whose first payload is a CarouselBean only swaps the news and comment titles and their click
 * targets. Most click handlers read homePageInfo when tapped rather than when bound, and
 * NormalHolder maps a row to a classify entry of HomePageInfo2 and posts it on the EventBus.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.ActiveCourseActivity;
import com.jaltavan.fcp.activity.ArticleDetailActivity;
import com.jaltavan.fcp.activity.BookStoreActivity;
import com.jaltavan.fcp.activity.ChooseOrganizationActivity;
import com.jaltavan.fcp.activity.ClassManageActivity;
import com.jaltavan.fcp.activity.DiantaidianboActivity;
import com.jaltavan.fcp.activity.ExpertQAActivity;
import com.jaltavan.fcp.activity.KSXTActivity;
import com.jaltavan.fcp.activity.NoticeListActivity;
import com.jaltavan.fcp.activity.OrganizationIntroductionActivity;
import com.jaltavan.fcp.activity.PatriarchCourseActivity;
import com.jaltavan.fcp.activity.RCCPWebviewActivity;
import com.jaltavan.fcp.activity.SearchActivity;
import com.jaltavan.fcp.activity.StudyMapActivity;
import com.jaltavan.fcp.activity.StudyProfessionActivity;
import com.jaltavan.fcp.activity.TeacherListActivity;
import com.jaltavan.fcp.activity.ZixunListActivity;
import com.jaltavan.fcp.bean.CarouselBean;
import com.jaltavan.fcp.bean.HomePageInfo;
import com.jaltavan.fcp.bean.HomePageInfo2;
import com.jaltavan.fcp.bean.HomePageInfo2Classify;
import com.jaltavan.fcp.bean.HomePageInfoCommentsInfo;
import com.jaltavan.fcp.bean.HomePageInfoNewsInfo;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.event.MainCourseInfo;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.netease.nim.chatroom.demo.education.activity.EnterRoomActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Recycler Adapter that implements two primary layout types
 */
public class MainFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Classify entries of the first HomePageInfo2. They stay null when that element is null, and
     * NormalHolder indexes them by adapter position minus one.
     */
    private List<HomePageInfo2Classify> homePageInfo2Classifys;
    /**
     * First element of the first constructor list. It is read both at bind time and again inside
     * click handlers when they fire, so replacing it changes what later taps open.
     */
    private HomePageInfo homePageInfo;
    /**
     * First element of the second constructor list. It supplies the qjlzt description and the
     * classify entries, and it is checked for null before either use.
     */
    private HomePageInfo2 homePageInfo2;
    /**
     * Context passed in by the caller. Every intent fired from the header is started with it
     * as-is, with no flags added.
     */
    private Context mContext;

    //HeaderView，下面会介绍到设置函数
    private View mHeaderView;

    // 常量：
    // Header
    private static final int HEADER = 0;
    // NORMAL
    private static final int NORMAL = 1;

    /**
     * Item size in pixels, recomputed in onCreateViewHolder as 60dp converted for the screen. The
     * height is copied from the width, so the size is square.
     */
    int mWidth, mHeight;

    /*
    	构造函数，传入首页数据
    */
    public MainFragmentListAdapter(Context context,List<HomePageInfo> homePageInfos,List<HomePageInfo2> homePageInfo2s) {

        // Each list must be non-null and hold at least one element, or get(0) throws. Only the
        // first entry of each list is kept, and later entries are ignored.
        this.homePageInfo = homePageInfos.get(0);

        this.homePageInfo2 = homePageInfo2s.get(0);

        this.mContext = context;

        // get(0) can return a null element. In that case the classify list is not read and
        // homePageInfo2Classifys stays null.
        if(homePageInfo2 !=null){

            this.homePageInfo2Classifys = homePageInfo2.getClassifyList();
        }

    }

    /**
     * Only delegates to RecyclerView.Adapter, so stable-id behaviour is the same as the base
     * class.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }
    
    /*
        暴露一个函数，用来设置HeaderView，请注意只能有一个HeaderView
    */
    public void setHeaderView(View headerView){
        // Only the last view passed in is kept, and it is never added to a row. getRealPosition
        // only checks it for null when deciding whether to subtract one for the header.
        mHeaderView = headerView;
    }
    /*
        获取HeaderView
    */
    public View getHeaderView() {
        return mHeaderView;
    }

    /*
        创建ViewHolder，根据类型返回HeaderHolder或NormalHolder
    */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //mWidth 就是Item的大小
        mWidth = DisplayUtil.dp2px(MyApplication.getmContext(),60);
        mHeight = mWidth;

        // The header layout is inflated on every call, but it is returned only for the HEADER
        // type. A NORMAL request inflates adapter_fragment_1_list_item instead.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_1_header, parent,false);

        //判断，如果头部布局存在并且类型是HEADER，就返回HeaderHolder，否则返回NormalHolder
        if (view != null && viewType == HEADER) {
            return new HeaderHolder(view);
        } else {
            return new NormalHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_fragment_1_list_item, parent,false));
        }

    }

    /*
        重写getItemViewType函数
        因为Header的位置和类型是固定的，直接返回Header
    */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Every other position is NORMAL whether or not a header
        // view was set, so both later returns give the same value.
        if(position == 0){
            return HEADER;
        }if (mHeaderView == null){
            return NORMAL;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // A non-empty payload list means a partial update: RecyclerView passes here the objects
        // given to notifyItemChanged with a payload. Only the first payload is used, and it must
        // be a CarouselBean. The holder must also be a HeaderHolder, or the casts throw
        // ClassCastException.
        if(payloads!=null&&payloads.size()>0){

            CarouselBean carouselBean = (CarouselBean) payloads.get(0);

            // With a null news entry the title keeps its previous text. The listener below is
            // still replaced, so a tap then does nothing.
            final HomePageInfoNewsInfo newsInfo = carouselBean.getNewsInfo();
            if(newsInfo!=null){

                ((HeaderHolder)holder).fragment_main_1_header_xinwen_tc.setText(newsInfo.getArticle_title());
            }

            // A null comment entry is handled the same way: the title keeps its old text and the
            // new listener ignores taps.
            final HomePageInfoCommentsInfo commentsInfo = carouselBean.getCommentsInfo();
            if(commentsInfo!=null){

                ((HeaderHolder)holder).fragment_main_1_header_pinglun_tc.setText(commentsInfo.getArticle_title());
            }

            ((HeaderHolder)holder). fragment_main_1_header_xinwen_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the CarouselBean's article, which replaces the full
                    // bind's listener that opened homePageInfo's first news entry.
                    if(newsInfo!=null){

                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        // The article id is sent as a string under ARTICLE_ID. The comment handler
                        // below uses the same key and target activity.
                        intent.putExtra("ARTICLE_ID", String.valueOf(newsInfo.getId()));
                        mContext.startActivity(intent);
                    }
                }
            });
            ((HeaderHolder)holder). fragment_main_1_header_dianping_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while building or starting the intent is logged through
                    // LogUtil rather than thrown back into the click dispatch.
                    try {

                        if (commentsInfo != null) {

                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("ARTICLE_ID", String.valueOf(commentsInfo.getId()));
                            mContext.startActivity(intent);
                        }
                    }catch (Exception e){

                        LogUtil.e("",e);
                    }
                }
            });
        }else{

            // With no payload, this falls back to the full bind, which rewrites every text and
            // listener in the header.
            onBindViewHolder(holder,position);
        }
    }

    /*
        绑定ViewHolder，只对头部进行绑定
    */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the header is bound here. A NORMAL holder gets no data from this method and keeps
        // its inflated layout as-is.
        if (getItemViewType(position) == HEADER) {
            // The three titles come from the first entry of each homePageInfo list. A null or
            // empty list leaves that TextView's current text untouched.
            if(homePageInfo!=null&&holder instanceof HeaderHolder){

                // The first broadcast's broadcast_name goes to the jgft description. The play
                // button below plays the same broadcast entry.
                List<HomePageInfoRadioInfo> radios = homePageInfo.getBroadList();

                if(radios!=null&&radios.size()>0){

                    ((HeaderHolder)holder).fragment_main_1_header_jgft_description.setText(radios.get(0).getBroadcast_name());
                }

                List<HomePageInfoCommentsInfo> comments = homePageInfo.getCommentsList();

                if(comments!=null&&comments.size()>0){

                    ((HeaderHolder)holder).fragment_main_1_header_pinglun_tc.setText(comments.get(0).getArticle_title());
                }

                List<HomePageInfoNewsInfo> news = homePageInfo.getNewsList();

                if(news!=null&&news.size()>0){

                    ((HeaderHolder)holder).fragment_main_1_header_xinwen_tc.setText(news.get(0).getArticle_title());
                }
            }

            ((HeaderHolder)holder). fragment_main_1_header_xinwen_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The news list is read at tap time. A null list throws
                        // NullPointerException here, the catch logs it, and the tap does nothing.
                        if (homePageInfo.getNewsList().size() > 0) {

                            HomePageInfoNewsInfo homePageInfoNewsInfo;

                            homePageInfoNewsInfo = homePageInfo.getNewsList().get(0);
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("ARTICLE_ID", String.valueOf(homePageInfoNewsInfo.getId()));
                            mContext.startActivity(intent);
                        }
                    }catch (Exception e){

                        LogUtil.e("",e);
                    }

                }
            });
            ((HeaderHolder)holder). fragment_main_1_header_dianping_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // This mirrors the news handler: it opens the first comment entry that
                        // exists when tapped, not the one shown at bind time.
                        if (homePageInfo.getCommentsList().size() > 0) {

                            HomePageInfoCommentsInfo homePageInfoCommentsInfo = homePageInfo.getCommentsList().get(0);
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("ARTICLE_ID", String.valueOf(homePageInfoCommentsInfo.getId()));
                            mContext.startActivity(intent);
                        }
                    }catch (Exception e){

                        LogUtil.e("",e);
                    }
                }
            });

            ((HeaderHolder)holder). fragment_main_1_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, SearchActivity.class);
                    // Marks the launch with OriginType set to MainFragment.
                    intent.putExtra("OriginType","MainFragment");
                    mContext.startActivity(intent);
                }
            });

            // Read once per bind for the labels below. The class-management handler reads the
            // organization again when it is tapped.
            Organization organization = PreferenceHelper.getChoosedOrganization(mContext);

            if(homePageInfo2!=null&&holder instanceof HeaderHolder){

                List<HomePageInfoRadioInfo> radios = homePageInfo2.getBroadList();

                if(radios!=null&&radios.size()>0){

                    // TextUtils.isEmpty is true for both null and zero length. Example: a first
                    // broadcast whose file name is null shows its broadcast_name instead.
                    if(!TextUtils.isEmpty(radios.get(0).getFile_name())){

                        ((HeaderHolder)holder).fragment_main_1_header_qjlzt_description.setText(radios.get(0).getFile_name());
                    }
                    else{

                        ((HeaderHolder)holder).fragment_main_1_header_qjlzt_description.setText(radios.get(0).getBroadcast_name());
                    }
                }
            }

            ((HeaderHolder)holder).fragment_main_1_header_jzkc_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    mContext.startActivity(new Intent(mContext, PatriarchCourseActivity.class));

                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_jzcp_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    PreferenceHelper.getChoosedOrganization(mContext);
                    // ActiveCourseActivity serves two tiles. The type extra is "active" here and
                    // "offline" for the xscp tile.
                    Intent intent = new Intent(mContext, ActiveCourseActivity.class);
                    intent.putExtra("type", "active");
                    mContext.startActivity(intent);

                }
            });

            // Relabelling needs both the stored-organization flag and a non-null organization.
            // With neither, the fourth label is never set, so it keeps the layout's text or
            // whatever an earlier bind wrote.
            if(PreferenceHelper.hasChoosedOrganization(mContext)&&organization!=null){

                // Institution type 1 labels the fourth tile 学员管理, and every other type labels it
                // 班级管理. The other four labels and the third icon are the same in all branches.
                if(organization.getInstitution_type()==1){

                    ((HeaderHolder)holder).fragment_main_header_third_tv.setText("线下课程");
                    ((HeaderHolder)holder).fragment_main_header_first_tv.setText("在线课堂");
                    ((HeaderHolder)holder).fragment_main_header_four_tv.setText("学员管理");
                    ((HeaderHolder)holder).fragment_main_header_second_tv.setText("活动课程");
                    ((HeaderHolder)holder).fragment_main_header_seven_tv.setText("服务联系");
                    ((HeaderHolder)holder).fragment_main_header_third_iv.setImageResource(R.drawable.icon_kcgl);
                }else{

                    ((HeaderHolder)holder).fragment_main_header_first_tv.setText("在线课堂");
                    ((HeaderHolder)holder).fragment_main_header_second_tv.setText("活动课程");
                    ((HeaderHolder)holder).fragment_main_header_seven_tv.setText("服务联系");
                    ((HeaderHolder)holder).fragment_main_header_four_tv.setText("班级管理");
                    ((HeaderHolder)holder).fragment_main_header_third_tv.setText("线下课程");
                    ((HeaderHolder)holder).fragment_main_header_third_iv.setImageResource(R.drawable.icon_kcgl);
                }

            }else{

                ((HeaderHolder)holder).fragment_main_header_first_tv.setText("在线课堂");
                ((HeaderHolder)holder).fragment_main_header_second_tv.setText("活动课程");
                ((HeaderHolder)holder).fragment_main_header_seven_tv.setText("服务联系");
                ((HeaderHolder)holder).fragment_main_header_third_tv.setText("线下课程");
                ((HeaderHolder)holder).fragment_main_header_third_iv.setImageResource(R.drawable.icon_kcgl);
            }

            ((HeaderHolder)holder).fragment_main_1_header_xscp_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PreferenceHelper.getChoosedOrganization(mContext);
                    Intent intent = new Intent(mContext, ActiveCourseActivity.class);
                    // This is the same activity as the jzcp tile, but with type "offline".
                    intent.putExtra("type", "offline");
                    mContext.startActivity(intent);
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_bjgl_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing opens without a stored organization, because its institution type
                    // is needed. It is looked up again at click time, so a change made
                    // after binding is seen.
                    Organization organization = PreferenceHelper.getChoosedOrganization(mContext);
                    if (organization == null) {
                        return;
                    }
                    //班级管理
                    Intent intent = new Intent(mContext,ClassManageActivity.class);
                    // The institution type is passed as an int extra under organizationType.
                    intent.putExtra("organizationType",organization.getInstitution_type());
                    mContext.startActivity(intent);
                }
            });
            ((HeaderHolder)holder). fragment_main_1_header_jgxq_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens OrganizationIntroductionActivity with no extras. Any organization data
                    // it needs is not passed from here.
                    mContext.startActivity(new Intent(mContext, OrganizationIntroductionActivity.class));
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_tzgg_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, NoticeListActivity.class));
                }
            });
            ((HeaderHolder)holder). fragment_main_1_header_tzgg_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tzgg image has its own listener that opens EnterRoomActivity, separate
                    // from the NoticeListActivity opened by the tzgg frame.
                    mContext.startActivity(new Intent(mContext, EnterRoomActivity.class));
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_sjdx_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BookStoreActivity.class));
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_zjjd_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ExpertQAActivity.class));
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_qjlzt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, DiantaidianboActivity.class);
                    // Passes the fixed string "-1" as ORGANIZATION_ID, not the id of the stored
                    // organization.
                    intent.putExtra("ORGANIZATION_ID", "-1");
                    mContext.startActivity(intent);
                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_qjlzt_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Each link in the chain is checked, so a missing homePageInfo or an empty
                        // broadcast list makes the tap do nothing. The broadcast played comes from
                        // homePageInfo, while the qjlzt description is filled from homePageInfo2.
                        if (homePageInfo != null && homePageInfo.getBroadList() != null && homePageInfo.getBroadList().size() > 0) {

                            HomePageInfoRadioInfo homePageInfoRadioInfo = homePageInfo.getBroadList().get(0);

                            MainCourseInfo mainCourseInfo = new MainCourseInfo();
                            mainCourseInfo.setAdsress("player");
                            mainCourseInfo.setHomePageInfoRadioInfo(homePageInfoRadioInfo);
                            // The event is posted before playback starts. Its address is "player",
                            // while NormalHolder posts "item".
                            EventBus.getDefault().post(mainCourseInfo);
                            Player.getInstance().play(homePageInfoRadioInfo);
                        }
                    }catch (Exception e){
                        // Failures from the post or from Player are logged here, and the tap then
                        // has no further effect.
                        LogUtil.e("",e);
                    }
                }
            });

            ((HeaderHolder)holder). fragment_main_1_header_xxxt_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, StudyProfessionActivity.class);
                    // COURSE_TYPE is sent as the string "1", not as an int extra.
                    intent.putExtra("COURSE_TYPE",String.valueOf(1));
                    mContext.startActivity(intent);
                }
            });
            ((HeaderHolder)holder). fragment_main_1_header_ksxt_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens KSXTActivity with no extras, unlike the xxxt tile, which passes a
                    // course type.
                    Intent intent = new Intent(mContext, KSXTActivity.class);
                    mContext.startActivity(intent);

                }
            });

            ((HeaderHolder)holder).fragment_main_1_header_szk_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens TeacherListActivity with no extras.
                    mContext.startActivity(new Intent(mContext, TeacherListActivity.class));
                }
            });

            ((HeaderHolder)holder). fragment_main_1_header_rccp_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens RCCPWebviewActivity with no extras, so any page it loads is chosen by
                    // that activity.
                    mContext.startActivity(new Intent(mContext, RCCPWebviewActivity.class));
                }
            });

            ((HeaderHolder)holder).main_study_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens StudyMapActivity with no extras.
                    Intent intent = new Intent(mContext, StudyMapActivity.class);
                    mContext.startActivity(intent);
                }
            });
            ((HeaderHolder)holder).main_current_cg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the organization chooser. The choice only reaches the tile labels on
                    // the next full bind, while the class-management handler reads it again when
                    // tapped.
                    mContext.startActivity(new Intent(mContext, ChooseOrganizationActivity.class));

                }
            });
            ((HeaderHolder)holder).main_current_zx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZixunListActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole homePageInfo goes into a nested Bundle, so the receiver must read
                    // the zxdata Bundle first and then zixunData from it. putSerializable requires
                    // HomePageInfo to be Serializable.
                    bundle.putSerializable("zixunData",homePageInfo);
                    intent.putExtra("zxdata",bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /*
    得到去掉HeaderView之后的实际位置
    */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header view set, layout position 3 gives 2, and with none it stays 3. A
        // holder that is not laid out reports NO_POSITION (-1), which becomes -2 with a header.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }
    /*
     只显示头部一项
    */
    @Override
    public int getItemCount() {

        // Fixed at one, so only position 0, the header, is shown. Changing the data held by the
        // adapter does not change the count.
        return 1;
    }

    /**
     * HeaderViewHolder
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        //各个控件的声明
        private TextView fragment_main_header_first_tv;
        /**
         * These label TextViews are rewritten on every full bind according to the stored
         * organization.
         */
        private TextView fragment_main_header_second_tv;
        private TextView fragment_main_header_third_tv;
        private TextView fragment_main_header_four_tv;
        private TextView fragment_main_header_seven_tv;
        private ImageView fragment_main_header_third_iv;
        private FrameLayout fragment_main_1_header_xxxt_fl;

        private FrameLayout fragment_main_1_header_ksxt_fl;

        private FrameLayout fragment_main_1_header_szk_fl;

        private FrameLayout fragment_main_1_header_rccp_fl;

        /**
         * Play button that posts the player event and starts Player with homePageInfo's first
         * broadcast.
         */
        private ImageView fragment_main_1_header_qjlzt_start;

        private FrameLayout fragment_main_1_header_bjgl_fl;

        private FrameLayout fragment_main_1_header_jgxq_fl;

        private FrameLayout fragment_main_1_header_tzgg_fl;

        /**
         * Held as a plain View, since only a click listener is set on it.
         */
        private View fragment_main_1_header_tzgg_iv;

        private FrameLayout fragment_main_1_header_sjdx_fl;

        private FrameLayout fragment_main_1_header_zjjd_fl;

        private LinearLayout fragment_main_1_header_qjlzt_more;

        /**
         * Row for the comment title. Both bind paths replace its click listener.
         */
        private LinearLayout fragment_main_1_header_dianping_ll;

        /**
         * Row for the news title. It is handled like the comment row, and a partial bind also
         * rewires it.
         */
        private LinearLayout fragment_main_1_header_xinwen_ll;

        private LinearLayout fragment_main_1_search;

        private FrameLayout fragment_main_1_header_xscp_fl;

        private FrameLayout fragment_main_1_header_jzcp_fl;

        private FrameLayout fragment_main_1_header_jzkc_fl;

        /**
         * Title targets that a partial bind writes from the CarouselBean and a full bind writes
         * from homePageInfo.
         */
        private TextView fragment_main_1_header_xinwen_tc;
        private TextView fragment_main_1_header_pinglun_tc;
        private TextView fragment_main_1_header_jgft_description;
        private TextView fragment_main_1_header_qjlzt_description;
        /**
         * Only made bold in the constructor, and this adapter never sets its text.
         */
        private TextView fragment_main_1_header_fl;

        private ImageView main_study_map;
        private ImageView main_current_cg;
        private ImageView main_current_zx;


        /**
         * Instantiates a new HeaderHolder
         * @param itemView
         */
        public HeaderHolder(View itemView) {
            // Every id below must exist in the inflated layout. A missing id leaves its field
            // null, and the first call on that field throws NullPointerException.
            super(itemView);

            //各个控件的构造
            fragment_main_header_first_tv = (TextView) itemView.findViewById(R.id.fragment_main_header_first_tv);

            fragment_main_header_second_tv = (TextView) itemView.findViewById(R.id.fragment_main_header_second_tv);

            fragment_main_header_third_tv = (TextView) itemView.findViewById(R.id.fragment_main_header_third_tv);

            fragment_main_header_four_tv = (TextView) itemView.findViewById(R.id.fragment_main_header_four_tv);

            fragment_main_header_seven_tv = (TextView) itemView.findViewById(R.id.fragment_main_header_seven_tv);

            fragment_main_header_third_iv = (ImageView) itemView.findViewById(R.id.fragment_main_header_third_iv);
            fragment_main_1_header_xxxt_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_xxxt_fl);

            fragment_main_1_header_ksxt_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_ksxt_fl);

            fragment_main_1_header_szk_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_szk_fl);

            fragment_main_1_header_rccp_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_rccp_fl);

            fragment_main_1_header_qjlzt_start = (ImageView) itemView.findViewById(R.id.fragment_main_1_header_qjlzt_start);

            fragment_main_1_header_bjgl_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_bjgl_fl);

            fragment_main_1_header_jgxq_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_jgxq_fl);

            fragment_main_1_header_tzgg_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_tzgg_fl);

            // Cast to View only, because the code only needs to attach a listener to it.
            fragment_main_1_header_tzgg_iv = (View) itemView.findViewById(R.id.fragment_main_1_header_tzgg_iv);

            fragment_main_1_header_sjdx_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_sjdx_fl);

            fragment_main_1_header_zjjd_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_zjjd_fl);

            fragment_main_1_header_qjlzt_more = (LinearLayout) itemView.findViewById(R.id.fragment_main_1_header_qjlzt_more);

            fragment_main_1_header_dianping_ll = (LinearLayout) itemView.findViewById(R.id.fragment_main_1_header_dianping_ll);

            fragment_main_1_header_xinwen_ll = (LinearLayout) itemView.findViewById(R.id.fragment_main_1_header_xinwen_ll);

            fragment_main_1_search = (LinearLayout) itemView.findViewById(R.id.fragment_main_1_search);

            fragment_main_1_header_xscp_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_xscp_fl);

            fragment_main_1_header_jzcp_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_jzcp_fl);

            fragment_main_1_header_jzkc_fl = (FrameLayout) itemView.findViewById(R.id.fragment_main_1_header_jzkc_fl);

            fragment_main_1_header_xinwen_tc = (TextView) itemView.findViewById(R.id.fragment_main_1_header_xinwen_tc);

            fragment_main_1_header_pinglun_tc = (TextView) itemView.findViewById(R.id.fragment_main_1_header_pinglun_tc);

            fragment_main_1_header_jgft_description = (TextView) itemView.findViewById(R.id.fragment_main_1_header_jgft_description);

            fragment_main_1_header_qjlzt_description = (TextView) itemView.findViewById(R.id.fragment_main_1_header_qjlzt_description);

            fragment_main_1_header_fl = (TextView) itemView.findViewById(R.id.fragment_main_1_header_fl);

            // Fake bold thickens the glyphs through the view's Paint instead of switching
            // typeface. It is applied once, when the holder is built.
            fragment_main_1_header_fl.getPaint().setFakeBoldText(true);

            main_study_map = (ImageView) itemView.findViewById(R.id.main_study_map);

            main_current_cg = (ImageView) itemView.findViewById(R.id.main_current_cg);

            main_current_zx = (ImageView) itemView.findViewById(R.id.main_current_zx);
        }

    }

    /**
     * Normal layout view holder
     */
    //原始的viewHolder
    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvNormalDesc;
        private ImageView ivNormal;
        private TextView tvNormalTitle;

        public NormalHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener, so a tap anywhere on the item runs
            // onClick below.
            itemView.setOnClickListener(this);

            // These three views are looked up from adapter_fragment_1_list_item, and
            // onBindViewHolder does not fill them.
            tvNormalDesc = (TextView) itemView.findViewById(R.id.adapter_fragment_1_list_item_desc);

            ivNormal = (ImageView) itemView.findViewById(R.id.adapter_fragment_1_list_item_iv);

            tvNormalTitle = (TextView) itemView.findViewById(R.id.adapter_fragment_1_list_item_tv);
        }

        @Override
        public void onClick(View v) {

            MainCourseInfo course = new MainCourseInfo();
            // Position 0 is the header, so row 1 maps to classify entry 0. The list must be
            // non-null and the index in range, or this throws. NO_POSITION (-1) gives index -2.
            course.setInfo(homePageInfo2Classifys.get(getPosition()-1));
            course.setAdsress("item");
            // Subscribers on the default EventBus receive the chosen classify entry tagged with
            // address "item".
            EventBus.getDefault().post(course);
        }
    }

}
