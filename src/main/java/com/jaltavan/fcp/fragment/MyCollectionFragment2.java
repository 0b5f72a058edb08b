/*
 * Shows the user's collected books in a list and lets them open a book or remove it from the
 * collection. When the view is created, the fragment sets up the list and adapter, wires item
 * clicks to the book detail screen, and then loads the collected books from
 * GeneratedCollectService into the shared list mData. Each successful load clears mData before
 * refilling it and refreshing the adapter. Cancelling a row sends a delete request, removes the
 * matching row locally, and calls initData again to reload from the server.
 */
package com.jaltavan.fcp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.BookDetailActivity;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.CollectionBookBean;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCollectService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class MyCollectionFragment2 extends BaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * List view for the collected books, found in initView; it reuses the same layout and view id
     * as the course collection fragment.
     */
    private WaterDropListView fragment_my_order_1_lv;

    /**
     * Backing list that the adapter and the callbacks both use; it is only changed in place, so
     * the adapter always reads the current contents.
     */
    private List<CollectionBookBean> mData = new ArrayList<CollectionBookBean>();

    private MyCollectionFragment2Adapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order_1, null);
        // initView must run first, because initEvent attaches to the list view it finds and the
        // initData callback notifies the adapter it creates.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    private void initView() {
        fragment_my_order_1_lv = (WaterDropListView) rootView.findViewById(R.id.fragment_my_order_1_lv);
        mAdapter = new MyCollectionFragment2Adapter(getActivity(), mData);
        fragment_my_order_1_lv.setAdapter(mAdapter);
        // Load-more is disabled, so only the rows from a single load are shown.
        fragment_my_order_1_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        fragment_my_order_1_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of mData indexes, so position 1 reads
                // mData.get(0).
                CollectionBookBean book = mData.get(position - 1);
                Book booktemp = new Book();
                // Only the id of a new Book is filled in, parsed from the object id with
                // Long.valueOf; the detail screen receives that Book under the "BOOK" extra. An
                // object id that is not numeric makes Long.valueOf throw NumberFormatException
                // here.
                booktemp.setId(Long.valueOf(book.getObj_id()));
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("BOOK", booktemp);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        // Requests the collected books with the fixed first argument "1"; a successful result
        // replaces the list.
        new GeneratedCollectService().postGetObjectListByCollectBook("1", new SimpleListResultServiceCallBack<CollectionBookBean>() {

            @Override
            public void onSuccess(List<CollectionBookBean> t) {
                try {
                    // Clearing first keeps a reload, such as the one after a cancel, from doubling
                    // the rows.
                    mData.clear();
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                // The server message is shown to the user, and the helper uses it to decide
                // whether to open the login screen.
                DialogUtil.showToast(getActivity(), showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
            }
        });
    }

    class MyCollectionFragment2Adapter extends CommonAdapter<CollectionBookBean> {

        private Context mContext;

        public MyCollectionFragment2Adapter(Context context, List<CollectionBookBean> list) {
            super(context, list, R.layout.adapter_collect_book_store_list_item);

            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, final CollectionBookBean book, int position) {
            // The cover size is fixed at 90 by 113 dp, converted to pixels for the image loader.
            int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(), 90);
            int mHeight = DisplayUtil.dp2px(MyApplication.getmContext(), 113);
            // A null book leaves the recycled row as it is.
            if (book == null) {
                return viewHolder.convertView;
            }
            try {
                PicassoUtils.loadUrl(MyApplication.getmContext(), book.getXurl(), mWidth, mHeight, ((ImageView) viewHolder.get(R.id.adapter_collect_book_list_list_item_iv)));
                ((TextView) viewHolder.get(R.id.adapter_collect_book_list_list_item_name_tv)).setText(book.getCollect_title());
                ((TextView) viewHolder.get(R.id.adapter_collect_book_list_list_item_author_tv)).setText(book.getUser_name());
                // The listener is reset on each bind and captures this row's book, so a recycled
                // row never cancels a book it no longer shows.
                viewHolder.get(R.id.adapter_collect_book_list_list_item_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel(book);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("", e);
            }

            return viewHolder.convertView;
        }

        private void cancel(final CollectionBookBean book) {
            // The delete request is keyed by the book's object id; the progress dialog is opened
            // in onStart and closed in both outcomes.
            new GeneratedCollectService().postDeleteCollectInfoByObjId(book.getObj_id(), new SimpleServiceCallBack<Object>() {
                @Override
                public void onStart() {
                    showProgressDialog(getActivity(), "请稍后", false, true);
                }

                @Override
                public void onSuccess(Object o) {
                    closeProgressDialog(getActivity());
                    try {
                        // The loop matches on getId and breaks after the first removal, so the
                        // for-each iterator is not advanced after the list has changed.
                        for (CollectionBookBean b : mData) {
                            if (b.getId() == book.getId()) {
                                mData.remove(b);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                    // After the local removal, the list is fetched again from the server so the
                    // rows follow the server's state.
                    initData();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    // The dialog is closed before the toast is shown, so a failure does not leave
                    // the spinner on screen.
                    closeProgressDialog(getActivity());
                    DialogUtil.showToast(getActivity(), showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
                }
            });
        }
    }
}
