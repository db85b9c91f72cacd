/*
 * A settings row: a white horizontal strip with a title read from app:settingTitle on the left. If
 * XML declares views inside the row, they sit on the right. Otherwise a "›" arrow is added there.
 * The constructor adds the title first. onFinishInflate runs after the XML children are added, and
 * counts the children to decide whether the arrow is needed.
 */
package com.talbetia.repair.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetia.repair.R;
import com.talbetia.repair.util.DisplayUtil;

/**
 * 设置项：左边标题（app:settingTitle），右边箭头。
 * Views declared inside it in XML (a switch, for example) take the arrow's place on the right.
 */
public class SettingItemView extends LinearLayout {

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        String title = ta.getString(R.styleable.SettingItemView_settingTitle);
        // The typed array is recycled right after the title is read and must not be used after
        // this.
        ta.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 50dp to pixels for the minimum height and 16dp for the side padding.
        setMinimumHeight(DisplayUtil.dp2px(context, 50f));
        int padding = DisplayUtil.dp2px(context, 16f);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        // Width 0 with weight 1 makes the title take all free space, which pushes any later child
        // to the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the title is there: no views were declared inside this row, so it shows the arrow.
        if (getChildCount() == 1) {
            TextView tvArrow = new TextView(getContext());
            tvArrow.setText("›");
            tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tvArrow.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            // Wrap-content parameters let the arrow take only its own width at the right edge.
            addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
