package com.tormedor.utils;

/**
 * Converts between a bean and its GreenDao entity type T in both directions.
 */
public interface GreenDaoSerializable<T> {

    /**
     * 序列化 Beans 到 GreenDao 实体类
     *
     * @return GreenDao Entity Class Object
     */
    T serializeToGreenDao();

    /**
     * 序列化 GreenDao 实体类到 Beans
     *
     * @param t T
     */
    void serializeFromGreenDao(T t);
}
