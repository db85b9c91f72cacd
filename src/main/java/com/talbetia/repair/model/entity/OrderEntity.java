/*
 * Holds one repair order and turns two raw fields into display text: the numeric status becomes a
 * label, and the creation time becomes a date formatted with a pattern the caller chooses.
 */
package com.talbetia.repair.model.entity;

import com.talbetia.repair.util.DateFormatter;

/**
 * 维修订单
 */
public class OrderEntity extends BaseEntity {

    /**
     * The array is indexed by the status code, so only codes 0 to 3 have a label.
     */
    private static final String[] STATUS_TEXT = {"待处理", "维修中", "已完成", "已取消"};

    private long id;
    private String orderId;
    private String productName;
    private String problemTitle;
    /**
     * The amount is kept as text. OrderDetailActivity adds the "¥" sign only when this text is not
     * empty.
     */
    private String money;
    private String imageUrl;
    private int status;
    private long createTime;

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProblemTitle() {
        return problemTitle;
    }

    public String getMoney() {
        return money;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Status code as text; an unknown code gives "".
     */
    public String getDisplayStatus() {
        // Example: status 2 gives "已完成", while -1 or 4 fails the range check.
        return status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "";
    }

    public String getDisplayTime(String pattern) {
        // createTime is passed unchanged to DateFormatter together with the caller's pattern, such
        // as "yyyy-MM-dd HH:mm".
        return DateFormatter.formatMillis(createTime, pattern);
    }
}
