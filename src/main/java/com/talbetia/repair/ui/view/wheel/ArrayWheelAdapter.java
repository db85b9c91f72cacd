package com.talbetia.repair.ui.view.wheel;

/**
 * 数组数据的滚轮适配器，每项显示其 toString()
 *
 * @param <T> 数据类型
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    /**
     * @return 项数
     */
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * @param index 位置
     * @return 该项文字，越界时为 null
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
