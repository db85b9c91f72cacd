package com.talbetia.repair.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talbetia.repair.R;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.util.DisplayUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds OrderEntity items into list_item_order rows: text fields with fixed captions, a clickable
 * contact view, and a product image sized to its bitmap's aspect ratio.
 */
public class OrderListAdapter extends BGARecyclerViewAdapter<OrderEntity> {

    public OrderListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.list_item_order);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Taps on the contact view are passed to the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.tv_contact_us);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, OrderEntity model) {
        helper.setText(R.id.tv_order_id, "订单编号：" + model.getOrderId());
        helper.setText(R.id.tv_order_status, model.getDisplayStatus());
        helper.setText(R.id.tv_order_product_name, model.getProductName());
        helper.setText(R.id.tv_order_product_question, model.getProblemTitle());
        String price = model.getMoney();
        // When isEmpty(price) holds, the label shows with no amount; otherwise the price gets a ¥
        // prefix.
        helper.setText(R.id.tv_order_price, "实付金额：" + (StringUtils.isEmpty(price) ? "" : "¥" + price));
        // The pattern shows the date to the minute, without seconds.
        helper.setText(R.id.tv_order_time, "订单日期：" + model.getDisplayTime("yyyy-MM-dd HH:mm"));

        // This is final because the anonymous image callback below reads it. The target is the view,
        // so a recycled row's earlier request is cancelled and its late bitmap never lands here.
        final ImageView imageView = helper.getImageView(R.id.iv_order_image);
        // The placeholder shows while the image loads, and the same default picture replaces it if
        // loading fails.
        Glide.with(mContext)
                .load(model.getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.default_picture)
                .error(R.drawable.default_picture)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            // The cast requires the image's parent in list_item_order to be a
                            // RelativeLayout, or it throws ClassCastException.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.height = DisplayUtil.dp2px(60.0F);
                            // Height is fixed at 60dp and width follows the bitmap's ratio: with
                            // 180px height and a 300x200 bitmap, width is 180*300/200 = 270;
                            // multiplying before dividing keeps integer precision.
                            layoutParams.width = layoutParams.height * width / height;
                            // Overriding onResourceReady replaces the target's default handling,
                            // so the bitmap must be set here or the view keeps the placeholder.
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                });
    }
}
