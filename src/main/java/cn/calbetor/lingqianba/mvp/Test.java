package cn.calbetor.lingqianba.mvp;

/**
 * 类描述：mvp架构测试
 */

public class Test {

}
