package cn.calbetor.lingqianba.mvp.mode;

/*
    作为单独的MODE层
    RxJava+retrofit
    管理数据层
 */
public class BaseModel {


}
