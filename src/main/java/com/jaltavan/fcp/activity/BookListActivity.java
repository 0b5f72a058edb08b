/*
 * Shows one category of books in a list, chosen by the string passed under the BOOKCOMM extra, and
 * opens a detail screen for a tapped book. onCreate reads the extras, then initView builds the
 * layout and adapter, initEvent wires the back button and row clicks, and initData requests the
 * list from GeneratedBookService. The order matters because initEvent uses mListView and the
 * success callback uses mListAdapter, both created in initView. mDatas is the list handed to the
 * adapter, and the callback refills it in place.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.BookListAdapter;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.service.GeneratedBookService;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 图书商城
 */
public class BookListActivity extends BaseFragmentActivity {


    public static final String BOOKCOMM = "bookcomm";
    public static final String BOOKORG = "bookorg";
    public static final String BOOKEXPERT = "bookexpert";
    private ListView mListView;
    private BookListAdapter mListAdapter;
    private List<Book> mDatas = new ArrayList<>();
    private String orgId;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mDatas!=null){
            mDatas.clear();
        }
        orgId = getIntent().getStringExtra("organizationId");
        // status is expected to be "0", "1" or "2", the codes BookStoreActivity sends, and it is
        // passed unchanged as the filter of the list request.
        status = getIntent().getStringExtra(BOOKCOMM);
        initView();
        initEvent();
        initData();
    }

    /**
     * On success the list is emptied and refilled from result. On failure the previous items stay
     * and only a toast with errorMessage is shown. The progress dialog opened in onStart is closed
     * on both paths.
     */
    private void initData() {
        new GeneratedBookService().postGetBookInfoList("-1", status, new SimpleListResultServiceCallBack<Book>() {
            @Override
            public void onStart() {
                showProgressDialog(BookListActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(List<Book> result) {
                if (mDatas != null) {
                    mDatas.clear();
                    LogUtil.e("booklistactivity",mDatas.toString());
                    mDatas.addAll(result);
                }
                closeProgressDialog();
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String reason) {
                closeProgressDialog();
                DialogUtil.showToast(BookListActivity.this, errorMessage);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_book_store);
        // "0", "1" and "2" each pick a title. Any other value, null or empty leaves the title set
        // by the layout.
        if (!TextUtils.isEmpty(status) && status.equals("0")) {
            TextView title = (TextView) findViewById(R.id.layout_daohanglan_title);
            title.setText("公益书籍");
        } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
            TextView title = (TextView) findViewById(R.id.layout_daohanglan_title);
            title.setText("专家书籍");

        } else if (!TextUtils.isEmpty(status) && status.equals("2")) {
            TextView title = (TextView) findViewById(R.id.layout_daohanglan_title);
            title.setText("场馆书籍");

        }
        mListView = (ListView) findViewById(R.id.activity_book_store_lv);
        mListAdapter = new BookListAdapter(this, mDatas);
        mListView.setAdapter(mListAdapter);
    }

    private void initEvent() {
        ImageView backImg = (ImageView) findViewById(R.id.layout_daohanglan_fanhui);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookListActivity.this, BookDetailActivity.class);
                // position indexes mDatas directly because this list has no header view, unlike
                // the store screen.
                intent.putExtra(BookDetailActivity.BOOK, mDatas.get(position));
                startActivity(intent);
            }
        });

    }

}
