/*
 * Binds a list of VideoItemBean rows into the adapter_video layout and tracks one selected row.
 * The selected index is shared state: convert reads it to pick the highlighted icon and text
 * colour, while setDataAndSelect and setSelectedPosition change it. setSelectedPosition also
 * redraws all rows, reports the new item through Callback and scrolls the LinearLayoutManager, so
 * the callback and layout manager must be set first for those steps to take effect.
 */
package com.jalnoren.plugin.videool.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.CacheManager;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UrlUtil;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VideoAdapter extends BaseAdapter<VideoItemBean> {

    /**
     * Hot-patch hook for the Robust library; when a patch is installed, PatchProxy can take over
     * the guarded methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the highlighted row; -1 matches no layout position, so every row draws unselected
     * until a selection is made.
     */
    private int selectedPosition = -1;
    private Callback callback;
    private LinearLayoutManager layoutManager;

    public VideoAdapter() {
        super(R.layout.adapter_video, null);
    }

    @Override
    public void convert(BaseViewHolder holder, VideoItemBean videoItemBean) {
        // When an installed patch supports this call it has already done the work, so the normal
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{holder, videoItemBean}, this, changeQuickRedirect, false, "do(BaseViewHolder,VideoItemBean)", new Class[]{BaseViewHolder.class, VideoItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView ivTv = holder.getView(R.id.iv_tv);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivTag = holder.getView(R.id.iv_tag);
        ImageView ivDown = holder.getView(R.id.iv_down);

        //图标
        Glide.with(ivIcon.getContext())
                .load(UrlUtil.getUrl4ResourceUrl() + videoItemBean.getImg())
                .placeholder(R.mipmap.ic_default_circle)
                .error(R.mipmap.ic_default_circle)
                .into(ivIcon);
        //名称
        tvName.setText(videoItemBean.getVideoName());
        // Compared with the holder's layout position; e.g. with selectedPosition 2 only the third
        // row shown gets the selected icon and colour.
        if (selectedPosition == holder.getLayoutPosition()) {
            Glide.with(ivIcon.getContext()).load(R.mipmap.icon_video_list_tv_selected).into(ivTv);
            tvName.setTextColor(tvName.getResources().getColor(R.color.color_video_list_tv_selecte));
        } else {
            Glide.with(ivIcon.getContext()).load(R.mipmap.icon_video_list_tv).into(ivTv);
            tvName.setTextColor(tvName.getResources().getColor(R.color.color_video_list_tv));
        }
        //标签
        if (TextUtils.equals("1", videoItemBean.getTag())) {
            Glide.with(ivIcon.getContext()).load(R.mipmap.icon_video_tag_hot).into(ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", videoItemBean.getTag())) {
            Glide.with(ivIcon.getContext()).load(R.mipmap.icon_video_tag_new).into(ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        //下载标签
        ivDown.setVisibility(CacheManager.do_().if__2(videoItemBean) ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置数据和选择的位置
     *
     * @param data           数据
     * @param selectPosition 选择的位置
     */
    public void setDataAndSelect(List<VideoItemBean> data, int selectPosition) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(selectPosition)}, this, changeQuickRedirect, false, "do(List,int)", new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the list goes to the base adapter so rows bound from the new data see the
        // new selection; no callback or scroll happens here.
        this.selectedPosition = selectPosition;
        super.setData(data);
    }

    /**
     * 设置LayoutManager
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 获取当前选择的下标
     *
     * @return int 下标
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选择指定的下标
     *
     * @param position 下标
     */
    public void setSelectedPosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "do(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Re-selecting the current index does nothing, so the callback does not fire twice for one
        // item.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();

            if (callback != null) {
                // The callback is skipped when getData yields no item for this index.
                VideoItemBean videoItemBean = getData(this.selectedPosition);
                if (videoItemBean != null) {
                    callback.onItemSelected(videoItemBean);
                }
            }

            // Puts the selected row at the top with offset 0; if no layout manager was set, the
            // exception is caught and only logged.
            try {
                layoutManager.scrollToPositionWithOffset(this.selectedPosition, 0);
            } catch (Exception e) {
                BBLogUtil.d(e.toString());
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onItemSelected(VideoItemBean videoItemBean);
    }
}
