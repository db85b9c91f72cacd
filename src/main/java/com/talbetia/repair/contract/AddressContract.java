package com.talbetia.repair.contract;

import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.model.entity.CityEntity;
import com.talbetia.repair.base.view.LoadingView;
import com.talbetia.repair.base.view.MessageView;

import java.util.List;

/**
 * 添加地址P层
 */
public interface AddressContract {
    /**
     * 加载地址
     */
    void loadAddress();

    /**
     * 保存地址
     *
     * @param addressEntity
     */
    void saveAddress(AddressEntity addressEntity);

    /**
     * 加载city列表
     *
     * @param fid
     * @param type
     */
    void loadCityList(long fid, int type);


    /**
     * 加载地址V层
     */
    interface AddressLoadView extends LoadingView, MessageView {
        /**
         * 加载地址成功
         *
         * @param address 地址实体类
         */
        void onAddressLoadSuccess(AddressEntity address);
    }

    /**
     * 保存地址V层
     */
    interface AddressCityView extends LoadingView, MessageView {
        /**
         * 地址保存成功
         *
         * @param address
         */
        void onAddressSaveSuccess(AddressEntity address);

        /**
         * 加载cityList列表
         *
         * @param result 城市结果集
         * @param type   类型
         */
        void onLoadCityListSuccess(List<CityEntity> result, int type);

    }
}
