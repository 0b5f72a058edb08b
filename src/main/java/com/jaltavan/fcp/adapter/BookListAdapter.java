/*
 * Binds Book entries to the book-store row. The cover is loaded through PicassoUtils at 100×125
 * dp, converted to pixels, with the app logo resource passed as the fallback image. The row also
 * shows the book's name, introduction and author, and a price label in which zero reads as free.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;

import java.util.List;

public class BookListAdapter extends CommonAdapter<Book> {
    private List<Book> mDatas;

    private int mWidth;
    private int mHeight;

    private Context mContext;

    public BookListAdapter(Context context, List<Book> datas) {
        super(context, datas, R.layout.adapter_book_store_list_item);
        mContext = context;
    }

    @Override
    public View convert(ViewHolder holder, Book book, int position) {
        // The pixel sizes are recomputed on every bind, and before the null check.
        mWidth=DisplayUtil.dp2px(mContext,100);
        mHeight=DisplayUtil.dp2px(mContext,125);
        // A null book returns the row unbound.
        if (book == null) {
            return holder.convertView;
        }
        try {
            PicassoUtils.loadUrl(MyApplication.getmContext(), book.getBook_picture(),R.drawable.app_logo,mWidth,mHeight,
                    (ImageView) holder.get(R.id.adapter_book_store_list_item_iv));
            ((TextView) holder.get(R.id.adapter_book_store_list_item_name_tv)).setText(book.getBook_name());
            ((TextView) holder.get(R.id.adapter_book_store_list_item_desc_tv)).setText(book.getBook_introduction());
            ((TextView) holder.get(R.id.adapter_book_store_list_item_author_tv)).setText("作者：" + book.getBook_author());
            // A price of exactly zero shows "免费" (free). Any other price follows the "￥：" prefix
            // in Java's default string form.
            if (book.getBook_price() == 0) {
                ((TextView) holder.get(R.id.adapter_book_store_list_item_price_tv)).setText("免费");
            } else {
                ((TextView) holder.get(R.id.adapter_book_store_list_item_price_tv)).setText("￥：" + book.getBook_price());
            }
        } catch (Exception e) {
            // Errors are logged and the row is returned as it stands.
            LogUtil.e("", e);
        }
        return holder.convertView;
    }
}
