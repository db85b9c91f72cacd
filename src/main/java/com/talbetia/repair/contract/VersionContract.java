package com.talbetia.repair.contract;

import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.base.view.LoadingView;
import com.talbetia.repair.base.view.MessageView;

/**
 * 版本信息P层
 */
public interface VersionContract {
    /**
     * 加载版本
     */
    void loadVersion();

    /**
     * 版本View
     */
    interface VersionView extends LoadingView, MessageView {
        /**
         * 版本数据加载成功
         *
         * @param version 版本实体类
         */
        void onVersionLoadSuccess(VersionEntity version);
    }
}
