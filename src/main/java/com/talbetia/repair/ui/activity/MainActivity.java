/*
 * Shows a three-tab home screen in a TabActivity, where each tab's content is another activity
 * started from an Intent. setupView builds custom indicators from tab_indicator_layout and adds
 * the home, recovery and mine tabs in that order. It repaints through tabChanged on every tab
 * change and once at the end. tabChanged resets every indicator to its normal icon and gray text,
 * then gives the current one its selected icon and blue text. The back key asks for a second press
 * within five seconds before super's result is returned.
 */
package com.talbetia.repair.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetia.repair.R;

public class MainActivity extends TabActivity {

    private static final String TAB_TAG_HOME = "tab_home";
    private static final String TAB_TAG_RECOVERY = "tab_tag_recovery";
    private static final String TAB_TAG_MINE = "tab_mine";

    private TabHost mTabHost;
    private TabWidget mTabWidget;
    private LayoutInflater mLayoutInflater;

    /**
     * Both icon arrays are indexed by tab position in the order tabs are added. tabChanged reads
     * them for each child, so a tab without entries here would go out of bounds.
     */
    private int[] tab_icon_normal_ids = new int[]{R.drawable.tab_home_normal, R.drawable.tab_discover_normal, R.drawable.tab_mine_normal};
    private int[] tab_icon_select_ids = new int[]{R.drawable.tab_home_select, R.drawable.tab_discover_select, R.drawable.tab_mine_select};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupView();
    }

    private void setupView() {
        mLayoutInflater = LayoutInflater.from(this);
        mTabHost = getTabHost();
        mTabWidget = mTabHost.getTabWidget();
        mTabWidget.setDividerDrawable(null);

        // Trims the bottom padding by 5 raw pixels, not dp.
        mTabHost.setPadding(mTabHost.getPaddingLeft(), mTabHost.getPaddingTop(), mTabHost.getPaddingRight(), mTabHost.getPaddingBottom() - 5);

        setupTab("首页", tab_icon_normal_ids[0], TAB_TAG_HOME, new Intent(this, MainHomeActivity.class));
        setupTab("回收", tab_icon_normal_ids[1], TAB_TAG_RECOVERY, new Intent(this, MainRecoveryActivity.class));
        setupTab("我的", tab_icon_normal_ids[2], TAB_TAG_MINE, new Intent(this, MainMineActivity.class));

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tab) {
                tabChanged();
            }
        });

        // This first paint is explicit because the listener is set after the tabs are added, so
        // the initial selection never reaches it.
        tabChanged();
    }

    private void tabChanged() {
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            View v = mTabWidget.getChildAt(i);
            ImageView iv = v.findViewById(R.id.tab_icon);
            iv.setImageResource(tab_icon_normal_ids[i]);

            TextView tv = v.findViewById(R.id.tab_label);
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_gray));

            if (mTabHost.getCurrentTab() == i) {
                iv.setImageResource(tab_icon_select_ids[i]);
                tv.setTextColor(ContextCompat.getColor(this, R.color.blue));
            }
        }
    }

    private void setupTab(String label, int icon, String tag, Intent intent) {
        View v = mLayoutInflater.inflate(R.layout.tab_indicator_layout, null);
        ((TextView) v.findViewById(R.id.tab_label)).setText(label);
        ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(icon);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(v).setContent(intent);
        mTabHost.addTab(tabSpec);
    }

    /**
     * The index follows add order: 0 is home, 1 is recovery, 2 is mine.
     */
    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    public int getCurrentTabIndex() {
        return mTabHost.getCurrentTab();
    }

    /**
     * 再按返回键退出
     */
    private static long mFirstBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs for every key, back included, before the double-press check.
        boolean result = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                long secondBackTime = System.currentTimeMillis();
                // The comparison is strict: presses exactly 5000 ms apart count as the second
                // press, and 5001 ms shows the toast again. Example: a first press at time T, with
                // mFirstBackTime still 0, toasts and records T; a press at T+3000 returns super's
                // result. The field is static, so every instance in the process shares the time.
                if (secondBackTime - mFirstBackTime > 5000) {
                    Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                    mFirstBackTime = secondBackTime;
                    return false;
                } else {
                    return result;
                }
            }
            default: {

            }
        }
        return result;
    }

}
