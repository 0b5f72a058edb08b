/*
 * Builds the book store home screen: a ListView of books whose header holds a picture banner,
 * three category shortcuts with counts, a row of up to three recommended books and four filter
 * tabs. Loading is a chain: initData1 stores header data in bookOtherInfoResult, and its success
 * starts initData2 for the unfiltered list. Header and list are filled only after both requests
 * succeed, so refreshHeaderView never runs before bookOtherInfoResult is set. Tab changes call
 * refreshData and replace only the list rows. Rows and recommended books open BookDetailActivity,
 * and the shortcuts open BookListActivity.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.BookPicture;
import com.jaltavan.fcp.bean.result.BookOtherInfoResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedBookService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.Banner;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 图书商城
 */
public class BookStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pixel size of the cover image in each list row, computed once in onCreate from 100×125 dp.
     */
    private int mWidth,mHeight; //当前控件宽和高
    /**
     * Pixel size of the recommended book covers in the header row, computed from 90×110 dp.
     */
    private int mWidth1,mHeight1; //当前控件宽和高

    //listview的headerview相关变量
    private View headerView; //listview 的 headerview
    private Banner activity_book_store_banner;
    private TextView activity_book_store_gysj_tv, activity_book_store_zjsj_tv, activity_book_store_jgsj_tv;
    private LinearLayout activity_book_store_gysj_ll, activity_book_store_zjsj_ll, activity_book_store_jgsj_ll;
    private RecyclerView activity_book_store_tjsj_rv;
    private SmartTabLayout activity_book_store_tabs;
    private ViewPager activity_book_store_vp;

    //listview相关变量
    private ListView activity_book_store_lv;

    /**
     * Picture paths for the banner, rebuilt from bookOtherInfoResult each time the header is
     * refreshed.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Backs BookStoreRecyclerViewAdapter and holds at most three books.
     */
    private List<Book> headerBooks = new ArrayList<>();
    /**
     * Backs mAdapter. refreshList clears and refills it in place so the adapter sees the new rows.
     */
    private List<Book> mData = new ArrayList<>();

    //header中的推荐书籍的adapter
    private BookStoreRecyclerViewAdapter bookStoreRecyclerViewAdapter;
    private BookStoreAdapter mAdapter;
    private ViewPagerItemAdapter viewPagerItemAdapter;

    private ArrayList<Book> mCommBook = new ArrayList<>();

    /**
     * Result of the first load step, kept so refreshHeaderView can read it after the second step
     * finishes.
     */
    private BookOtherInfoResult bookOtherInfoResult;

    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sizes are computed before initView so that adapters created there can read them when
        // binding rows.
        mWidth = DisplayUtil.dp2px(this, 100);
        mHeight = DisplayUtil.dp2px(this, 125);
        mWidth1 = DisplayUtil.dp2px(this, 90);
        mHeight1 = DisplayUtil.dp2px(this, 110);


        // initView must come first: initEvent registers listeners on views it looks up, and the
        // load callbacks use the adapters it creates.
        initView();
        initEvent();
        initData1();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setContentView(R.layout.activity_book_store);

        TextView title = (TextView) findViewById(R.id.layout_daohanglan_title);
        title.setText("学在青羊书城");

        activity_book_store_lv = (ListView) findViewById(R.id.activity_book_store_lv);
        mAdapter = new BookStoreAdapter(this, mData);
        activity_book_store_lv.setAdapter(mAdapter);
        // initHeaderView adds the header to the list, which shifts every book row's position by
        // one.
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_book_store_header, null);
        activity_book_store_banner = (Banner) headerView.findViewById(R.id.activity_book_store_banner);
        activity_book_store_gysj_tv = (TextView) headerView.findViewById(R.id.activity_book_store_gysj_tv);
        activity_book_store_zjsj_tv = (TextView) headerView.findViewById(R.id.activity_book_store_zjsj_tv);
        activity_book_store_jgsj_tv = (TextView) headerView.findViewById(R.id.activity_book_store_jgsj_tv);
        activity_book_store_gysj_ll = (LinearLayout) headerView.findViewById(R.id.activity_book_store_gysj_ll);
        activity_book_store_zjsj_ll = (LinearLayout) headerView.findViewById(R.id.activity_book_store_zjsj_ll);
        activity_book_store_jgsj_ll = (LinearLayout) headerView.findViewById(R.id.activity_book_store_jgsj_ll);
        activity_book_store_tjsj_rv = (RecyclerView) headerView.findViewById(R.id.activity_book_store_tjsj_rv);
        // The horizontal LinearLayoutManager makes recommended books scroll sideways. The adapter
        // is kept in a field so refreshHeaderView can notify it.
        activity_book_store_tjsj_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        activity_book_store_tjsj_rv.setAdapter(bookStoreRecyclerViewAdapter = new BookStoreRecyclerViewAdapter());
        activity_book_store_tabs = (SmartTabLayout) headerView.findViewById(R.id.activity_book_store_tabs);
        activity_book_store_vp = (ViewPager) headerView.findViewById(R.id.activity_book_store_vp);

        // The four tabs share one page layout. Their order fixes the type codes sent in
        // onPageSelected.
        viewPagerItemAdapter = new ViewPagerItemAdapter(ViewPagerItems.with(this)
                .add("所有书籍", R.layout.activity_book_store_vp_item)
                .add("公益书籍", R.layout.activity_book_store_vp_item)
                .add("专家书籍", R.layout.activity_book_store_vp_item)
                .add("场馆书籍", R.layout.activity_book_store_vp_item)
                .create());
        activity_book_store_vp.setAdapter(viewPagerItemAdapter);
        // setViewPager links the tab strip to the pager, so both tapping a tab and swiping reach
        // the listener set in initEvent.
        activity_book_store_tabs.setViewPager(activity_book_store_vp);

        activity_book_store_lv.addHeaderView(headerView);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        activity_book_store_gysj_ll.setOnClickListener(this);
        activity_book_store_zjsj_ll.setOnClickListener(this);
        activity_book_store_jgsj_ll.setOnClickListener(this);
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_book_store_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    refreshData("");
                } else {
                    refreshData(position - 1 + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        activity_book_store_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // One is subtracted because the header occupies position 0, so a row at
                    // position 3 maps to mData index 2. Tapping the header gives index −1, which
                    // throws; the exception is caught and logged, and nothing opens.
                    Book book = mData.get(position-1);
                    startActivity(book);
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        });


    }

    /**
     * Overload used by both the list rows and the recommended row. The book goes into the "BOOK"
     * extra.
     */
    private void startActivity(Book book) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("BOOK", book);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens BookListActivity with its category code under BOOKCOMM: "0" for 公益,
        // "1" for 专家 and "2" for 场馆. These match the titles that activity chooses.
        switch (v.getId()) {
            case R.id.activity_book_store_gysj_ll:
                Intent intent = new Intent(this, BookListActivity.class);
                intent.putExtra(BookListActivity.BOOKCOMM, "0");
                startActivity(intent);
                break;
            case R.id.activity_book_store_zjsj_ll:
                Intent intent1 = new Intent(this, BookListActivity.class);
                intent1.putExtra(BookListActivity.BOOKCOMM, "1");
                startActivity(intent1);
                break;
            case R.id.activity_book_store_jgsj_ll:
                Intent intent2 = new Intent(this, BookListActivity.class);
                intent2.putExtra(BookListActivity.BOOKCOMM, "2");
                startActivity(intent2);
                break;
        }
    }


    /**
     * 初始化数据。第一步
     */
    private void initData1() {
        // On failure the dialog is closed, and errorMessage is shown as a toast and passed to
        // ActivityHelper.goToLoginActivityIfNecessary. The second step never runs, so the header
        // and list stay empty.
        new GeneratedBookService().postGetBookOtherInfo("-1", new SimpleServiceCallBack<BookOtherInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog(BookStoreActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(BookOtherInfoResult result) {
                bookOtherInfoResult = result;
                initData2();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String reason) {
                closeProgressDialog();
                DialogUtil.showToast(BookStoreActivity.this, errorMessage);
                ActivityHelper.goToLoginActivityIfNecessary(BookStoreActivity.this, errorMessage);
            }
        });
    }

    /**
     * 初始化数据 第二步
     */
    private void initData2() {

        // There is no onStart here. The dialog opened by initData1 stays up across both requests
        // and is closed in this callback on either outcome.
        new GeneratedBookService().postGetBookInfoList("-1", "", new SimpleListResultServiceCallBack<Book>() {
            @Override
            public void onSuccess(List<Book> result) {
                closeProgressDialog();
                refreshHeaderView();
                refreshList(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String reason) {
                closeProgressDialog();
                DialogUtil.showToast(BookStoreActivity.this, errorMessage);
                ActivityHelper.goToLoginActivityIfNecessary(BookStoreActivity.this, errorMessage);
            }
        });
    }

    /**
     * Any exception, for example from a null result, is logged and stops the remaining header
     * updates, leaving those already made in place.
     */
    private void refreshHeaderView() {

        try {
            List<BookPicture> bookPictures = bookOtherInfoResult.getPictureList();
            // An empty or null picture list leaves the banner as it was.
            if (bookPictures != null && bookPictures.size() > 0) {
                pictures.clear();
                for (BookPicture bean : bookPictures) {
                    pictures.add(bean.getPicture_path());
                }
                activity_book_store_banner.refreshData(pictures);
            }

            activity_book_store_gysj_tv.setText(String.valueOf(bookOtherInfoResult.getComTotal()));
            activity_book_store_zjsj_tv.setText(String.valueOf(bookOtherInfoResult.getExpTotal()));
            activity_book_store_jgsj_tv.setText(String.valueOf(bookOtherInfoResult.getInsTotal()));

            List<Book> books = bookOtherInfoResult.getBookList();
            if (books != null && books.size() > 0) {
                headerBooks.clear();
                // Only the first three recommended books are kept: five books give indices 0 to 2,
                // and two books are kept whole. A null or empty list leaves the previous row
                // unchanged.
                if (books.size() > 3) {
                    headerBooks.addAll(books.subList(0, 3));
                } else {
                    headerBooks.addAll(books);
                }
                bookStoreRecyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }

    }

    /**
     * Used by both the first load and every tab change. If result is null, addAll throws after the
     * clear, so the exception is logged and the adapter is not notified.
     */
    private void refreshList(List<Book> result) {
        try {
            mData.clear();
            mData.addAll(result);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    private void refreshData(String type) {

        // Each tab change shows its own dialog. On failure the current rows remain and only a
        // toast appears.
        new GeneratedBookService().postGetBookInfoList("-1", type, new SimpleListResultServiceCallBack<Book>() {

            @Override
            public void onStart() {
                showProgressDialog(BookStoreActivity.this, "请稍后...", false, true);

            }

            @Override
            public void onSuccess(List<Book> result) {
                closeProgressDialog();
                refreshList(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String reason) {
                closeProgressDialog();

                DialogUtil.showToast(BookStoreActivity.this, errorMessage);
            }
        });
    }


    /**
     * @desc header中，书籍推荐的复用器
     */
    class BookStoreRecyclerViewAdapter extends RecyclerView.Adapter<BookStoreRecyclerViewAdapter.BookStoreViewHolder> {

        public BookStoreRecyclerViewAdapter() {

        }

        @Override
        public BookStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BookStoreViewHolder viewHolder = new BookStoreViewHolder(LayoutInflater.from(BookStoreActivity.this).inflate(R.layout.recycler_adapter_book_store, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BookStoreViewHolder holder, int position) {
            // position indexes headerBooks directly, and getItemCount returns its size, so
            // positions stay within 0 to 2.
            final Book book = headerBooks.get(position);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the activity's startActivity(Book) overload, not the platform method.
                    startActivity(book);
                }
            });

            // Loads the cover with the application context and the header size mWidth1×mHeight1,
            // also passing R.drawable.app_logo.
            PicassoUtils.loadUrl(MyApplication.getmContext(), book.getBook_picture(), R.drawable.app_logo, mWidth1, mHeight1, holder.iv);

            holder.name.setText(book.getBook_name());
            holder.author.setText("作者：" + book.getBook_author());

            // A price of exactly 0 shows 免费. Any other value is shown after the ￥： prefix.
            if (book.getBook_price() == 0) {
                holder.price.setText("免费");
            } else {
                holder.price.setText("￥：" + book.getBook_price());
            }
        }

        @Override
        public int getItemCount() {
            return headerBooks.size();
        }

        /**
         * Looks up the four child views once per inflated row so binding does not search for them
         * again.
         */
        class BookStoreViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView iv;
            TextView name, author, price;

            public BookStoreViewHolder(View view) {
                super(view);
                this.view = view;
                iv = (ImageView) view.findViewById(R.id.recycler_adapter_book_store_iv);
                name = (TextView) view.findViewById(R.id.recycler_adapter_book_store_name_tv);
                author = (TextView) view.findViewById(R.id.recycler_adapter_book_store_author_tv);
                price = (TextView) view.findViewById(R.id.recycler_adapter_book_store_price_tv);
            }
        }
    }


    /**
     * listview的适配器
     */
    class BookStoreAdapter extends CommonAdapter<Book> {

        private Context mContext;

        /**
         * Wraps the activity's mData with the row layout. Bound rows read mWidth and mHeight from
         * the enclosing activity.
         */
        public BookStoreAdapter(Context context, List<Book> mDatas) {
            super(context, mDatas, R.layout.adapter_book_store_list_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder holder, final Book item, int position) {
            // A null item returns the recycled view unchanged. Otherwise the fields are filled,
            // and any binding exception is logged while the view is still returned.
            if (item == null) {
                return holder.convertView;
            } else {
                try {
                    PicassoUtils.loadUrl(MyApplication.getmContext(), item.getBook_picture(), R.drawable.app_logo, mWidth, mHeight, (ImageView) holder.get(R.id.adapter_book_store_list_item_iv));
                    ((TextView) holder.get(R.id.adapter_book_store_list_item_name_tv)).setText(item.getBook_name());
                    ((TextView) holder.get(R.id.adapter_book_store_list_item_desc_tv)).setText(item.getBook_introduction());
                    ((TextView) holder.get(R.id.adapter_book_store_list_item_author_tv)).setText("作者：" + item.getBook_author());
                    //判断是不是免费图书
                    if (item.getBook_price() == 0) {
                        ((TextView) holder.get(R.id.adapter_book_store_list_item_price_tv)).setText("免费");
                    } else {
                        ((TextView) holder.get(R.id.adapter_book_store_list_item_price_tv)).setText("￥："+item.getBook_price());
                    }
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
                return holder.convertView;
            }
        }
    }

}
