/*
 * Title bar view that inflates its own layout of a left icon and a centred title into itself. The
 * title is read from the topBarTitle attribute at construction and can be changed later with
 * setTitle.
 */
package com.talbetia.repair.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetia.repair.R;

/**
 * 顶部标题栏：左侧返回按钮 + 居中标题（app:topBarTitle）
 */
public class TopBarView extends RelativeLayout {

    private ImageView ivLeft;
    private TextView tvTitle;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's children are added under this RelativeLayout, which
        // is why findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        ivLeft = findViewById(R.id.iv_top_bar_left);
        tvTitle = findViewById(R.id.tv_top_bar_title);

        // attrs is null when the one-argument constructor is used; getString then returns null,
        // and setText(null) leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        setTitle(a.getString(R.styleable.TopBarView_topBarTitle));
        a.recycle();
    }

    /**
     * 设置返回按钮图标
     */
    public void setBackIcon(int resId) {
        ivLeft.setImageResource(resId);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
