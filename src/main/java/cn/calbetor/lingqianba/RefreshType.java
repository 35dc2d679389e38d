package cn.calbetor.lingqianba;

/**
 * Footer load state for paged lists.
 */
public enum  RefreshType  {
    LOAD_NO,//不是下拉刷新，不显示上拉加载视图
    LOAD_MORE,//正常时正常显示
    LOADDING;//提示正在加载
}
