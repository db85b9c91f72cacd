/*
 * Shows a swipeable intro of full-screen images, with one indicator dot per page and a start
 * button on the last page. onCreate binds the views, then setupView builds one ImageView per
 * drawable, hands them to the inner pager adapter, attaches the page listener and creates the
 * dots. The listener moves the dot highlight through setCurrentDot, which relies on the position
 * field holding the index now highlighted. Tapping start records "app_guide" as true, opens
 * MainActivity and finishes.
 */
package com.talbetia.repair.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.other.OMOnPageChangeListener;
import com.talbetia.repair.util.DisplayUtil;
import com.talbetia.repair.util.PrefsCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class GuideActivity extends BaseActivity {

    /**
     * The page count comes from this array alone: views, dots and the adapter all size from it, so
     * one more drawable adds a page and a dot.
     */
    private static final int[] pics = {
            R.drawable.guide_image_1, R.drawable.guide_image_2, R.drawable.guide_image_3
    };

    private static final int count = pics.length;
    private List<ImageView> views;
    private GuidePagerAdapter adapter;
    /**
     * Index of the highlighted dot. It starts at 0 to match initDots painting dot 0 with
     * circle_main, and setCurrentDot grays this index before highlighting the new one.
     */
    private int position = 0;
    private List<View> dots;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_dot)
    LinearLayout layoutDot;
    @BindView(R.id.btn_start)
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        setupView();
        requestPermissions(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void setupView() {
        views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(pics[i]);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }

        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // onPageSelected is not called for the first page, so dot 0's starting highlight comes
        // from initDots.
        initDots();
    }

    private void initDots() {
        int diameter = DisplayUtil.dp2px(6f);

        dots = new ArrayList<>(count);
        for (int i = 0; i < pics.length; i++) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = diameter;
            params.height = diameter;
            // Half the diameter on each side leaves one diameter between neighbours: 6dp dots get
            // 3dp on each side, so the gaps are 6dp.
            params.leftMargin = diameter / 2;
            params.rightMargin = diameter / 2;
            view.setLayoutParams(params);
            view.setBackgroundResource(i == 0 ? R.drawable.circle_main : R.drawable.circle_gray);
            dots.add(view);
            layoutDot.addView(view);
        }
    }

    @OnClick(R.id.btn_start)
    void onClick() {
        PrefsCache.putBoolean("app_guide", true);
        launch(MainActivity.class);
        finish();

    }

    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must leave the container here because instantiateItem re-adds the same
            // instance, and a View can have only one parent.
            container.removeView(views.get(position));
        }
    }

    /**
     * Example: on page 0, selecting 2 grays dot 0, highlights dot 2 and stores 2. Reselecting the
     * current page paints it gray and then highlighted, so it stays highlighted.
     */
    private void setCurrentDot(int position) {
        dots.get(this.position).setBackgroundResource(R.drawable.circle_gray);
        dots.get(position).setBackgroundResource(R.drawable.circle_main);
        this.position = position;
    }

    private class PageChangeListener extends OMOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
            // With three drawables the button shows only at index 2 and hides again when the user
            // swipes back.
            btnStart.setVisibility(position == count - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
