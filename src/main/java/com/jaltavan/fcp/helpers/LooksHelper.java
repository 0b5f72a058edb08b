/*
 * Keeps a fixed in-memory list of ten skin drawables and maps the skin index saved through
 * PreferenceHelper to a resource id or a used flag. The same static Looks objects are handed to
 * callers, so flags changed here show through any list a caller holds.
 */
package com.jaltavan.fcp.helpers;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Looks;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LooksHelper {

    /**
     * Positions in this list are the indices stored in preferences, so the order must stay fixed.
     */
    private static List<Looks> list;

    static {
        list = new ArrayList<>();
        list.add(new Looks(R.drawable.skin1));
        list.add(new Looks(R.drawable.skin2));
        list.add(new Looks(R.drawable.skin3));
        list.add(new Looks(R.drawable.skin4));
        list.add(new Looks(R.drawable.skin5));
        list.add(new Looks(R.drawable.skin6));
        list.add(new Looks(R.drawable.skin7));
        list.add(new Looks(R.drawable.skin8));
        list.add(new Looks(R.drawable.skin9));
        list.add(new Looks(R.drawable.skin10));
    }

    /**
     * 获取保存在本地的已选皮肤的资源id
     */
    public static int getChoosedLooksResId() {
        //默认返回原色
        int ret = R.drawable.skin1;
        try {
            int curChoosedLooksIndex = PreferenceHelper.getChooseLooks(MyApplication.getInstance());
            // An out-of-range saved index throws, is logged, and leaves the skin1 default.
            Looks looks = list.get(curChoosedLooksIndex);
            ret = looks.getResId();
        } catch (Exception e) {
            LogUtil.e("", e);
        }

        return ret;

    }

    /**
     * 获取皮肤列表
     */
    public static List<Looks> getLooksList() {
        try {
            // Clearing every flag first leaves at most one entry marked used.
            for (Looks looks : list) {
                looks.setUsed(false);
            }
            //再把当前选择的皮肤设置为已经使用
            int curChoosedLooksIndex = PreferenceHelper.getChooseLooks(MyApplication.getInstance());
            Looks looks = list.get(curChoosedLooksIndex);
            looks.setUsed(true);

        } catch (Exception e) {
            LogUtil.e("", e);
        }
        return list;
    }

    /**
     * 设置到本地
     *
     * @param position 皮肤的序号
     */
    public static void setChoosedLooksIndex(int position) {
        try {
            PreferenceHelper.setChooseLooks(MyApplication.getInstance(), position);
            // The preference is written before the bounds check, so an invalid position is still
            // saved; only the new entry is marked, and the old one keeps its flag until
            // getLooksList clears all.
            Looks looks = list.get(position);
            looks.setUsed(true);
        } catch (Exception e) {
            LogUtil.e("", e);
        }

    }
}
